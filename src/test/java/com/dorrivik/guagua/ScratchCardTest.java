/*
 * Drives the scratch-card tab and the card screen from the app's start, with Robolectric's native
 * graphics so the scratch views draw real pixels. openScratchTab switches MainActivity to tab 2
 * and waits for three cards. openFirstCard taps the first row, takes the intent the tab started
 * and builds GuaGuaActivity from it. scratch feeds synthetic touch strokes, and rewardDialog finds
 * the newest result fragment. Each test compares what the screens show with totals read through
 * booked(...), so coins, wins and daily counts are checked against the stub server's records.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.guagua.custom.ScratchImageView;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.ui.guagua.GuaGuaActivity;
import com.dorrivik.guagua.ui.guagua.GuaGuaFragment;
import com.dorrivik.guagua.utils.browser.BaseBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The scratch-card list and scratching a card, from the app's start. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchCardTest extends HostTestBase {

    /** The latest reward dialog the activity shows, or null. */
    static ValdeTecResultFragment rewardDialog(FragmentActivity activity) {
        // Keeps overwriting, so the last matching fragment in the manager's list wins. That is how
        // the multiply step tells the second dialog from the first; with no match the result is
        // null.
        ValdeTecResultFragment latest = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ValdeTecResultFragment) latest = (ValdeTecResultFragment) fragment;
        }
        return latest;
    }

    static String text(View root, int id) {
        // Assumes that the id names a TextView under root; any other view fails the cast.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Drags a finger over the given share of the area's height, row by row. */
    static void scratch(ScratchImageView area, float share) {
        // Every event shares one timestamp t as both down time and event time.
        long t = SystemClock.uptimeMillis();
        // h is the band to cover, e.g. share 0.2 on a 400-pixel-high view gives 80.
        float w = area.getWidth(), h = area.getHeight() * share;
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Each pass goes right to the edge at y and back to the left at y+5, 10 pixels apart, so
        // the strokes sweep the width. With h = 100 that is 11 passes, because y = h is included.
        for (float y = 0; y <= h; y += 10) {
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, w, y, 0));
            area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, y + 5, 0));
        }
        // Lifting the finger at the bottom of the band ends the gesture.
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, h, 0));
    }

    static GuaGuaFragment openScratchTab(MainActivity main) {
        // The fragments array is read only after switchTab, and index 2 holds the scratch tab.
        main.switchTab(2);
        GuaGuaFragment tab = (GuaGuaFragment) main.fragments[2];
        waitFor("the cards", () -> tab.adapter.getData().size() == 3);
        return tab;
    }

    /** Taps the first card row and builds the GuaGuaActivity it starts, with its card loaded. */
    static GuaGuaActivity openFirstCard(MainActivity main, GuaGuaFragment tab) {
        RecyclerView list = tab.getView().findViewById(R.id.list);
        list.getChildAt(0).performClick();
        // peek leaves the intent queued, and getNextStartedActivity then takes it, so later checks
        // in the test start from an empty queue.
        waitFor("the card to open", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The first row starts its card with type "1".
        assertEquals("1", intent.getStringExtra("type"));
        GuaGuaActivity card = (Robolectric.buildActivity(GuaGuaActivity.class, intent).setup()).get();
        // A non-empty token shows that the card's data has loaded.
        waitFor("the card's data", () -> !card.getToken().isEmpty());
        return card;
    }

    @Test
    public void scratchTabListsTheServersCardsAndOpensOne() {
        ActivityController<MainActivity> controller = startApp(null);
        MainActivity main = controller.get();
        GuaGuaFragment tab = openScratchTab(main);
        View root = tab.getView();
        List<String> titles = new ArrayList<>();
        collectTexts(root.findViewById(R.id.list), titles);
        assertTrue(titles.toString(), titles.containsAll(List.of("幸运刮刮卡", "黄金刮刮卡", "钻石刮刮卡")));
        // booked returns an Object; the cast assumes the coin total is an int.
        int coins = (int) booked("coins");
        assertEquals(String.valueOf(coins), text(root, R.id.tv_user_coin));
        // Cash is coins divided by 10000 and cut to two decimals, e.g. 12345 coins gives 1.2345,
        // shown as "1.23".
        assertEquals(BigDecimal.valueOf(coins, 4).setScale(2, RoundingMode.DOWN).toString(), text(root, R.id.tv_user_cash));

        // The first-run guide shows until it is tapped, and not on the next start.
        View guide = root.findViewById(R.id.guide_ll);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // A freshly built MainActivity stands for the next start; the guide staying gone shows
        // that the tap was stored, not only applied to the view.
        GuaGuaFragment again = openScratchTab((Robolectric.buildActivity(MainActivity.class).setup()).get());
        assertEquals(View.GONE, again.getView().findViewById(R.id.guide_ll).getVisibility());

        // A logged-in user's withdraw link opens the in-app browser.
        root.findViewById(R.id.tv_withdraw).performClick();
        // The withdraw click is checked right away, with no idle, so the start happens on the
        // click itself.
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // flag=true is the URL the logged-in case opens.
        assertEquals("http://withdraw.example/#/?flag=true", browser.getStringExtra("url"));

        openFirstCard(main, tab);
    }

    @Test
    public void aCardPlaysTheRewardAdFirstWhenTheListSaysSo() {
        MainActivity main = startApp(null).get();
        GuaGuaFragment tab = openScratchTab(main);
        // The list starts without the reward ad.
        assertFalse(tab.adapter.rewardAdEnabled);
        // Three cards are played by force-revealing both areas, each waiting for its win dialog,
        // before the list is reloaded and rewardAdEnabled is waited for.
        for (int i = 0; i < 3; i++) {
            GuaGuaActivity card = openFirstCard(main, tab);
            ((ScratchImageView) card.findViewById(R.id.vw_scratch_bonus)).forceReveal();
            ((ScratchImageView) card.findViewById(R.id.vw_scratch_game_iv)).forceReveal();
            waitFor("the win", () -> rewardDialog(card) != null);
        }
        tab.loadCardList();
        waitFor("the list to ask for ads", () -> tab.adapter.rewardAdEnabled);

        RecyclerView list = tab.getView().findViewById(R.id.list);
        // Row 1 is the second card, whose intent carries type "2".
        list.getChildAt(1).performClick();
        // Right after the click nothing has started yet; the card starts only once the main looper
        // has run its queued work.
        assertNull("the card waits for the ad", shadowOf(main).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void scratchingBothAreasPaysTheWinAndClosingReturnsToTheList() {
        ActivityController<MainActivity> controller = startApp(null);
        MainActivity main = controller.get();
        GuaGuaFragment tab = openScratchTab(main);
        int coinsBefore = (int) booked("coins");
        // Pausing MainActivity before the card opens matches a real card covering it, and the
        // resume at the end lets the tab refresh its totals.
        GuaGuaActivity card = openFirstCard(controller.pause().get(), tab);

        // The card shows the server's prize, and iconCount coloured icons (50 coins each) among six.
        int prize = Integer.parseInt(text(card.getWindow().getDecorView(), R.id.vw_scratch_bonus_amount));
        int[] icons = {R.id.vw_scratch_bonus_game_1, R.id.vw_scratch_bonus_game_2, R.id.vw_scratch_bonus_game_3,
                R.id.vw_scratch_game_1, R.id.vw_scratch_game_2, R.id.vw_scratch_game_3};
        int coloured = 0;
        for (int id : icons) {
            // A null colour filter counts as coloured. The prize pays 50 coins per coloured icon,
            // e.g. 150 gives 3 of the six.
            if (((ImageView) card.findViewById(id)).getColorFilter() == null) coloured++;
        }
        assertEquals(prize / 50, coloured);

        // A small scratch reveals nothing; scratching most of each area reveals it.
        ScratchImageView bonus = card.findViewById(R.id.vw_scratch_bonus);
        ScratchImageView game = card.findViewById(R.id.vw_scratch_game_iv);
        scratch(bonus, 0.2f);
        // Covering 20% of the height is below what reveals the area, while a full pass reveals it.
        assertFalse(bonus.revealed);
        scratch(bonus, 1f);
        assertTrue(bonus.revealed);
        // One revealed area shows no dialog; the dialog waits for both.
        assertNull(rewardDialog(card));
        scratch(game, 1f);
        // The fragment can exist before its view does, so the wait also needs getView to be
        // non-null.
        waitFor("the reward dialog", () -> rewardDialog(card) != null && rewardDialog(card).getView() != null);

        View dialog = rewardDialog(card).getView();
        assertEquals("恭喜获得" + prize + "金币", text(dialog, R.id.coin_received));
        // The pending win is cleared once it is paid, and the card counts toward today's total.
        assertTrue(((Map<?, ?>) booked("cardWins")).isEmpty());
        assertEquals(1, booked("scratchedToday"));
        // The check allows the total to be higher than the old coins plus the prize.
        assertTrue((int) booked("coins") >= coinsBefore + prize);

        // Multiply: the card stays under the ad, and the doubled coins show over it.
        ValdeTecResultFragment first = rewardDialog(card);
        dialog.findViewById(R.id.multiply_btn).performClick();
        // The wait needs a different fragment instance with a view, so the first dialog still
        // showing is not enough.
        waitFor("the multiplied dialog", () -> rewardDialog(card) != null && rewardDialog(card) != first && rewardDialog(card).getView() != null);
        assertFalse(card.isFinishing());
        dialog = rewardDialog(card).getView();
        assertEquals("恭喜获得" + prize + "金币", text(dialog, R.id.coin_received));

        // The main looper clock moves on three seconds, so work posted with a delay in that time
        // runs before cancel is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        dialog.findViewById(R.id.cancel_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(card.isFinishing());

        // Resuming MainActivity makes the tab show the new coin total, which is waited for against
        // the server's figure.
        controller.resume();
        waitFor("the new total", () -> text(tab.getView(), R.id.tv_user_coin).equals(String.valueOf(booked("coins"))));
    }

    @Test
    public void leavingEarlyAsksAndTheConfirmRevealsBoth() {
        MainActivity main = startApp(null).get();
        GuaGuaActivity card = openFirstCard(main, openScratchTab(main));

        // Back before both areas are revealed does not finish the card; it shows the confirm
        // dialog.
        card.onBackPressed();
        assertFalse(card.isFinishing());
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming closes the dialog, reveals both areas, pays the win and counts one scratch
        // for today.
        confirm.findViewById(R.id.dialog_confirm).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(((ScratchImageView) card.findViewById(R.id.vw_scratch_bonus)).revealed);
        assertTrue(((ScratchImageView) card.findViewById(R.id.vw_scratch_game_iv)).revealed);
        waitFor("the reward dialog", () -> rewardDialog(card) != null);
        assertEquals(1, booked("scratchedToday"));

        // Once both are revealed, the left button leaves.
        card.findViewById(R.id.action_bar_left_image_view).performClick();
        assertTrue(card.isFinishing());
    }
}
