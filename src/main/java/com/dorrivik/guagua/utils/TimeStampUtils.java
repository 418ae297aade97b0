/*
 * Formats millisecond timestamps and durations into display strings, and builds lunar-calendar
 * text for a date through LunarCalendar. The duration helpers are static. The date helpers are
 * instance methods reached through a holder-based singleton, created when getInstance first loads
 * the holder class. Each formatter builds a new SimpleDateFormat per call, so callers share no
 * formatter state, and output follows the default locale and time zone. The lunar methods format
 * the date as "yyyy-MM-dd" with the weekday on a second line, split that apart, and pass year,
 * month and day to LunarCalendar as integers.
 */
package com.dorrivik.guagua.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <b>description<b>
 * get时间戳
 */

public class TimeStampUtils {

    private TimeStampUtils() {
    }

    /**
     * The nested holder class is initialised only on first access, which gives lazy, once-only
     * creation of the instance without explicit locking.
     */
    public static class TimeStampUtilsHolder {
        public final static TimeStampUtils instance = new TimeStampUtils();
    }

    public static TimeStampUtils getInstance() {
        return TimeStampUtilsHolder.instance;
    }

    public static String formatDuration(long time) {
        // Integer division drops the leftover milliseconds, so 1,999 ms formats as "00:01".
        long s = time / 1000;
        // Hours are added from 60 whole minutes on; 3,599,999 ms (59 minutes) still gives "mm:ss".
        if (s >= 3600) {
            // Hours are not wrapped at 24: 3,725,000 ms gives s = 3725 and "01:02:05", while
            // 90,000 s gives "25:00:00".
            return String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    public static String formatDurationWithDays(long time) {
        long s = time / 1000;
        // The hour field wraps at 24 here because days take the excess: 90,061,000 ms gives s =
        // 90061, which is 1 day, 1 hour, 1 minute and 1 second, so "01:01:01:01".
        return String.format("%02d:%02d:%02d:%02d", s / 86400, s / 3600 % 24, s / 60 % 60, s % 60);
    }

    /**
     * 格式化日期时间为 "M月d日"
     */
    public String formatMonthDay() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
        return dateFormat.format(System.currentTimeMillis());
    }

    /**
     * HH:mm,h小时,m分钟
     */
    public String formatDurationHm(int time) {
        //格式化秒数
        int h = time / 3600;
        int m = (time % 3600) / 60;
        // The seconds remainder is dropped, and both parts are two digits; e.g. 150 seconds gives
        // "00:02".
        return String.format("%02d:%02d", h, m);
    }

    public String formatTime(long dateTime) {
        // A zero or negative timestamp shows the current clock time rather than the epoch.
        if (dateTime <= 0) {
            dateTime = System.currentTimeMillis();
        }
        return new SimpleDateFormat("HH:mm").format(dateTime);

    }

    public boolean isTimeElapsed(long startTime, long now, long delay) {
        // Gives false whenever startTime or delay is zero or negative; with start 1000 and delay
        // 500, now = 1500 already counts as elapsed because the test is >=.
        return startTime > 0 && delay > 0 && now >= startTime + delay;
    }

    /**
     * 当前时间,小时+分钟
     */
    public String getCurrentTime() {

        return formatTime(System.currentTimeMillis());
    }

    public String getTodayLunarDate() {
        long currentTimeMillis = System.currentTimeMillis();
        // One pattern yields both the date and the locale's weekday name, joined by a newline;
        // only the date half is used here.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\nE");
        String format = dateFormat.format(currentTimeMillis);
        String[] split = format.split("\n");
        String date = split[0];

        // Integer.valueOf drops leading zeros, so a month part of "03" is passed as 3.
        String[] ymd = date.split("-");
        LunarCalendar lunarCalendar = LunarCalendar.getInstance();
        String lunarStr = lunarCalendar.getLunarMonthText(
                Integer.valueOf(ymd[0]),
                Integer.valueOf(ymd[1]),
                Integer.valueOf(ymd[2]));
        return "农历 " + lunarStr;
    }

    public String getTodayDotDate() {
        long currentTimeMillis = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return dateFormat.format(currentTimeMillis);
    }

    /**
     * 显示农历日期，以及节日或星期
     */
    public String getLunarDateWithWeek(long time) {
        // Unlike formatTime, a non-positive time gives an empty string instead of falling back to
        // now.
        if (time <= 0) {
            return "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd\nE");
        String format = dateFormat.format(time);
        String[] split = format.split("\n");
        String date = split[0];

        String[] ymd = date.split("-");

        StringBuilder builder = new StringBuilder();

        LunarCalendar lunarCalendar = LunarCalendar.getInstance();
        String lunarStr = lunarCalendar.getLunarMonthText(
                Integer.valueOf(ymd[0]),
                Integer.valueOf(ymd[1]),
                Integer.valueOf(ymd[2])
        );
        builder.append(lunarStr);
        builder.append("\n");
        String festival = lunarCalendar.getFestival(
                Integer.valueOf(ymd[0]),
                Integer.valueOf(ymd[1]),
                Integer.valueOf(ymd[2])
        );
        // A festival for that day replaces the weekday on the second line; without one, the
        // weekday from the formatter is shown.
        if (TextUtils.isEmpty(festival)) {
            builder.append(split[1]);
        } else {
            builder.append(festival);
        }
        return builder.toString();
    }

    public long getTodayDateNumber(){
        long currentTimeMillis = System.currentTimeMillis();
        String format = new SimpleDateFormat("yyyyMMdd").format(new Date(currentTimeMillis));
        // The eight-digit yyyyMMdd value orders numerically in the same order as the dates, so
        // callers can compare days as plain longs.
        return Long.parseLong(format);
    }

    public String formatDotDate(long time){
        return new SimpleDateFormat("yyyy.MM.dd").format(time);
    }


    /**
     * Same yyyyMMdd number as getTodayDateNumber, but for the given timestamp.
     */
    public long getDateNumber(long time) {
        return Long.parseLong(new SimpleDateFormat("yyyyMMdd").format(new Date(time)));

    }

    public String formatDashDate(long time){
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));

    }

    public String formatChineseDateTime(long time){
        return new SimpleDateFormat("yyyy年MM月dd日 HH时mm分").format(new Date(time));

    }
}
