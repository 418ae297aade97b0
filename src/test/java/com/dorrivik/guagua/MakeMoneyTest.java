/*
 * Drives the make-money tab through a full app start against the stub server, checking both what
 * the screen shows and what the server booked for this install's account. openMoneyTab waits until
 * the seven tasks and the sign-in dialog are present, taskButton finds a task's go button by its
 * source number, and tapForDialog clicks and waits for a new reward dialog whose received-coins
 * line is visible. Each test then reads that dialog, the header and the booked fields after every
 * step.
 */
package com.dorrivik.guagua;

import static com.dorrivik.guagua.ScratchCardTest.rewardDialog;
import static com.dorrivik.guagua.ScratchCardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.dorrivik.guagua.ui.glod.ValdeTecResultFragment;
import com.dorrivik.guagua.ui.money.MakeMoneyFragment;
import com.dorrivik.guagua.ui.money.SettingActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The make-money tab (tasks, sign-in, prerogative coin) and the reward dialog, from the app's start. */
public class MakeMoneyTest extends HostTestBase {

    /** Opens the make-money tab and waits for its tasks and for today's sign-in dialog. */
    static MakeMoneyFragment openMoneyTab(MainActivity main) {
        // Tab 3 is the make-money tab, and its fragment sits at the same index in fragments. The
        // wait needs both the task list, seven entries long, and the sign-in reward dialog, so
        // later lookups by source and dialog reads have something to find.
        main.switchTab(3);
        MakeMoneyFragment tab = (MakeMoneyFragment) main.fragments[3];
        waitFor("the tasks and the sign-in", () -> tab.adapter.getData().size() == 7 && dialogView(main) != null);
        return tab;
    }

    /**
     * Returns null until a reward dialog exists and has built its view, so callers can poll it
     * inside waitFor without a null check of their own.
     */
    static View dialogView(MainActivity main) {
        ValdeTecResultFragment dialog = rewardDialog(main);
        return dialog == null ? null : dialog.getView();
    }

    /**
     * Tasks are found by source rather than by position, so the tests do not depend on list order.
     * The row must already have a bound view holder, because the go button is read from that
     * holder's item view. A source missing from the data fails the test at once.
     */
    static View taskButton(MakeMoneyFragment tab, int source) {
        RecyclerView list = tab.recyclerView;
        for (int i = 0; i < tab.adapter.getData().size(); i++) {
            if (tab.adapter.getData().get(i).getSource() == source) {
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.view_go);
            }
        }
        throw new AssertionError("no task of source " + source);
    }

    /** Taps the view and waits for the NORMAL reward dialog that follows it; returns that dialog's view. */
    static View tapForDialog(MainActivity main, View view) {
        // The earlier dialog is remembered so that a dialog already on screen cannot end the wait.
        // Only a different instance with its received-coins line visible counts as the one this
        // tap produced.
        ValdeTecResultFragment previous = rewardDialog(main);
        view.performClick();
        waitFor("a new reward dialog", () -> rewardDialog(main) != previous && dialogView(main) != null
                && dialogView(main).findViewById(R.id.coin_received).getVisibility() == View.VISIBLE);
        return dialogView(main);
    }

    @Test
    public void moneyTabShowsTheAccountSignsInAndMultipliesTodaysCoins() {
        ActivityController<MainActivity> controller = startApp(null);
        MainActivity main = controller.get();
        MakeMoneyFragment tab = openMoneyTab(main);
        View header = tab.multipleSignView;
        // The sign-in dialog is already open from openMoneyTab. booked reads the streak the stub
        // server recorded for this install's token, so a first install shows a one-day streak.
        assertEquals("已签到1天 获得100金币", text(dialogView(main), R.id.sign_in_detail));
        assertEquals(1, booked("streak"));
        waitFor("the signed day", () -> text(header, R.id.day_tv1).equals("可翻倍"));
        assertEquals("1", text(header, R.id.txt_continuous_sign));
        assertEquals("签到+100", text(main.tabs[3], R.id.tab_title_text));
        assertEquals(booked("nickname"), text(header, R.id.txt_nickname));
        // The header groups the total with thousands separators, for example 1,234, so the commas
        // are stripped before comparing with the server's plain integer.
        assertEquals(String.valueOf(booked("coins")), text(header, R.id.txt_total_coins).replace(",", ""));
        assertEquals("看视频领金币", tab.adapter.getData().get(0).getTitle());
        header.findViewById(R.id.img_setting).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so the coin-rain check
        // below sees only its own intent.
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        header.findViewById(R.id.img_coin_rain).performClick();
        assertEquals("http://activity.example/#/?flag=true", shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // The signed day's multiply: reward ad, then the rest of today's coins in a NORMAL dialog.
        View paid = tapForDialog(main, header.findViewById(R.id.sign_ll1));
        assertEquals("恭喜获得100金币", text(paid, R.id.coin_received));
        assertEquals(true, booked("multipleCollected"));
        waitFor("today done", () -> text(header, R.id.day_tv1).equals("今日已签"));
        assertEquals("赚钱", text(main.tabs[3], R.id.tab_title_text));

        // Recreated (a rotation), the activity gets the dialog back with its coins.
        MainActivity again = controller.recreate().get();
        // The new instance is read through dialogView, so this passes only if the restored dialog
        // is attached to the recreated activity.
        assertEquals("恭喜获得100金币", text(dialogView(again), R.id.coin_received));
    }

    @Test
    public void eachTaskSourceDoesItsAction() {
        MainActivity main = startApp(null).get();
        MakeMoneyFragment tab = openMoneyTab(main);

        // 2: reward ad → completeWatching → collect → a multipliable NORMAL dialog; then a 5-minute cooldown.
        View collected = tapForDialog(main, taskButton(tab, 2));
        assertEquals("恭喜获得100金币", text(collected, R.id.coin_received));
        // questTimes is indexed by source, so slot 2 counts this task's completions.
        assertEquals(1, ((int[]) booked("questTimes"))[2]);
        // The go label turns into an mm:ss countdown. Accepting 04 or 05 minutes allows for the
        // time the host's clock has already run since the collect.
        waitFor("the cooldown", () -> text((View) taskButton(tab, 2).getParent(), R.id.tv_go).matches("0[45]:\\d\\d"));
        assertFalse(taskButton(tab, 2).hasOnClickListeners());

        // Its multiply pays the award again by its coin id, once, in a new NORMAL dialog.
        View multiplied = tapForDialog(main, collected.findViewById(R.id.multiply_btn));
        assertEquals("恭喜获得100金币", text(multiplied, R.id.coin_received));
        assertEquals(View.GONE, multiplied.findViewById(R.id.multiply_btn).getVisibility());
        // An empty multipliable map shows the coin id was spent, so a second multiply has nothing
        // left to pay.
        assertTrue(((Map<?, ?>) booked("multipliable")).isEmpty());

        // 6: WeChat authorisation; 7 and 8: their pages.
        List<BaseReq> sent = new ArrayList<>();
        // sent fills with the requests recorded by ServicesTest's helper, and its first entry is
        // then checked as the authorisation request.
        ServicesTest.recordWechat(sent, new ArrayList<>());
        taskButton(tab, 6).performClick();
        assertTrue(SPUtils.getInstance().getBoolean("just_bound_wechat"));
        assertEquals("snsapi_userinfo", ((SendAuth.Req) sent.get(0)).scope);
        taskButton(tab, 7).performClick();
        assertEquals("http://h5.sample-site.example/#/?flag=true", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        taskButton(tab, 8).performClick();
        Intent badges = shadowOf(main).getNextStartedActivity();
        assertEquals("http://h5.sample-site.example/#/badges", badges.getStringExtra("url"));

        // 3–5: switch to the home, small-video and scratch-card tabs.
        int[] tabs = {0, 1, 2};
        // Each of these tasks switches away from the make-money tab, so the loop switches back
        // before every tap. tabs maps source 3, 4 and 5 to tabs 0, 1 and 2.
        for (int source = 3; source <= 5; source++) {
            main.switchTab(3);
            taskButton(tab, source).performClick();
            assertEquals(tabs[source - 3], main.currentTab);
        }
    }

    @Test
    public void thePrerogativeCoinIsCollectedOnce() {
        MainActivity main = startApp(null).get();
        MakeMoneyFragment tab = openMoneyTab(main);
        View prerogative = tab.multipleSignView.findViewById(R.id.ll_prerogative_coin);
        waitFor("the prerogative coin", () -> prerogative.getVisibility() == View.VISIBLE);
        assertEquals("500特权金币待领取", text(prerogative, R.id.txt_prerogative_coin));

        // Read before the tap so the 500-coin award is checked as a difference, whatever the
        // sign-in has already paid.
        int coinsBefore = (int) booked("coins");
        View paid = tapForDialog(main, prerogative);
        assertEquals("恭喜获得500金币", text(paid, R.id.coin_received));
        assertEquals(true, booked("prerogativeCollected"));
        assertEquals(coinsBefore + 500, booked("coins"));
        // The header drops the row and shows the reply's figures; the next start values 600 coins as 0.06.
        assertEquals(View.GONE, prerogative.getVisibility());
        assertEquals("600", text(tab.multipleSignView, R.id.txt_total_coins));
        assertEquals("约0.06元", text(tab.multipleSignView, R.id.txt_valuation));
        // Built directly, without the splash, as the app's next start. The valuation uses the same
        // rate as the dialog test, coins divided by ten thousand: 600 gives 0.06.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        next.switchTab(3);
        waitFor("the valuation", () -> text(((MakeMoneyFragment) next.fragments[3]).multipleSignView, R.id.txt_valuation).equals("约0.06元"));
    }

    @Test
    public void rewardDialogCountsDownThenMultipliesTheSignIn() {
        MainActivity main = startApp(null).get();
        main.switchTab(3);
        waitFor("the sign-in dialog", () -> dialogView(main) != null);
        View dialog = dialogView(main);
        int total = (int) booked("coins");
        assertEquals(String.format("%,d", total), text(dialog, R.id.total_coins));
        // Coins divided by ten thousand and cut down to two decimals: 1234 becomes 0.1234 and then
        // 0.12, with rounding down, never up.
        assertEquals("≈" + BigDecimal.valueOf(total, 4).setScale(2, RoundingMode.DOWN) + "元",
                text(dialog, R.id.coin_valuation));
        // The host's clock runs on with every frame, so the countdown may be over already: the
        // counter shows (counting down from 3) until the close button replaces it.
        View counter = dialog.findViewById(R.id.cancel_action_counter);
        assertTrue(text(dialog, R.id.cancel_action_counter).matches("[123]"));
        // Exactly one of the counter and the close button is visible at any moment; comparing the
        // two visibility tests with != expresses that either-or.
        assertTrue((counter.getVisibility() == View.VISIBLE) != (dialog.findViewById(R.id.cancel_action).getVisibility() == View.VISIBLE));
        // Advancing the main looper's clock by three seconds finishes any countdown still pending,
        // after which the close button must be the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel_action_counter).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.cancel_action).getVisibility());

        // Multiply: the dialog closes, the reward ad plays, the server pays the rest in a NORMAL dialog.
        View multiplied = tapForDialog(main, dialog.findViewById(R.id.multiply_btn));
        assertEquals("恭喜获得100金币", text(multiplied, R.id.coin_received));
        assertEquals(View.VISIBLE, multiplied.findViewById(R.id.coin_received).getVisibility());
        assertEquals(true, booked("multipleCollected"));
    }
}
