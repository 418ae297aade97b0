package com.dorrivik.guagua;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** For the video tests: Rx's computation scheduler (watch timers, the reward ring) moved by the test. */
public abstract class PlayingTestBase extends HostTestBase {
    final TestScheduler clock = new TestScheduler();

    @Before
    public void rxClockAndViewAnimations() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // View animations run as on a device: only while drawn (a hidden tab's endless guide arrow doesn't spin).
        ShadowView.setUseRealViewAnimations(true);
    }

    @After
    public void restoreRx() {
        RxJavaPlugins.reset();
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Moves the Rx clock and runs what it posted to the main thread. */
    void pass(int seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        waitFor("the main thread", () -> true);
    }
}
