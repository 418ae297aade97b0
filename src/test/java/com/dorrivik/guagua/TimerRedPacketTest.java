/*
 * Robolectric tests that start MainActivity and follow the floating reward timer and the new-user
 * red packet through real views and the server's booked figures. Playing the first home video
 * drives the timer ring, and each full round adds one to the "n/5" counter and pays 50 coins.
 * After five rounds an egg waits on the drag view, and one tap on it pays 300. The red packet pays
 * 5000 once, survives a recreation, and stays away on the next start. Each test reads coins()
 * before and after, so it checks a change rather than a fixed balance.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorrivik.guagua.custom.VideoHomePlayer;
import com.dorrivik.guagua.custom.dialog.NewBeeGiftedCoinFragment;
import com.dorrivik.guagua.custom.dialog.RedForVideoFragment;
import com.dorrivik.guagua.ui.home.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.floating.prompt.PromptManager;
import app.floating.prompt.PromptView;

/** The floating reward timer and the new-user red packet, from the app's start. */
public class TimerRedPacketTest extends PlayingTestBase {
    /**
     * Reads the coin total from the figures the server booked for the account, so payments are
     * checked where they were recorded, not in the prompt's text.
     */
    static int coins() {
        return (int) booked("coins");
    }

    /** The home tab's first row, started as jzvd starts it. */
    static VideoHomePlayer firstHomePlayer(MainActivity main) {
        VideoFragment home = (VideoFragment) main.fragments[0];
        // Row 0's view holder only exists once the adapter has data and the list is laid out, so
        // the wait must come before the lookup.
        waitFor("the home feed", () -> home.videoAdapter.getData().size() > 0);
        VideoHomePlayer player = home.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoPlayer);
        // Clicking play only starts the player, so each test reports onStatePlaying and
        // onStatePause itself to drive the ring.
        player.startButton.performClick();
        return player;
    }

    /**
     * A DOWN and an UP at (5,5), 50 ms apart, go through the view's own touch handling as a short
     * tap would, not through performClick.
     */
    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void playingRoundPaysAndFloatsItsCoins() {
        MainActivity main = startApp(null).get();
        waitFor("the round data", () -> main.roundData != null);
        PromptView prompt = PromptManager.getInstance().promptView;
        int pos = main.roundData.getPos();
        assertEquals(pos + "/5", prompt.bottomText.getText().toString());
        int before = coins();
        List<String> floated = new ArrayList<>();
        // The floating "+N" labels are added to promptContainer as TextViews, so this records each
        // one as it appears.
        main.promptContainer.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof TextView) floated.add(((TextView) child).getText().toString());
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });

        VideoHomePlayer player = firstHomePlayer(main);
        player.onStatePlaying();
        // Playing reported again before the ring's first tick: still one ring.
        player.onStatePlaying();
        // Only playing time counts: 20 s before the pause plus 11 s after it make 31 s, which
        // completes exactly one round.
        pass(20);
        assertTrue(PromptManager.getInstance().progressRunning);
        player.onStatePause();
        assertFalse(PromptManager.getInstance().progressRunning);
        player.onStatePlaying();
        pass(11);
        // A single "+50" proves that the repeated onStatePlaying call above did not start a second
        // ring that would pay again.
        waitFor("the reported round", () -> ((pos + 1) + "/5").equals(prompt.bottomText.getText().toString()));
        assertEquals(before + 50, coins());
        assertEquals(Arrays.asList("+50"), floated);
    }

    @Test
    public void eggAfterFiveRoundsPaysOnceAfterTheRewardAd() {
        MainActivity main = startApp(null).get();
        waitFor("the round data", () -> main.roundData != null);
        PromptView prompt = PromptManager.getInstance().promptView;
        VideoHomePlayer player = firstHomePlayer(main);
        // One video plays on through the rounds; the ring fills in each.
        player.onStatePlaying();
        // The loop body captures the round number it expects next, so each wait checks that
        // exactly one round ended.
        while (main.roundData.getPos() < 5) {
            int pos = main.roundData.getPos() + 1;
            pass(15);
            // After 15 s the ring reads 180 (±1). The next 16 s bring the round to 31 s, which
            // ends it.
            assertEquals(180, prompt.timerRing.getProgress(), 1);
            pass(16);
            waitFor("round " + pos, () -> main.roundData.getPos() == pos);
        }
        assertTrue(prompt.isEggShowing());
        // No ring while the egg waits.
        pass(1);
        assertFalse(PromptManager.getInstance().progressRunning);
        player.onStatePause();

        int before = coins();
        tap(prompt.getDragView());
        waitFor("the egg award", () -> !prompt.isEggShowing());
        assertEquals(before + 300, coins());
        assertEquals("0/5", prompt.bottomText.getText().toString());
        // A second tap after the egg is gone must pay nothing. waitFor with true only lets pending
        // main-thread work run before the balance is read.
        tap(prompt.getDragView());
        waitFor("the main thread", () -> true);
        assertEquals(before + 300, coins());
    }

    static Fragment dialog(MainActivity main) {
        // Both dialogs are looked up under this one tag, which is why callers tell them apart with
        // instanceof.
        return main.getSupportFragmentManager().findFragmentByTag("ValdeTecResultFragment");
    }

    /** Shown whole, not cut by its dialog. */
    static void assertWhole(View view) {
        Rect shown = new Rect();
        // getGlobalVisibleRect is false when nothing is visible. A visible rectangle smaller than
        // the view's own size means the dialog cuts it.
        assertTrue(view.getGlobalVisibleRect(shown));
        assertEquals(view.getWidth() + "x" + view.getHeight(), shown.width() + "x" + shown.height());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void newUserRedPacketCollectsOnceAndNotAgain() throws Exception {
        ActivityController<MainActivity> controller = startApp(null);
        MainActivity main = controller.get();
        int before = coins();
        waitFor("the red packet", () -> dialog(main) instanceof RedForVideoFragment);
        RedForVideoFragment red = (RedForVideoFragment) dialog(main);
        assertWhole(red.requireView().findViewById(R.id.confirm_button));
        red.requireView().findViewById(R.id.confirm_button).performClick();
        waitFor("the collected coins", () -> dialog(main) instanceof NewBeeGiftedCoinFragment);
        NewBeeGiftedCoinFragment result = (NewBeeGiftedCoinFragment) dialog(main);
        assertEquals(NewBeeGiftedCoinFragment.Type.VIDEO, result.type);
        View view = result.requireView();
        assertEquals("5000", ((TextView) view.findViewById(R.id.new_bee_coins)).getText().toString());
        assertEquals("≈0.5元", ((TextView) view.findViewById(R.id.money_tv)).getText().toString());
        // The count must fit on one line, which depends on text measured as drawn under native
        // graphics.
        assertEquals(1, ((TextView) view.findViewById(R.id.new_bee_coins)).getLineCount());
        assertWhole(view.findViewById(R.id.confirm_button));
        assertEquals(true, booked("newBeeCollected"));
        assertEquals(before + 5000, coins());
        // Recreated (a rotation), the activity gets the dialog back with its figures.
        MainActivity restored = controller.recreate().get();
        view = dialog(restored).requireView();
        assertEquals("5000", ((TextView) view.findViewById(R.id.new_bee_coins)).getText().toString());
        assertEquals("≈0.5元", ((TextView) view.findViewById(R.id.money_tv)).getText().toString());
        view.findViewById(R.id.confirm_button).performClick();
        waitFor("the dialog closed", () -> dialog(restored) == null);

        // A second start of the same install: no red packet.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the round data", () -> again.roundData != null);
        // Waits 500 ms of wall-clock time so the start-up red-packet check has a chance to run.
        // Only then do no dialog and unchanged coins show that it declined.
        long end = System.currentTimeMillis() + 500;
        waitFor("the red packet check", () -> System.currentTimeMillis() > end);
        assertNull(dialog(again));
        assertEquals(before + 5000, coins());
    }
}
