/*
 * Five playback callbacks with no arguments: start, pause, error, completion and release.
 */
package shared.core.base.video;

/**
 * 播放器状态侦听器：首页视频列表把播放器的状态转给外部
 */
public interface VideoListener {

    void onPlayStart();

    void onPlayPause();

    void onPlayError();

    void onPlayComplete();

    void onPlayRelease();
}
