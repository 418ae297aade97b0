package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dorrivik.guagua.bean.VideoBean;
import com.dorrivik.guagua.custom.VideoHomePlayer;
import com.dorrivik.guagua.custom.jzvd.tiktok.JzvdStdTikTok;
import com.dorrivik.guagua.ui.home.VideoFragment;
import com.dorrivik.guagua.ui.video.SmallVideoFragment;
import com.dorrivik.guagua.utils.OkhttpUtils;
import com.dorrivik.guagua.utils.VideoUtils;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import cn.jzvd.Jzvd;
import io.reactivex.plugins.RxJavaPlugins;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** The home feed and the small videos, from the app's start. */
public class VideoFeedTest extends PlayingTestBase {
    /** The seconds of one type (1 home, 2 small videos) the server booked for the account. */
    static int watchSeconds(int type) {
        return ((int[]) booked("watchSeconds"))[type];
    }

    /** What ended a thread with an uncaught exception during the test (an app crash on a device). */
    final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler handler;

    @Before
    public void recordCrashes() {
        handler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }

    @After
    public void restoreCrashHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    static boolean framesPassed() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        return true;
    }

    static List<Integer> videoIds(List<VideoBean.DataBean> rows) {
        List<Integer> ids = new ArrayList<>();
        for (VideoBean.DataBean row : rows) {
            if (!row.isAd()) ids.add(row.getVideoId());
        }
        return ids;
    }

    static List<Integer> types(List<VideoBean.DataBean> rows) {
        List<Integer> types = new ArrayList<>();
        for (VideoBean.DataBean row : rows) types.add(row.getItemType());
        return types;
    }

    /** Each ad page holds an ad of its own, and no video page holds one. */
    static void assertAdsInPlace(List<VideoBean.DataBean> rows) {
        Set<Object> ads = new HashSet<>();
        for (int i = 0; i < rows.size(); i++) {
            Object ad = rows.get(i).getAdBean();
            assertTrue("row " + i, rows.get(i).isAd() == (ad != null) && (ad == null || ads.add(ad)));
        }
    }

    /** The small videos' pages, the list the adapter holds. */
    @SuppressWarnings("unchecked")
    static List<VideoBean.DataBean> smallPages(ViewPager2 pager) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<VideoBean.DataBean, ?>) pager.getAdapter()).getData();
    }

    /** Sends the small-video list requests through the answer given (null: on to the server). */
    static void answerSmallVideoList(Interceptor answers) {
        OkhttpUtils.client = OkhttpUtils.client.newBuilder().addInterceptor(chain -> {
            Response answer = chain.request().url().encodedPath().endsWith("smallVideoList") ? answers.intercept(chain) : null;
            return answer != null ? answer : chain.proceed(chain.request());
        }).build();
    }

    static Response answer(Interceptor.Chain chain, int code, String body) {
        return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(code).message("answer")
                .body(ResponseBody.create(body, MediaType.get("text/plain"))).build();
    }

    static boolean answered() {
        return OkhttpUtils.client.dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void homeFeedListsPlaysAndReportsWatchTime() throws Exception {
        MainActivity main = startApp(null).get();
        VideoFragment home = (VideoFragment) main.fragments[0];
        waitFor("the home feed", () -> home.videoAdapter.getData().size() > 0);
        List<VideoBean.DataBean> rows = home.videoAdapter.getData();
        // Ten videos from the server, placeholder rows before the second and after the ninth.
        assertEquals(Arrays.asList(2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2), types(rows));
        assertEquals(10, new java.util.HashSet<>(videoIds(rows)).size());
        List<String> texts = new ArrayList<>();
        collectTexts(home.recyclerView, texts);
        assertTrue(texts.toString(), texts.contains(rows.get(0).getTitle()));
        // The rows on screen are stored as shown.
        assertTrue(Arrays.asList(VideoUtils.getShowedVideoID().split(",")).contains(String.valueOf(rows.get(0).getVideoId())));

        RecyclerView.ViewHolder holder = home.recyclerView.findViewHolderForAdapterPosition(0);
        ViewGroup row = (ViewGroup) holder.itemView;
        VideoHomePlayer player = row.findViewById(R.id.videoPlayer);
        int watched = watchSeconds(1);
        // A tap on play starts the video (the host has a network); the engine then reports playing
        // (Robolectric's TextureView never gives it a surface).
        player.startButton.performClick();
        assertEquals(Jzvd.STATE_PREPARING, player.state);
        player.onStatePlaying();

        // A like on the playing row raises its count in place and disables the button; the video plays on.
        View like = row.findViewById(R.id.iv_love);
        assertTrue(like.isShown());
        int loveCount = rows.get(0).getLoveCount();
        like.performClick();
        waitFor("the row", VideoFeedTest::framesPassed);
        assertSame(row, home.recyclerView.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(String.valueOf(loveCount + 1), ((TextView) row.findViewById(R.id.tv_love_count)).getText().toString());
        assertFalse(like.isEnabled());
        assertEquals(Jzvd.STATE_PLAYING, player.state);

        // Fullscreen and the back key return to the feed: the row whole, MainActivity open.
        player.fullscreenText.performClick();
        assertEquals(Jzvd.SCREEN_FULLSCREEN, player.screen);
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals(Jzvd.SCREEN_NORMAL, player.screen);
        assertSame(row, player.getParent());
        assertNotNull(row.findViewById(R.id.ll_banner_ad));
        pass(6);
        player.onStatePause();
        waitFor("the watch time at the server", () -> watchSeconds(1) == watched + 5);
        assertEquals(0, home.watchSeconds);
        // Starting the video also queued the next videos of its category, leaving out the shown ones.
        waitFor("the next videos", () -> !home.videoAdapter.pendingVideos.isEmpty());
        for (VideoBean.DataBean next : home.videoAdapter.pendingVideos) {
            assertEquals(rows.get(0).getCatId(), next.getCatId());
            assertFalse(VideoUtils.getShowedVideoID(), Arrays.asList(VideoUtils.getShowedVideoID().split(","))
                    .contains(String.valueOf(next.getVideoId())));
        }
        // Scrolled down, the liked row's view is reused for another video and offers that video's like.
        for (int i = 0; i < 50 && !(row.getParent() == home.recyclerView
                && home.recyclerView.getChildAdapterPosition(row) > 0); i++) {
            home.recyclerView.scrollBy(0, 100);
            framesPassed();
        }
        assertTrue(home.recyclerView.getChildAdapterPosition(row) > 0);
        assertTrue(like.isEnabled());
    }

    @Test
    public void refreshButtonAndLoadMoreFetchPagesWithoutShownVideos() {
        MainActivity main = startApp(null).get();
        VideoFragment home = (VideoFragment) main.fragments[0];
        waitFor("the home feed", () -> home.videoAdapter.getData().size() > 0);
        List<Integer> firstPage = videoIds(home.videoAdapter.getData());
        // The refresh layout's header and footer animate before they call back: let frames pass.
        home.refreshButton.performClick();
        waitFor("a refreshed page", () -> framesPassed() && !videoIds(home.videoAdapter.getData()).contains(firstPage.get(0)));
        List<Integer> refreshed = videoIds(home.videoAdapter.getData());
        home.refreshLayout.autoLoadMore();
        waitFor("the next page", () -> framesPassed() && videoIds(home.videoAdapter.getData()).size() > refreshed.size());
        // The next page goes below the refreshed one: no video twice, none of the first page.
        List<Integer> all = videoIds(home.videoAdapter.getData());
        assertEquals(refreshed, all.subList(0, refreshed.size()));
        assertEquals(all.size(), new java.util.HashSet<>(all).size());
        for (int id : all) {
            assertFalse(firstPage.contains(id));
        }
    }

    @Test
    public void homeFeedGoesOnAfterFailedRequests() throws Exception {
        MainActivity main = startApp(null).get();
        VideoFragment home = (VideoFragment) main.fragments[0];
        waitFor("the home feed", () -> home.videoAdapter.getData().size() > 0);
        int shown = home.videoAdapter.getData().size();
        // The next videos of a category answer an error page; the next home pages a network error.
        AtomicBoolean down = new AtomicBoolean(true);
        AtomicInteger failed = new AtomicInteger();
        AtomicInteger errorPages = new AtomicInteger();
        OkhttpUtils.client = OkhttpUtils.client.newBuilder().addInterceptor(chain -> {
            String path = chain.request().url().encodedPath();
            if (path.equals("/v1/video/list")) {
                errorPages.incrementAndGet();
                return answer(chain, 502, "<html>502 Bad Gateway</html>");
            }
            if (path.equals("/v1/video/recommendList") && down.get()) {
                failed.incrementAndGet();
                throw new IOException("network unreachable");
            }
            return chain.proceed(chain.request());
        }).build();
        // Playing a video asks for the next videos of its category: the error page crashes nothing.
        VideoHomePlayer player = home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoPlayer);
        player.startButton.performClick();
        waitFor("the error page", () -> errorPages.get() > 0 && answered());
        // Scrolled to the end, the next page fails: a later scroll may ask again.
        home.recyclerView.smoothScrollToPosition(shown - 1);
        waitFor("the failed page", () -> framesPassed() && failed.get() == 1);
        waitFor("loading to end", () -> framesPassed() && !home.loadingMore);
        assertTrue(crashes.toString(), crashes.isEmpty());
        // Asked by the footer, it fails again: the spinner ends, and with the network back the page loads.
        home.refreshLayout.autoLoadMore();
        waitFor("the failed page", () -> framesPassed() && failed.get() == 2);
        waitFor("the spinner to end", () -> framesPassed() && home.refreshLayout.getState() == RefreshState.None);
        down.set(false);
        home.refreshLayout.autoLoadMore();
        waitFor("the next page", () -> framesPassed() && home.videoAdapter.getData().size() > shown);
    }

    /** The home feed's rows when the app opens from a push of that video. */
    static List<VideoBean.DataBean> homeFeedOnPush(int pushCode) {
        Intent push = new Intent();
        push.putExtra("push_code", pushCode);
        VideoFragment home = (VideoFragment) startApp(push).get().fragments[0];
        waitFor("the home feed", () -> home.videoAdapter.getData().size() > 0);
        return home.videoAdapter.getData();
    }

    @Test
    public void pushedVideoComesFirst() {
        List<VideoBean.DataBean> rows = homeFeedOnPush(150);
        assertEquals(150, rows.get(0).getVideoId());
        assertEquals(Arrays.asList(2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2), types(rows));
    }

    @Test
    public void feedLoadsWithoutAnUnknownPushedVideo() {
        // The server has no such video (code 1): the recommend list comes without it.
        assertEquals(Arrays.asList(2, 1, 2, 2, 2, 2, 2, 2, 2, 2, 1, 2), types(homeFeedOnPush(9999)));
    }

    @Test
    public void smallVideosPageLikeAndReportWatchTime() throws Exception {
        MainActivity main = startApp(null).get();
        main.tabs[1].performClick();
        SmallVideoFragment small = (SmallVideoFragment) main.fragments[1];
        View root = small.requireView();
        ViewPager2 pager = root.findViewById(R.id.view_pager);
        waitFor("the small videos", () -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // Ten videos, ad pages at 2 and 8.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        @SuppressWarnings("unchecked")
        List<VideoBean.DataBean> pages = ((com.chad.library.adapter.base.BaseQuickAdapter<VideoBean.DataBean, ?>)
                pager.getAdapter()).getData();
        assertEquals(Arrays.asList(2, 2, 1, 2, 2, 2, 2, 2, 1, 2, 2, 2), types(pages));
        assertAdsInPlace(pages);
        assertEquals(View.VISIBLE, root.findViewById(R.id.next_tips_ll).getVisibility());

        // The first page starts: its id is stored, its title shown.
        waitFor("the first video started", () -> VideoUtils.getShowedVideoID().equals(String.valueOf(pages.get(0).getVideoId())));
        assertEquals(pages.get(0).getTitle(), ((TextView) root.findViewById(R.id.tv_detail_title)).getText().toString());

        // Like toggles.
        TextView praise = root.findViewById(R.id.tv_praise);
        int loves = pages.get(0).getLoveCount();
        root.findViewById(R.id.iv_praise).performClick();
        assertEquals(String.valueOf(loves + 1), praise.getText().toString());
        root.findViewById(R.id.iv_praise).performClick();
        assertEquals(String.valueOf(loves), praise.getText().toString());

        int watched = watchSeconds(2);
        JzvdStdTikTok player = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_item_small_video);
        assertNotNull(player);
        player.onStatePlaying();
        pass(4);
        player.onStatePause();
        waitFor("the watch time at the server", () -> watchSeconds(2) == watched + 3);
        // Played to its end: no longer playing.
        player.onStatePlaying();
        player.onStateAutoComplete();
        assertFalse(small.getPlaying());

        // Swiping to the next page starts that video too.
        pager.setCurrentItem(1, false);
        waitFor("the second video started", () -> VideoUtils.getShowedVideoID().contains(String.valueOf(pages.get(1).getVideoId())));
    }

    @Test
    public void smallVideosNextPageOnceWithItsAdsAndFailedAdsLeaveVideos() {
        MainActivity main = startApp(null).get();
        main.tabs[1].performClick();
        ViewPager2 pager = main.fragments[1].requireView().findViewById(R.id.view_pager);
        waitFor("the small videos", () -> pager.getAdapter().getItemCount() == 12 && answered());
        List<VideoBean.DataBean> pages = smallPages(pager);
        // Swiping through the last pages while the next page is on its way asks for it once.
        CountDownLatch nextPageSlow = new CountDownLatch(1);
        answerSmallVideoList(chain -> {
            try {
                nextPageSlow.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            return null;
        });
        for (int page = 9; page < 12; page++) {
            pager.setCurrentItem(page, false);
            waitFor("the page", VideoFeedTest::framesPassed);
        }
        nextPageSlow.countDown();
        waitFor("the next page", () -> pages.size() > 12 && answered());
        // Its ads follow its 4th and 9th videos, each on its own page.
        assertEquals(Arrays.asList(2, 2, 1, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 2, 2, 2, 1, 2), types(pages));
        assertAdsInPlace(pages);

        // The first page's two ads fail to render, the later one after the earlier page is gone: both ad pages go, every video stays.
        List<Integer> videos = videoIds(pages);
        TTNativeExpressAd.ExpressAdInteractionListener first = ReflectionHelpers.getField(pages.get(2).getAdBean(), "listener");
        TTNativeExpressAd.ExpressAdInteractionListener second = ReflectionHelpers.getField(pages.get(8).getAdBean(), "listener");
        first.onRenderFail(null, "render failed", 1);
        second.onRenderFail(null, "render failed", 1);
        waitFor("the pages", VideoFeedTest::framesPassed);
        assertEquals(videos, videoIds(pages));
        assertEquals(22, pages.size());
    }

    @Test
    public void smallVideosFirstPageMissedLoadsWhenShown() {
        // The first page meets no network, then an error page, then an empty list; the server's page after.
        AtomicInteger asked = new AtomicInteger();
        answerSmallVideoList(chain -> {
            switch (asked.incrementAndGet()) {
                case 1: throw new IOException("no network");
                case 2: return answer(chain, 500, "Internal Server Error");
                case 3: return answer(chain, 200, "{\"code\":0,\"msg\":\"ok\",\"data\":[]}");
                default: return null;
            }
        });
        MainActivity main = startApp(null).get();
        ViewPager2 pager = main.fragments[1].requireView().findViewById(R.id.view_pager);
        // Each time the small videos show again with no page, they ask for it.
        for (int i = 1; i <= 3; i++) {
            int answers = i;
            waitFor("the answer", () -> asked.get() == answers && answered());
            main.tabs[0].performClick();
            main.tabs[1].performClick();
        }
        waitFor("the small videos", () -> pager.getAdapter().getItemCount() > 0 && answered());
        assertEquals(10, videoIds(smallPages(pager)).size());
        assertAdsInPlace(smallPages(pager));
        assertEquals("[]", crashes.toString());
    }

    @Test
    public void smallVideoGuideCountdownEndsWithItsView() {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        ActivityController<MainActivity> app = startApp(null);
        app.get().tabs[1].performClick();
        // The user leaves within the guide's five seconds.
        app.pause().stop().destroy();
        pass(5);
        assertEquals("[]", errors.toString());
    }

    @Test
    public void smallVideoGuideShowsOnce() {
        ActivityController<MainActivity> first = startApp(null);
        first.get().tabs[1].performClick();
        View root = first.get().fragments[1].requireView();
        View guide = root.findViewById(R.id.next_tips_ll);
        assertEquals(View.VISIBLE, guide.getVisibility());
        pass(5);
        assertEquals(View.INVISIBLE, guide.getVisibility());
        first.pause().stop().destroy();

        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        second.tabs[1].performClick();
        assertEquals(View.INVISIBLE, second.fragments[1].requireView().findViewById(R.id.next_tips_ll).getVisibility());
    }
}
