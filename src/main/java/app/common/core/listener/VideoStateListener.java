/*
 * Playback callbacks from the small-video player, which MainActivity uses to start and stop its
 * reward timer.
 */
package app.common.core.listener;

/**
 * 视频状态监听器：小视频播放器的开始、暂停、完成、停止和释放
 */
public interface VideoStateListener {

    void onCompletion();

    void onPause();

    void onStop();

    void onStart();

    void onRelease();
}
