/*
 * Gathers static helpers for date formatting, device identification, login state stored through
 * SPUtils, and a few device checks. getImei, also reached through getDeviceId, resolves a device
 * identifier through a chain of fallbacks. It tries the stored "calendar_imei" value, then the
 * telephony ID below API 23, then the Android ID, then a UUID built from Build fields, and finally
 * time plus random digits. The result is cached both in the static imei field and in that
 * preference. updateLoginData writes the login fields that isLogin, needLogin, isAbnormal,
 * isNotNormal, isBanned, isTourist and getUserID later read, and registers the user ID as a push
 * alias.
 */
package com.dorrivik.guagua.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorrivik.guagua.AppApplication;
import com.dorrivik.guagua.bean.LoginDataBean;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import com.blankj.utilcode.util.SPUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.UUID;

/**
 * 工具类
 */

public class Tutils {
    /**
     * Process-wide cache for getImei; once it holds a non-empty value, getImei returns it without
     * consulting the preference or re-validating it.
     */
    public static String imei;

    public static void addCalendarEvents(Context context) {
    }

    /**
     * 检查集合不为空
     *
     * @param list 集合
     * @return boolean
     */
    @SuppressWarnings("rawtypes")
    public static boolean checkListNotNull(List list) {
        return list != null && list.size() > 0;
    }

    /**
     * 格式化日期
     *
     * @param style 需要格式化的格式
     */
    public static String formatData(String style, long date) {
        // The pattern comes from the caller, so an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(style);
        return sdf.format(new Date(date));
    }

    /**
     * 获取androidId
     */
    public static String getAndroidID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取前几天的日期
     */
    @SuppressLint("SimpleDateFormat")
    public static String getBeforDate(long time, int before) {
        // The 24L makes the product long arithmetic, so a large before cannot overflow int; before
        // = 2 subtracts 172,800,000 ms, and a negative value moves forward.
        Date date = new Date(time - before * 24L * 60 * 60 * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(date);
    }

    /**
     * 获得系统当前时间
     *
     * @return 当前时间, 格式为format
     */
    public static String getCurrentDate(String format) {
        GregorianCalendar calendar = new GregorianCalendar();
        // Stays null if the pattern is rejected, so callers can receive null.
        String _currentTime = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format);
            _currentTime = df.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _currentTime;
    }

    public static Date getDateByFormat(String dateStr, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Returns null when the string does not parse; getNextDayOfCurrent depends on that to fail
        // into its catch block.
        Date parse = null;
        try {
            parse = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return parse;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    @SuppressLint("HardwareIds")
    public static String getImei(Context context) {
        // The whole lookup runs only while the static cache is empty.
        if (TextUtils.isEmpty(imei)) {
            imei = SPUtils.getInstance().getString("calendar_imei");
            // A usable stored value returns at once and skips the write-back at the end.
            if (!illegalImei(imei)) {
                return imei;
            }
            // The telephony ID is read only below API 23; a missing permission is logged, and imei
            // keeps whatever the preference held.
            if (Build.VERSION.SDK_INT < 23) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    imei = telephonyManager.getDeviceId();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    Log.e("permission", "DeviceUtils.getImei()，缺少 READ_PHONE_STATE 权限");
                }
            }
            // Each later source is tried only while every earlier one has left an empty or
            // rejected value.
            if (illegalImei(imei)) {
                String androidID = getAndroidID(context);
                if (!illegalAndroidID(androidID)) {
                    imei = androidID;
                }
            }
            if (illegalImei(imei)) {
                try {
                    imei = getUUID();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Last resort: the current millisecond count as text followed by a random number from
            // 0 to 999,999, so the length can vary.
            if (illegalImei(imei)) {
                Random random = new Random();
                String time = System.currentTimeMillis() + "";
                String rand = random.nextInt(1000000) + "";
                imei = time + rand;
            }
            // The preference is written only when it differs from the result, so the first
            // resolved ID persists and later launches read it back above.
            String cacheImei = SPUtils.getInstance().getString("calendar_imei");
            if (!TextUtils.equals(cacheImei, imei)) {
                SPUtils.getInstance().put("calendar_imei", imei);
            }
        }
        return imei;
    }

    /**
     * 获取后几天的日期
     */
    public static String dateFormatYMD = "yyyy-MM-dd";

    /**
     * day may be negative; Calendar.add rolls across months and years, so the 31st of January plus
     * 1 gives the 1st of February.
     */
    public static String getNextDayOfCurrent(String currentDate, int day) {
        try {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat format = new SimpleDateFormat(dateFormatYMD);
            // An unparsable currentDate yields a null Date, setTime then throws, and the catch
            // makes the method return null.
            c.setTime(getDateByFormat(currentDate, dateFormatYMD));
            c.add(Calendar.DATE, day);
            return format.format(c.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 为了快速获取详细的uuid。
     */
    @SuppressLint("MissingPermission")
    public static String getUUID() {
        //主板
        String m_szBOARD = Build.BOARD;
        //android系统定制商
        String m_szBRAND = Build.BRAND;
        //cpu指令集
        String m_szCPU_ABI = Build.CPU_ABI;
        //设备参数
        String m_szDEVICE = Build.DEVICE;
        //显示屏参数
        String m_szDISPLAY = Build.DISPLAY;
        //HOST
        String m_szHOST = Build.HOST;
        //修订版本列表
        String m_szID = Build.ID;
        //硬件制造商
        String m_szMANUFACTURER = Build.MANUFACTURER;
        //型号
        String m_szMODEL = Build.MODEL;
        //硬件序列号
        String m_szSERIAL = null;
        //产品名
        String m_szPRODUCT = Build.PRODUCT;
        //描述build的标签
        String m_szTAGS = Build.TAGS;
        String m_szTYPE = Build.TYPE;
        //USER
        String m_szUSER = Build.USER;

        //获取手机的硬件名字串
        String device_id = "35" + m_szBOARD.length() % 10 + m_szBRAND.length() % 10 +
                m_szCPU_ABI.length() % 10 + m_szDEVICE.length() % 10 +
                m_szDISPLAY.length() % 10 +
                m_szHOST.length() % 10 + m_szID.length() % 10 +
                m_szMANUFACTURER.length() % 10 +
                m_szMODEL.length() % 10 + m_szPRODUCT.length() % 10 +
                m_szTAGS.length() % 10 + m_szTYPE.length() % 10 + m_szUSER.length() % 10;

        String uuid = null;
        //获取UUID
        try {
            // Build.getSerial can throw, for example when the permission is missing; any failure
            // lands in the catch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                m_szSERIAL = Build.getSerial();
            else
                m_szSERIAL = Build.SERIAL;
            //UUID需要获取一个唯一标识的字符串做参数，不同则生成的id就不同
            uuid = new UUID(device_id.hashCode(), m_szSERIAL.hashCode()).toString();
        } catch (Exception e) {
            // Without a serial, the low bits are a fixed constant, so the result depends only on
            // device_id.
            uuid = new UUID(device_id.hashCode(), -905839116).toString();
        }

        return uuid;

    }

    /**
     * 获取用户登录的账号信息
     */
    public static String getUserData() {
        return "xxx";
    }

    public static String getUserID() {
        return SPUtils.getInstance().getString("login_user_id");
    }

    /**
     * Groups a whole number's digits by thousands, e.g. "1234567" gives "1,234,567"; text that is
     * not a number is returned as it is.
     */
    public static String num2thousand(String num) {
        try {
            NumberFormat format = new DecimalFormat("#,###");
            // Long.parseLong rejects decimals, spaces and existing separators, so "1234.5" or
            // "1,234" is returned unchanged.
            return format.format(Long.parseLong(num));
        } catch (NumberFormatException e) {
            return num;
        }
    }

    public static String getVersionName() {
        // Stays "0.0.0" if the package lookup throws; a null or empty versionName becomes "".
        String version = "0.0.0";
        try {
            version = AppApplication.getInstance().getPackageManager().getPackageInfo(
                    AppApplication.getInstance().getPackageName(), 0).versionName;
            if (version == null || version.length() <= 0) {
                version = "";
            }
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * 判断设备是否有计算步数的传感器
     *
     * @return true--存步传感器，false--不存在步传感器
     */
    public static boolean hasStepSensor(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // The result is true only when a step-counter sensor is present.
        if (sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) != null) {
            result = true;
        }
        return result;
    }

    public static boolean illegalAndroidID(String androidID) {
        // Empty IDs, IDs shorter than 10 characters, and that one listed value are rejected, which
        // sends getImei on to the UUID fallback.
        return TextUtils.isEmpty(androidID) ||
                androidID.equals("9774d56d682e549c")||
                androidID.length() < 10;
    }

    public static boolean illegalImei(String imei) {
        return TextUtils.isEmpty(imei) ||
                imei.equals("000000000000000");
    }


    /**
     * 是否在相同时间区间内
     *
     * @return true 在时间戳内；false 在时间戳外
     */
    public static boolean isDaytime(long startTimeStamp, long endTimeStamp) {
        long now = System.currentTimeMillis();
        // Both bounds are exclusive, so a now equal to either timestamp gives false.
        if (startTimeStamp < now && now < endTimeStamp) {
            return true;
        } else {
            return false;
        }
    }

    //用户登录成功
    public static boolean isLogin() {
        // Only status 0 counts; an unset status reads as -1, so this is false before any login
        // data is saved.
        return SPUtils.getInstance().getInt("login_status", -1)
                == 0;
    }

    //0登录成功；1未登录；2异常账户；3封禁账户
    public static boolean needLogin() {
        int loginStatus = SPUtils.getInstance().getInt("login_status", -1);

        // An unset status counts as needing login, while abnormal (2) and banned (3) accounts do
        // not.
        return loginStatus == 1
                || loginStatus == -1;
    }

    //0登录成功；1未登录；2异常账户；3封禁账户
    public static boolean isAbnormal() {
        int loginStatus = SPUtils.getInstance().getInt("login_status", -1);

        return loginStatus == 2;
    }


    public static boolean isTourist() {
        // Defaults to true when nothing has been stored yet.
        return SPUtils.getInstance().getBoolean("login_isTourist", true);
    }


    /**
     * 异常账户，封禁账户
     */
    public static boolean isNotNormal() {
        int loginStatus = SPUtils.getInstance().getInt("login_status", -1);
        boolean isNotNormal = loginStatus == 2 ||
                loginStatus == 3;
        return isNotNormal;
    }

    /**
     * 封禁账户
     */
    public static boolean isBanned() {
        int loginStatus = SPUtils.getInstance().getInt("login_status", -1);
        boolean isNotNormal = loginStatus == 3;

        return isNotNormal;
    }


    @SuppressLint("MissingPermission")
    public static void loadXwGame(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
    }

    /**
     * dataBean must be non-null; its status is what the login-state checks above read back.
     */
    public static void updateLoginData(LoginDataBean.DataBean dataBean) {
        SPUtils.getInstance().put("login_token", dataBean.getToken());
        //用户登录状态 ,0登录成功；1未登录；2异常账户；3封禁账户
        SPUtils.getInstance().put("login_status", dataBean.getStatus());
        SPUtils.getInstance()
                .put("login_isTourist", dataBean.isTourist());

        SPUtils.getInstance()
                .put("login_user_id", String.valueOf(dataBean.getUserId())); //用户id
        SPUtils.getInstance().put("login_device_id", dataBean.getDeviceId()); //登录设备id

        // The extra true makes SPUtils commit this write synchronously instead of applying it in
        // the background.
        SPUtils.getInstance().put("login_gifted_coin_collected",
                dataBean.isGiftedCoinCollected(),
                true);

        // Binds the user ID as a push alias of type "alias_user_id"; the callback ignores the
        // result.
        PushAgent.getInstance(AppApplication.getInstance()).setAlias(String.valueOf(dataBean.getUserId()), "alias_user_id", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean b, String s) {

            }
        });
    }


}
