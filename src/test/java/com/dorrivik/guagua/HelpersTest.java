/*
 * Runs the app's helpers on the Robolectric host and compares each result with a value worked out
 * without them. These values include lunar dates and festivals of known days, date and duration
 * formats pinned to fixed zones, and an HMAC-SHA1 signature computed through the JDK's own Mac.
 * Other tests check URL parameter parsing and removal, asset loading, the stored login bean, and
 * video id storage. On a real MainActivity, the last test checks click throttling, the loading
 * dialog, a banner and Glide's disk cache. Tests that change shared static state, such as time
 * zones, cached singletons or the database instance, restore or clear it afterwards.
 */
package com.dorrivik.guagua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;
import com.dorrivik.guagua.bean.LoginBean;
import com.dorrivik.guagua.database.AppDatabase;
import com.dorrivik.guagua.utils.AdUtils;
import com.dorrivik.guagua.utils.FileUtil;
import com.dorrivik.guagua.utils.LoadingDialog;
import com.dorrivik.guagua.utils.LoginManager;
import com.dorrivik.guagua.utils.LunarCalendar;
import com.dorrivik.guagua.utils.RequestUtil;
import com.dorrivik.guagua.utils.TimeStampUtils;
import com.dorrivik.guagua.utils.Tutils;
import com.dorrivik.guagua.utils.ViewClickUtil;
import com.dorrivik.guagua.utils.browser.Parameters;
import com.dorrivik.guagua.utils.browser.UrlUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import video.entity.VideoId;

/** The public helpers, checked against facts known independently of them. */
public class HelpersTest extends HostTestBase {

    /**
     * Builds epoch millis in the JVM's default zone, so the formatters see the same wall-clock
     * time whatever zone the host runs in.
     */
    static long millis(int y, int m, int d, int h, int min) {
        return LocalDateTime.of(y, m, d, h, min).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void lunarDatesAndFestivalsOfKnownDays() {
        LunarCalendar lunar = LunarCalendar.getInstance();
        // 2024-02-10: Spring Festival, 正月初一 (the first day shows its month's name).
        assertEquals("春节", lunar.getLunarDayText(2024, 2, 10, false));
        // The same day gives the festival when the flag is false and the month's name when it is
        // true.
        assertEquals("正月", lunar.getLunarDayText(2024, 2, 10, true));
        // The full form is "农历", the month and day, then the festival, separated by single spaces.
        assertEquals("农历 八月十五 中秋节", lunar.getFullLunarDate(2023, 9, 29));
        // 2023 had a leap second month starting 2023-03-22.
        assertEquals("闰二月初一", lunar.getLunarMonthText(2023, 3, 22));
        // Both 2023-02-20 and 2023-03-22 are first days of a second month, so only the 闰 prefix
        // tells the leap month apart.
        assertEquals("二月初一", lunar.getLunarMonthText(2023, 2, 20));
        assertEquals("端午节", lunar.getFestival(2024, 6, 10));
        // 国庆节 falls on a fixed solar date, while 端午 above falls on the fifth day of the fifth
        // lunar month.
        assertEquals("国庆节", lunar.getFestival(2024, 10, 1));
        // 立春 and 冬至 are solar terms and come out through the same getFestival call.
        assertEquals("立春", lunar.getFestival(2024, 2, 4));
        assertEquals("冬至", lunar.getFestival(2024, 12, 21));
        assertEquals("", lunar.getFestival(2024, 3, 19));
        // New Year's Eve is the twelfth month's last day, the 29th or the 30th.
        assertEquals("除夕", lunar.getFestival(2025, 1, 28));
        assertEquals("春节", lunar.getFestival(2025, 1, 29));
        // 2025-01-28 is a 29th and 2024-02-09 is a 30th, so both lengths of the twelfth month are
        // covered.
        assertEquals("除夕", lunar.getFestival(2024, 2, 9));
    }

    @Test
    public void lunarFirstDaysAlmanacNamesAndDaylightSaving() {
        LunarCalendar lunar = LunarCalendar.getInstance();
        // toString after getLunarDayText: the year on New Year's Day, the month's name on another first day.
        lunar.getLunarDayText(2024, 2, 10, true);
        assertEquals("农历2024年", lunar.toString());
        // 2024-03-10 is the first day of the second month, not of the year, so toString gives the
        // month's name.
        lunar.getLunarDayText(2024, 3, 10, true);
        assertEquals("二月", lunar.toString());
        // Almanac days whose names start the text.
        assertEquals("岁会  ", lunar.getDayAlmanac(2024, 12, 8));
        assertEquals("伏断  受死  天贼  九坎  九焦", lunar.getDayAlmanac(2024, 10, 3));
        // In a zone with daylight saving, summer dates are still whole days from winter ones.
        TimeZone zone = LunarCalendar.dateFormat.getTimeZone();
        LunarCalendar.dateFormat.setTimeZone(TimeZone.getTimeZone("America/New_York"));
        try {
            // 2024 is a leap year, so January 1 to July 1 is 31+29+31+30+31+30 = 182 days. The
            // span crosses the March clock change and is one hour short of 182 x 24 hours, yet it
            // must still count as 182.
            assertEquals(182, lunar.daysBetween(2024, 1, 1, 2024, 7, 1));
            // The fifth lunar month of 2024 began on June 6, so July 1 is its 26th day.
            assertEquals("五月廿六", lunar.getLunarMonthText(2024, 7, 1));
        } finally {
            LunarCalendar.dateFormat.setTimeZone(zone);
        }
    }

    @Test
    public void rewardVideoLoadingShowsOnTheCallingActivity() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // The first load runs to the end on the main looper before its activity is destroyed.
        AdUtils.loadRewardVideoAd(first.get(), null);
        shadowOf(Looper.getMainLooper()).idle();
        first.pause().stop().destroy();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // A second load, started from a new activity, must not reuse the destroyed first one.
        AdUtils.loadRewardVideoAd(second, null);
        // Its loading dialog is on the second activity, and let go when the load ends.
        assertSame(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        shadowOf(Looper.getMainLooper()).idle();
        // The static dialog field is nulled once the load has finished.
        assertNull(AdUtils.dialog);
    }

    @Test
    public void timeStampFormats() {
        TimeStampUtils t = TimeStampUtils.getInstance();
        long time = millis(2024, 2, 10, 8, 5);
        assertEquals("2024.02.10", t.formatDotDate(time));
        assertEquals("2024-02-10", t.formatDashDate(time));
        // The date as the number yyyyMMdd, 20240210.
        assertEquals(20240210L, t.getDateNumber(time));
        assertEquals("2024年02月10日 08时05分", t.formatChineseDateTime(time));
        assertEquals("08:05", t.formatTime(time));
        // Lunar date, then the festival or else the weekday.
        assertEquals("正月初一\n春节", t.getLunarDateWithWeek(time));
        // 2024-02-11 has no festival, so the second line is the weekday as SimpleDateFormat "E"
        // writes it in the default locale.
        assertEquals("正月初二\n" + new java.text.SimpleDateFormat("E").format(millis(2024, 2, 11, 8, 5)),
                t.getLunarDateWithWeek(millis(2024, 2, 11, 8, 5)));
        // Lengths, whatever the device's zone.
        TimeZone zone = TimeZone.getDefault();
        // A zone eight hours away from UTC makes any zone offset in duration formatting show up as
        // a wrong hour.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("01:00:00", TimeStampUtils.formatDuration(3600_000));
            // 13 hours shows as 13, on a 24-hour count.
            assertEquals("13:00:00", TimeStampUtils.formatDuration(13 * 3600_000));
            // 2 x 3600 + 5 x 60 + 3 = 7503 seconds gives 02:05:03.
            assertEquals("02:05:03", TimeStampUtils.formatDuration((2 * 3600 + 5 * 60 + 3) * 1000));
            // 26 h 3 min 4 s is 1 day and 2 h, giving days:hours:minutes:seconds of 01:02:03:04.
            assertEquals("01:02:03:04", TimeStampUtils.formatDurationWithDays((26 * 3600 + 3 * 60 + 4) * 1000));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tutilsIdsDatesAndNumbers() {
        // Clears the cached static id so that getDeviceId goes back to the stored preference.
        Tutils.imei = null;
        String id = Tutils.getDeviceId(RuntimeEnvironment.getApplication());
        assertFalse(id.isEmpty());
        // A new id is saved under the calendar_imei key.
        assertEquals(id, SPUtils.getInstance().getString("calendar_imei"));
        // A stored id is taken as it is; the all-zero one is not an id.
        Tutils.imei = null;
        SPUtils.getInstance().put("calendar_imei", "stored-id-1234");
        assertEquals("stored-id-1234", Tutils.getDeviceId(RuntimeEnvironment.getApplication()));
        Tutils.imei = null;
        SPUtils.getInstance().put("calendar_imei", "000000000000000");
        assertFalse(Tutils.getDeviceId(RuntimeEnvironment.getApplication()).equals("000000000000000"));

        // February 2024 has 29 days, so two days after the 28th is March 1.
        assertEquals("2024-03-01", Tutils.getNextDayOfCurrent("2024-02-28", 2));
        assertEquals("2024-01-01", Tutils.getNextDayOfCurrent("2023-12-31", 1));
        // Text that doesn't parse as a date gives null rather than throwing.
        assertNull(Tutils.getNextDayOfCurrent("not a date", 1));
        // One day before 2024-03-01 is the leap day, written with slashes.
        assertEquals("2024/02/29", Tutils.getBeforDate(millis(2024, 3, 1, 12, 0), 1));
    }

    @Test
    public void requestSignIsHmacSha1OfTheSortedFormWithoutSign() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("page", "2");
        form.put("category", "搞笑");
        form.put("sign", "old");
        // A null value must be signed as an empty value, not as the text null.
        form.put("deviceId", null);
        // The expected value is computed with the JDK's own Mac, independently of RequestUtil.
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("YOUR_SIGN_KEY".getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String expected = java.util.Base64.getEncoder().encodeToString(
                mac.doFinal("category=搞笑&deviceId=&page=2".getBytes(StandardCharsets.UTF_8)));
        assertEquals(expected, RequestUtil.sign(form));
    }

    @Test
    public void urlParameters() {
        // This URL exercises both %20 and + decoding to a space, a value holding =, a parameter
        // without =, and a fragment.
        Parameters p = UrlUtils.getParamsFromUrl("http://h5.example/p?flag=true&name=a%20b+c&expr=1=2&bare#top");
        assertEquals("true", p.getParameter("flag"));
        assertEquals("a b c", p.getParameter("name"));
        // Only the first = splits a name from its value.
        assertEquals("1=2", p.getParameter("expr"));
        // A name without = gives no value, and the fragment is not read as part of it.
        assertNull(p.getParameter("bare"));
        assertNull(UrlUtils.getParamsFromUrl("http://h5.example/p").getParameter("flag"));
        // A null URL gives an empty parameter list rather than throwing.
        assertNull(UrlUtils.getParamsFromUrl(null).getParameter("flag"));
    }

    @Test
    public void removeParameterTakesThatParameterOnly() throws Exception {
        // Only the whole name flag is removed; xflag, the host, the path and the fragment keep
        // their text.
        assertEquals("http://flag.example/flag?a=1&xflag=2#flag",
                UrlUtils.removeParameter("http://flag.example/flag?flag=true&a=1&xflag=2#flag", "flag"));
        // A bare name at the end is removed together with its &.
        assertEquals("http://h5.example/p?a=1", UrlUtils.removeParameter("http://h5.example/p?a=1&flag", "flag"));
        // Removing the only parameter also drops the ?.
        assertEquals("http://h5.example/p", UrlUtils.removeParameter("http://h5.example/p?flag=true", "flag"));
    }

    @Test
    public void assetsLoadAsOneLine() throws Exception {
        // Read from the source tree by a relative path, so the test must run from the module's
        // directory.
        String file = new String(Files.readAllBytes(Paths.get("src/main/assets/auxiliary.json")), StandardCharsets.UTF_8);
        // loadAssets drops every CR and LF, so the file comes back as one line.
        assertEquals(file.replace("\r", "").replace("\n", ""),
                FileUtil.loadAssets("auxiliary.json", RuntimeEnvironment.getApplication()));
        // A missing asset gives null.
        assertNull(FileUtil.loadAssets("missing.json", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void loginBeanStoredUnderLoginBean() throws Exception {
        // Clears the cached bean so each call below has to read the preference.
        LoginManager.sLoginBean = null;
        // With nothing stored, the user id is an empty text and the bean is null.
        assertEquals("", LoginManager.getUserId());
        assertNull(LoginManager.getLoginBean());
        LoginBean.DataBean bean = new LoginBean.DataBean();
        bean.userId = "10042";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        // Stored under login_bean as Base64 of Java serialization, the format
        // SharedPreferenceUtil.getObject reads.
        SPUtils.getInstance().put("login_bean", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
        assertEquals("10042", LoginManager.getLoginBean().getUserId());
        assertEquals("10042", LoginManager.getUserId());
    }

    @Test
    public void videoIdsAreKeptOncePerId() {
        // Nulling the instance makes AppDatabase open the database anew for this test.
        AppDatabase.instance = null;
        // Id 7 is inserted twice, so the table should hold two rows, for 3 and 7.
        for (int id : new int[]{7, 3, 7}) {
            VideoId row = new VideoId();
            row.videoId = id;
            AppDatabase.insertVideoId(row);
        }
        Set<Integer> ids = new HashSet<>();
        List<VideoId> rows = AppDatabase.getAllVideoIds();
        for (VideoId row : rows) ids.add(row.videoId);
        assertEquals(2, rows.size());
        assertEquals(Set.of(3, 7), ids);
        // Closed and cleared so that later tests open their own instance.
        AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    @Test
    public void viewsDialogsAndAdsOnAScreen() throws Exception {
        // A real MainActivity gives the views, the dialog and the banner a window.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = new View(activity);
        ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).addView(button);
        ViewClickUtil.preventViewMultipleClick(button);
        assertFalse(button.isEnabled());
        // At 999 ms the button is still disabled, and one more millisecond enables it, so the lock
        // lasts exactly 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS);
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(button.isEnabled() && button.isClickable());

        // LoadingDialog keeps its dialog in a static field, which the test reads to check it
        // directly.
        LoadingDialog.showLoading(activity);
        Dialog loading = LoadingDialog.dialog;
        assertTrue(loading.isShowing());
        LoadingDialog.dismissDialog();
        assertFalse(loading.isShowing());

        FrameLayout container = new FrameLayout(activity);
        // Requests a banner of 300 x 50 into the container; after the looper runs, exactly one
        // child has been added.
        AdUtils.loadBannerAd(activity, 300, 50, AdUtils.BANNER_AD_1, container);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());

        // Glide starts through the generated module, with GlideCache's disk cache.
        Glide.tearDown();
        // After tearDown, Glide.get builds a new Glide, which picks up the app's module.
        Object cache = Glide.get(activity);
        // Walks Glide's private fields engine, diskCacheProvider and factory to reach the disk
        // cache factory in use.
        for (String name : new String[]{"engine", "diskCacheProvider", "factory"}) {
            Field field = cache.getClass().getDeclaredField(name);
            field.setAccessible(true);
            cache = field.get(cache);
        }
        ((DiskCache.Factory) cache).build();
        // Building the cache must create a glide directory in the external cache dir.
        assertTrue(new File(activity.getExternalCacheDir(), "glide").isDirectory());
        // No Glide log line may mention GeneratedAppGlideModule, which would mean the generated
        // module was not found.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Glide")) {
            assertFalse(item.msg, item.msg.contains("GeneratedAppGlideModule"));
        }
    }
}
