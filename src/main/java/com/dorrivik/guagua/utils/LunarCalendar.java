/*
 * Converts Gregorian dates to Chinese lunar dates and derives text from them: lunar month and day
 * names, the year's stem-branch pair, solar-term days, festivals and almanac day labels. Each
 * conversion counts days from 1900-01-31 with daysBetween, then peels off lunar year and month
 * lengths decoded from yearInfoTable, returning a yyyymmdd integer that the text methods split
 * apart and look up in the name tables. One shared instance comes from getInstance. solarToLunar
 * overwrites its leapMonth and isLeap fields, and getLunarDayText fills lunarYear, lunarMonth,
 * lunarDay and monthName, which toString reads, so getLunarDayText must run before toString.
 */
package com.dorrivik.guagua.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LunarCalendar {

	/**
	 * Shared by every daysBetween call. Parsing accepts one-digit months and days such as
	 * 1900年1月31日, and because SimpleDateFormat is lenient by default, out-of-range fields roll
	 * forward instead of failing, so day 32 of January parses as February 1.
	 */
	public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");

	/**
	 * Private, so outside code gets an instance only through getInstance or
	 * LunarCalendarHolder.INSTANCE.
	 */
	private LunarCalendar() {
	}

	/**
	 * 传回农历 y年的总天数
	 *
	 * @param year
	 * @return
	 */
	public int getYearDays(int year) {
		// 348 is twelve months of 29 days; the loop below adds one day for each 30-day month.
		int sum = 348;
		// Visits the twelve mask bits 0x8000, 0x4000 … 0x10, the same bits getMonthDays tests for
		// months 1 to 12; the low four bits hold the leap month and are skipped. year must have an
		// entry in the table, from 1900 up, or the index throws ArrayIndexOutOfBoundsException.
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((yearInfoTable[year - 1900] & i) != 0) {
				sum += 1;
			}
		}
		// Example: seven 30-day months plus a 29-day leap month give 348 + 7 + 29 = 384 days.
		return (sum + getLeapMonthDays(year));
	}

	/**
	 * 传回农历 year年month月的总天数
	 *
	 * @param year
	 * @param month
	 * @return
	 */
	public int getMonthDays(int year, int month) {
		// Month 1 tests bit 0x10000 >> 1 = 0x8000 and month 12 tests 0x10, so months map to bits
		// from high to low, and a set bit means 30 days. This covers only the regular month; the
		// leap month's length comes from getLeapMonthDays.
		return ((yearInfoTable[year - 1900] & (0x10000 >> month)) == 0) ? 29
				: 30;
	}

	/**
	 * 传回y年闰哪个月 1-12 , 没闰传回 0
	 *
	 * @param year
	 * @return
	 */
	public int getLeapMonthOfYear(int year) {
		// The low four bits name the leap month (1 to 12); both 0 and 0xf mean the year has none.
		long l = (yearInfoTable[year - 1900] & 0xf);
		return (int) (l == 0xf ? 0 : l);
	}

	/**
	 * 传回y年闰月的总天数
	 *
	 * @param year
	 * @return
	 */
	public int getLeapMonthDays(int year) {
		// Returns 0 when the year has no leap month. Otherwise the length is read from the low
		// four bits of the next year's entry (index year - 1899): non-zero gives 30 and zero gives
		// 29, so the table must also hold an entry for year + 1.
		if (getLeapMonthOfYear(year) != 0) {
			return ((yearInfoTable[year - 1899] & 0xf) != 0) ? 30 : 29;
		}
		return 0;
	}

	/**
	 * 传回公历 month月day日所属的星座
	 *
	 * @param month
	 * @param day
	 * @return
	 */
	public String getZodiac(int month, int day) {

		// Packs month and day into one number for range tests. For example, March 25 gives 325,
		// which falls in 321–419 and returns zodiacSigns[3].
		int m = month * 100 + day;
		if (m >= 120 && m <= 218) {
			return zodiacSigns[1];
		} else if (m >= 219 && m <= 320) {
			return zodiacSigns[2];
		} else if (m >= 321 && m <= 419) {
			return zodiacSigns[3];
		} else if (m >= 420 && m <= 520) {
			return zodiacSigns[4];
		} else if (m >= 521 && m <= 620) {
			return zodiacSigns[5];
		} else if (m >= 621 && m <= 721) {
			return zodiacSigns[6];
		} else if (m >= 722 && m <= 822) {
			return zodiacSigns[7];
		} else if (m >= 823 && m <= 922) {
			return zodiacSigns[8];
		} else if (m >= 923 && m <= 1022) {
			return zodiacSigns[9];
		} else if (m >= 1023 && m <= 1121) {
			return zodiacSigns[10];
		} else if (m >= 1122 && m <= 1221) {
			return zodiacSigns[11];
		} else  {
			return zodiacSigns[0];
		}
	}

	/**
	 * 传回农历 y年的生肖
	 *
	 * @param year
	 * @return
	 */
	public String getZodiacAnimal(int year) {

		final String[] Animals = new String[] { "鼠", "牛", "虎", "兔", "龙", "蛇",
				"马", "羊", "猴", "鸡", "狗", "猪" };
		// For example, 2024 gives (2024 - 4) % 12 = 4 and returns 龙年. A year below 4 gives a
		// negative remainder in Java and throws ArrayIndexOutOfBoundsException.
		return Animals[(year - 4) % 12] + "年";
	}

	/**
	 * 传出农历y年m月d日对应的阳历
	 *
	 * @param y
	 * @param m
	 * @param d
	 * @param isEnd
	 * @return
	 */
	public Calendar toSolarCalendar(final int y, final int m, final int d,
			final boolean isEnd) {
		// Builds a day offset from lunar 1900-01-01, which this code places on solar 1900-01-31.
		// t1 sums the whole lunar years before y, and t2 counts the days inside year y.
		int leapMonth = getLeapMonthOfYear(y);
		int t1 = 0, t2 = 0;

		// Each year's length is recomputed from the table, so the cost grows with y - 1900.
		for (int i = 0; i < y - 1900; i++) {
			t1 += getYearDays(1900 + i);
		}

		for (int i = 1; i < m; i++) {
			t2 += getMonthDays(y, i);
		}
		// A leap month follows the regular month with the same number, so its days count only for
		// later months. A date inside the leap month itself is placed in the regular month, since
		// no leap flag is passed in.
		if (leapMonth != 0 && m > leapMonth) {
			t2 += getLeapMonthDays(y);
		}
		// With isEnd the whole of month m is added too, so d = 1 gives the first day after month m
		// rather than its first day.
		if (isEnd) {
			t2 += getMonthDays(y, m);
		}
		// Example: y = 1900, m = 1, d = 1 gives t1 = t2 = 0, so the result is 1900-01-31.
		t2 += d - 1;

		// Calendar.getInstance starts from the current moment in the default zone. Only year,
		// month and date are reset, so the hour, minute and second of the result keep the current
		// clock values.
		Calendar calendar = Calendar.getInstance();
		/**
		 * 注意：1月份是0，而3月份是2 ...
		 */
		calendar.set(Calendar.YEAR, 1900);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 31);
		// add normalises across month and year ends, so an offset of many thousands of days lands
		// on the matching solar date.
		calendar.add(Calendar.DATE, t1 + t2);
		return calendar;
	}

	/**
	 * One entry per lunar year, indexed by year - 1900. Bits 0x8000 down to 0x10 flag the 30-day
	 * months 1 to 12, and the low four bits give the leap month number, while getLeapMonthDays
	 * reads the following entry for the leap month's length. Any year without an entry throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final long[] yearInfoTable = { 19416L, 19168L, 42352L,
			21717L, 53856L, 55632L, 21844L, 22191L, 39632L, 21970L, 19168L,
			42422L, 42192L, 53840L, 53845L, 46415L, 54944L, 44450L, 38320L,
			18807L, 18815L, 42160L, 46261L, 27216L, 27968L, 43860L, 11119L,
			38256L, 21234L, 18800L, 25958L, 54432L, 59984L, 27285L, 23263L,
			11104L, 34531L, 37615L, 51415L, 51551L, 54432L, 55462L, 46431L,
			22176L, 42420L, 9695L, 37584L, 53938L, 43344L, 46423L, 27808L,
			46416L, 21333L, 19887L, 42416L, 17779L, 21183L, 43432L, 59728L,
			27296L, 44710L, 43856L, 19296L, 43748L, 42352L, 21088L, 62051L,
			55632L, 23383L, 22176L, 38608L, 19925L, 19152L, 42192L, 54484L,
			53840L, 54616L, 46400L, 46752L, 38310L, 38335L, 18864L, 43380L,
			42160L, 45690L, 27216L, 27968L, 44870L, 43872L, 38256L, 19189L,
			18800L, 25776L, 29859L, 59984L, 27480L, 23232L, 43872L, 38613L,
			37600L, 51552L, 55636L, 54432L, 55888L, 30034L, 22176L, 43959L,
			9680L, 37584L, 51893L, 43344L, 46240L, 47780L, 44368L, 21977L,
			19360L, 42416L, 20854L, 21183L, 43312L, 31060L, 27296L, 44368L,
			23378L, 19296L, 42726L, 42208L, 53856L, 60005L, 54576L, 23200L,
			30371L, 38608L, 19195L, 19152L, 42192L, 53430L, 53855L, 54560L,
			56645L, 46496L, 22224L, 21938L, 18864L, 42359L, 42160L, 43600L,
			45653L, 27951L, 44448L, 19299L, 37759L, 18936L, 18800L, 25776L,
			26790L, 59999L, 27424L, 42692L, 43759L, 37600L, 53987L, 51552L,
			54615L, 54432L, 55888L, 23893L, 22176L, 42704L, 21972L, 21200L,
			43448L, 43344L, 46240L, 46758L, 44368L, 21920L, 43940L, 42416L,
			21168L, 45683L, 26928L, 29495L, 27296L, 44368L, 19285L, 19311L,
			42352L, 21732L, 53856L, 59752L, 54560L, 55968L, 27302L, 22239L,
			19168L, 43476L, 42192L, 53584L, 62034L, 54560L };

	/**
	 * Returns the year last stored by getLunarDayText or setLunarYear; it does not compute
	 * anything.
	 */
	public int getLunarYear() {
		return lunarYear;
	}

	public void setLunarYear(int lunarYear) {
		this.lunarYear = lunarYear;
	}

	/**
	 * Indexed by month - 1; callers use (month - 1) % 12, so month 1 gives 正 and month 0 gives
	 * index -1, which throws.
	 */
	public static final String[] monthNames = { "正", "二", "三", "四", "五", "六",
			"七", "八", "九", "十", "冬", "腊" };

	/**
	 * Each entry is an MMDD key, a space, then the name text. getFestival returns only the text up
	 * to the next space, so 0715 yields 中元节 and 1208 yields 腊八节. 0100 matches no real lunar date:
	 * getFestival remaps the last day of month 12 onto it.
	 */
	public static final String[] lunarFestivals = { "0101 春节",
			"0115 元宵节", "0505 端午节", "0707 七夕情人节", "0715 中元节 孟兰节",
			"0730 地藏节", "0802 灶君诞", "0815 中秋节", "0827 先师诞", "0909 重阳节",
			"1208 腊八节  释迦如来成道日", "1223 小年", "0100 除夕" };

	/**
	 * Keyed by solar MMDD like lunarFestivals. getFestival scans in array order and ends the whole
	 * scan at fixed index positions for early years, so inserting or removing an entry shifts
	 * which festivals those year checks cut off.
	 */
	public static final String[] solarFestivals = { "0101 元旦",
			"0110 中国110宣传日", "0214 情人", "0221 国际母语日", "0303 国际爱耳日",
			"0308 妇女节", "0312 植树节", "0315 消费者权益日", "0322 世界水日", "0323 世界气象日",
			"0401 愚人节", "0407 世界卫生日", "0501 劳动节", "0504 青年节", "0512 护士节",
			"0519 全国助残日", "0531 世界无烟日", "0601 儿童节", "0626 国际禁毒日", "0701 建党节",
			"0801 建军节", "0909 毛泽东逝世纪念", "0910 教师节", "0917 国际和平日",
			"0927 世界旅游日", "0928 孔子诞辰", "1001 国庆节", "1006 老人节", "1007 国际住房日",
			"1014 世界标准日", "1024 联合国日", "1112 孙中山诞辰纪念", "1210 世界人权日",
			"1220 澳门回归纪念", "1224 平安夜", "1225 圣诞节", "1226 毛泽东诞辰纪念" };

	/**
	 * Twenty-four terms in solar order, two per month. Month mm owns indices (mm - 1) * 2 and (mm
	 * - 1) * 2 + 1, which are the term indices getSolarTermDay takes.
	 */
	public static final String[] solarTerms = { "小寒", "大寒", "立春", "雨水",
			"惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至", "小暑", "大暑",
			"立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

	/**
	 * 星座名称及日期范围
	 */
	public static final String[] zodiacSigns = { "摩蝎座:12.22—01.19",
			"水瓶座:01.20—02.18", "双鱼座:02.19—03.20", "白羊座:03.21—04.19",
			"金牛座:04.20—05.20", "双子座:05.21—06.20", "巨蟹座:06.21—07.21",
			"狮子座:07.22—08.22", "处女座:08.23—09.22", "天秤座:09.23—10.22",
			"天蝎座:10.23—11.21", "射手座:11.22—12.21" };

	/**
	 * 每日宜做之事
	 */
	public static final String[] auspiciousActivities = { "出行.上任.会友.上书.见工",
			"除服.疗病.出行.拆卸.入宅", "祈福.祭祀.结亲.开市.交易", "祭祀.修填.涂泥.余事勿取",
			"交易.立券.会友.签约.纳畜", "祈福.祭祀.求子.结婚.立约", "求医.赴考.祭祀.余事勿取",
			"经营.交易.求官.纳畜.动土", "祈福.入学.开市.求医.成服", "祭祀.求财.签约.嫁娶.订盟",
			"疗病.结婚.交易.入仓.求职", "祭祀.交易.收财.安葬" };
	/**
	 * 每日忌做之事
	 */
	public static final String[] inauspiciousActivities = { "动土.开仓.嫁娶.纳采",
			"求官.上任.开张.搬家.探病", "服药.求医.栽种.动土.迁移", "移徙.入宅.嫁娶.开市.安葬",
			"种植.置业.卖田.掘井.造船", "开市.交易.搬家.远行", "动土.出行.移徙.开市.修造",
			"登高.行船.安床.入宅.博彩", "词讼.安门.移徙", "开市.安床.安葬.入宅.破土",
			"安葬.动土.针灸", "宴会.安床.出行.嫁娶.移徙" };

	/**
	 * 日期名称记录表
	 */
	public static final String dayNames[][] = { { "建", "除", "满", "平", "定",
			"执", "破", "危", "成", "收", "开", "闭" }, { "闭", "建", "除", "满", "平",
			"定", "执", "破", "危", "成", "收", "开" }, { "开", "闭", "建", "除", "满",
			"平", "定", "执", "破", "危", "成", "收" },
			{ "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破", "危", "成" },
			{ "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破", "危" },
			{ "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执", "破" },
			{ "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定", "执" },
			{ "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平", "定" },
			{ "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满", "平" },
			{ "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除", "满" },
			{ "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建", "除" },
			{ "除", "满", "平", "定", "执", "破", "危", "成", "收", "开", "闭", "建" } };

	/** 当前农历年月日信息 */
	public int leapMonth = 0;
	/**
	 * Set by getLunarDayText together with lunarMonth, lunarDay and monthName, and read by
	 * toString. Until getLunarDayText has run, lunarMonth is 0 and toString throws.
	 */
	public int lunarYear;
	public int lunarDay;
	public int lunarMonth;
	/**
	 * Set by solarToLunar. It is true only when the converted date lies in the leap month, because
	 * the month number it returns carries no leap flag.
	 */
	public boolean isLeap;
	public String monthName;

	/**
	 * getGanZhiOfYear picks one stem with x % 10 and one branch with x % 12, so the combined pair
	 * repeats every 60 values of x.
	 */
	public static final String[] heavenlyStems = { "甲", "乙", "丙", "丁", "戊",
			"己", "庚", "辛", "壬", "癸" };

	public static final String[] earthlyBranches = { "子", "丑", "寅", "卯", "辰",
			"巳", "午", "未", "申", "酉", "戌", "亥" };

    /** 静态内部类懒汉式单例模式 */
    public static class LunarCalendarHolder{
        /**
         * Created when the holder class is first initialised, such as on the first getInstance
         * call, and the JVM does that once. Every caller therefore shares this instance and its
         * public mutable fields.
         */
        public static final LunarCalendar INSTANCE = new LunarCalendar();
    }

    /**
     * Later conversions overwrite the shared fields, so read leapMonth or isLeap right after the
     * call that set them.
     */
    public static LunarCalendar getInstance() {
        return LunarCalendarHolder.INSTANCE;
    }

    /**
	 * 传出农历月日
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 */
	public String getLunarMonthText(int yyyy, int mm, int dd) {
		// solarToLunar returns year * 10000 + month * 100 + day, so a result of 20240115 splits
		// into 2024, 1 and 15. The call also rewrites the instance's leapMonth and isLeap.
		int lunarDate = solarToLunar(yyyy, mm, dd);
		int lunarYear = lunarDate / 10000;
		int lunarMonth = (lunarDate % 10000) / 100;
		int lunarDay = lunarDate - (lunarDate / 10000) * 10000 - lunarMonth
				* 100;
		String cc_month = getYearGanZhi(yyyy, mm, dd) + "年";
		// Converts the lunar date back to solar. toSolarCalendar places a leap-month date in the
		// regular month of the same number, about a month earlier, so a solar month that differs
		// from mm is taken to mean the leap month and gets the 闰 prefix.
		int m = this.toSolarCalendar(lunarYear, lunarMonth, lunarDay, false)
				.get(Calendar.MONTH) + 1;

		String mName = "";
		if (m != mm) {
			mName = "闰";
		}
		mName = mName + monthNames[(lunarMonth - 1) % 12] + "月";
		String dName = "";
		dName = getDayName(lunarDay);
		getSolarTermDay(yyyy, 2);

		return mName + dName;
	}
	/**
	 * 传出农历月日及节日
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 */
	public String getFullLunarDate(int yyyy, int mm, int dd) {
		// Uses the same split and 闰 test as getLunarMonthText, then appends the festival or
		// solar-term text from getFestival, which converts the same date again.
		int lunarDate = solarToLunar(yyyy, mm, dd);
		int lunarYear = lunarDate / 10000;
		int lunarMonth = (lunarDate % 10000) / 100;
		int lunarDay = lunarDate - lunarYear * 10000 - lunarMonth * 100;
		String cc_month = getYearGanZhi(yyyy, mm, dd) + "年";

		int m = toSolarCalendar(lunarYear, lunarMonth, lunarDay, false).get(Calendar.MONTH) + 1;
		String mName = "";
		if (m != mm) {
			mName = "闰";
		}
		mName = mName + monthNames[(lunarMonth - 1) % 12] + "月";
		String dName = getDayName(lunarDay);
		getSolarTermDay(yyyy, 2);
		String solarFestival = getFestival(yyyy, mm, dd);

		// When getFestival finds nothing it returns an empty string, so the result ends in a space
		// after the day name.
		return "农历 " + mName + dName + " " + solarFestival;

	}

	/**
	 * 返回序号x对应的干支
	 *
	 * @param x
	 * @return
	 */
	public static final String getGanZhiOfYear(int x) {
		// x must be non-negative, because Java's % keeps the sign and -1 would index -1. Example:
		// x = 136 gives heavenlyStems[6] + earthlyBranches[4] = 庚辰.
		return heavenlyStems[x % 10] + earthlyBranches[x % 12];
	}

	/**
	 * Returns the leap month from the last solarToLunar call or setLeapMonth; it is not computed
	 * for any year passed in.
	 */
	public int getLeapMonth() {
		return leapMonth;
	}

	/**
	 * 公历转农历,返回 年*10000+月*100+日 形式的整数
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 */
	public int solarToLunar(int yyyy, int mm, int dd) {
		// Counts days since 1900-01-31, the solar date this code pairs with lunar 1900-01-01. A
		// date before that gives a negative count, and the year step-back below then reads the
		// table for 1899, which throws.
		int days = daysBetween(1900, 1, 31, yyyy, mm, dd);
		int lunarYear = 1900, i = 0, j = 0, lunarDay = 1;

		// Subtracts whole lunar years until the count is zero or below, stopping after year 2099
		// at the latest. lunarYear ends one past the year that made the count non-positive.
		for (i = 1900; i < 2100 && days > 0; i++) {
			j = getYearDays(i);
			days -= j;
			lunarYear++;
		}
		// On overshoot the date lies inside the last year subtracted, so its length is added back
		// and the year steps back. A count of exactly 0 means the first day of lunarYear.
		if (days < 0) {
			days += j;
			lunarYear--;
		}

		// isLeap is reset here and then tracks whether the month loop is currently walking the
		// leap month.
		leapMonth = getLeapMonthOfYear(lunarYear);
		isLeap = false;

		// Walks the months of lunarYear, subtracting each length. The loop increment leaves i one
		// past the month that brought days to zero or below.
		for (i = 1; i < 13 && days > 0; i++) {
			// The first time i reaches the month after the leap month, i steps back and the leap
			// month's length is subtracted instead. This puts the leap month between its regular
			// month and the next; with leap month 4 the walk is 1, 2, 3, 4, leap 4, 5 and so on.
			if (leapMonth > 0 && i == (leapMonth + 1) && !isLeap) {
				--i;
				isLeap = true;
				j = getLeapMonthDays(lunarYear);
			} else {
				j = getMonthDays(lunarYear, i);
			}
			// Clears the flag once the walk has moved on to the regular month after the leap
			// month.
			if (isLeap && i == (leapMonth + 1)) {
				isLeap = false;
			}

			days -= j;
		}

		// days == 0 means the date is the first day of the month after the last one subtracted. If
		// that was the leap month, the date starts month leapMonth + 1. If it was the regular
		// leapMonth, the date starts the leap month, so i steps back and isLeap is set.
		if (days == 0 && leapMonth > 0 && i == leapMonth + 1) {
			if (isLeap) {
				isLeap = false;
			} else {
				isLeap = true;
				--i;
			}
		}
		// On overshoot the date lies inside the month just subtracted, so its length is restored
		// and i steps back.
		if (days < 0) {
			days += j;
			--i;
		}

		// Example: 1900-01-31 gives days = 0, so both loops are skipped with i = 1 and the result
		// is 19000101.
		lunarDay = days + 1;
		// The packed month carries no leap flag; callers that need it must read isLeap before
		// another conversion overwrites it.
		return (lunarYear * 10000 + i * 100 + lunarDay);
	}

	/**
	 * 根据距 1900年1月31日 的天数返回阳历日期 年*10000+月*100+日
	 *
	 * @param offset
	 * @return
	 */
	public int offsetToSolarDate(int offset) {
		// Example: offset 0 gives 19000131 and offset 1 gives 19000201, while negative offsets
		// count back before 1900-01-31. Like toSolarCalendar, it keeps the current time of day.
		Calendar calendar = Calendar.getInstance();
		/**
		 * 注意：1月份是0，而3月份是2 ...
		 */
		calendar.set(Calendar.YEAR, 1900);
		calendar.set(Calendar.MONTH, 0);
		calendar.set(Calendar.DATE, 31);
		calendar.add(Calendar.DATE, offset);
		int solarDate = calendar.get(Calendar.YEAR) * 10000
				+ (calendar.get(Calendar.MONTH) + 1) * 100
				+ calendar.get(Calendar.DATE);
		return solarDate;
	}

	public int daysBetween(int year1, int month1, int day1, int year2,
			int month2, int day2) {
		// If either parse fails, the stack trace is printed and the null date then makes the
		// subtraction throw NullPointerException. The result is negative when the second date is
		// earlier.
		Date d1 = null, d2 = null;
		try {
			d1 = dateFormat.parse(year1 + "年" + month1 + "月" + day1 + "日");
			d2 = dateFormat.parse(year2 + "年" + month2 + "月" + day2 + "日");
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Millisecond difference divided by one day (86,400,000 ms), rounded to whole days, so a
		// day an hour short or long across a daylight-saving change still counts as one.
		return (int) Math.round((d2.getTime() - d1.getTime()) / (60 * 60 * 24 * 1000.0));
	}

	/**
	 * index selects one of the 24 terms in solarTerms order, from 0 to 23, each with its entry in
	 * sTermInfo.
	 */
	private int getSolarTermDay(int yyyy, int index) {
		int[] sTermInfo = { 0, 21208, 42467, 63836, 85337,
				107014, 128867, 150921, 173149, 195551, 218072, 240693, 263343,
				285989, 308563, 331033, 353350, 375494, 397447, 419210, 440795,
				462224, 483532, 504758 };
		Calendar baseDate = Calendar.getInstance();
		// The base moment is 1900-01-06 02:05:00 in the default time zone, where month 0 is
		// January.
		baseDate.set(1900, 0, 6, 2, 5, 0);
		long baseTime = baseDate.getTime().getTime();
		// 回归年长度(毫秒)乘以年数,再加上该节气在年内的分钟偏移
		long termTime = (long) ((yyyy - 1900) * 3.15569259747E10
				+ sTermInfo[index] * 60000L + baseTime);

		// Only the day of the month is returned. getTermDayPair relies on indices (mm - 1) * 2 and
		// (mm - 1) * 2 + 1 falling in month mm.
		Date date = new Date(termTime);
		Calendar solarDateCal = Calendar.getInstance();
		solarDateCal.setTime(date);
		return solarDateCal.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Packs the month's two term days as first * 100 + second, so days 4 and 19 give 419.
	 * getFestival recovers them with / 100 and % 100.
	 */
	public int getTermDayPair(int yyyy, int mm) {
		return getSolarTermDay(yyyy, (mm - 1) * 2) * 100
				+ getSolarTermDay(yyyy, (mm - 1) * 2 + 1);
	}
	/**
	 * 获取某一天所在的干支纪年,以立春为界
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 * @return
	 */
	public final String getYearGanZhi(int yyyy, int mm, int dd) {
		// The cycle index starts at 36 + (yyyy - 1900) and drops by one for dates before the
		// February term day (index 2), so the year pair changes at that term rather than on
		// January 1.
		int el = 36;
		int second = getSolarTermDay(yyyy, 2);
		el += (yyyy - 1900);
		// True for all of January and for February days before the term day. For example, if the
		// term falls on February 4, February 3 still counts toward the previous pair.
		if (mm <= 2 && (mm != 2 || dd < second)) {
			el -= 1;// 尚未到立春
		} else {
			el += 0;// 已经立春
		}
		// Example: yyyy = 2000 on or after the term gives el = 136, which getGanZhiOfYear turns
		// into 庚辰.
		return getGanZhiOfYear(el);
	}

	/**
	 * 获取一个月的阴历信息,而且是相应的阳历月份,每日的信息
	 *
	 * @param yyyy
	 * @param mm
	 * @return 一个月的阴历信息
	 */
	public ArrayList<String> getMonthAlmanac(int yyyy, int mm) {
		return null;
	}

	/**
	 * 获取某一天的吉凶信息
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 * @return
	 */
	public String getDayAlmanac(int yyyy, int mm, int dd) {
		// Counts months from 1900 plus 12, and only its remainder mod 12 is used, so January 1900
		// gives 12 and gz_month 0. It advances by one on the month's first term day.
		int el = 12 * (yyyy - 1900) + ((mm - 1) + 12);
		int yearEl = yyyy - 1900;
		int monthTotalDay = getDaysInMonth(yyyy, mm);
		// Clamps dd to the month length, so day 31 in a 30-day month is treated as day 30.
		int ldd = monthTotalDay > dd ? dd : monthTotalDay;
		int firstTrem = getSolarTermDay(yyyy, 2);
		int secondTerm = getSolarTermDay(yyyy, (mm - 1) * 2);
		// Days from 1900-01-01 to the first of the month; auxDate extends the count to day ldd.
		int addDate = daysBetween(1900, 1, 1, yyyy, mm, 1);
		int baseDate = 10;
		int auxDate = addDate + ldd - 1;
		// Only on the February term day does yearEl become 36 + (yyyy - 1900). On any other date
		// it is -1, which makes gz_year and gz_yearTem -1 as well.
		if (mm == 2 && ldd == firstTrem) {
			yearEl += 36;
		} else {
			yearEl = -1;
		}
		if (ldd == secondTerm) {
			el = el + 1;
		}
		int gz_yearTem = yearEl % 10;
		int gz_monthTem = el;
		// Example: 1900-01-01 gives gz_dayTem = 10, so gz_day = 10 and the stem index passed on is
		// 10 % 10 = 0.
		int gz_dayTem = baseDate + auxDate;
		int gz_year = yearEl % 12;
		int gz_month = gz_monthTem % 12;
		int gz_day = gz_dayTem % 12;

		// Lunar month and day feed the lunar-date checks in getSpecialDayName. The call also
		// overwrites leapMonth and isLeap.
		int lunarDate = solarToLunar(yyyy, mm, ldd);
		int lm = (lunarDate % 10000) / 100;
		int ld = lunarDate - (lunarDate / 10000) * 10000 - lm * 100;

		String specName = getSpecialDayName(gz_year, gz_month, gz_day,
				gz_yearTem, gz_dayTem % 10, lm, ld);

		String dayAlmanacInfo = "";
		// A special-day name takes precedence. Otherwise dayNames[gz_month][gz_day] picks a label
		// from row gz_month, which is the first row rotated right by gz_month places, so row 1,
		// column 0 is 闭. getDayFortune then expands that label.
		if (specName == null) {
			String info = "";
			info = getDayFortune(dayNames[gz_month][gz_day]);
			dayAlmanacInfo = info;
		} else
			dayAlmanacInfo = specName;
		return dayAlmanacInfo;

	}

	/**
	 * 判断某年某月共有多少天
	 *
	 * @param yyyy
	 * @param mm
	 * @return
	 */
	public int getDaysInMonth(int yyyy, int mm) {
		// Months 4, 6, 9 and 11 keep 30, and so does any other unlisted value such as 13.
		int days = 30;
		if (mm == 1 || mm == 3 || mm == 5 || mm == 7 || mm == 8 || mm == 10
				|| mm == 12)
			days = 31;
		else if (mm == 2) {
			// Gregorian rule: a year divisible by 4 but not by 100, or divisible by 400. For
			// example, 1900 gives 28 and 2000 gives 29.
			if (((yyyy % 4) == 0 && (yyyy % 100) != 0) || (yyyy % 400) == 0)
				days = 29;
			else
				days = 28;
		}
		return days;
	}

	/**
	 * 获取某一天的神煞名称
	 *
	 * @param gz_year
	 * @param gz_month
	 * @param gz_day
	 * @return
	 */
	public String getSpecialDayName(int gz_year, int gz_month, int gz_day,
			int gz_yearTem, int gz_dayTem, int lm, int ld) {
		// Works in three passes: names tied to the year branch and stem first, then
		// month/day-branch names if none matched, then lunar-date and day-stem names if still
		// none. Names added in the first pass carry two trailing spaces.
		String specName = "";
		// Doubles the month branch and wraps it into 0–11, so gz_month 7 gives 14 % 12 = 2. A
		// match with the day branch adds 建斋日.
		int tempDay = gz_month * 2;
		if (tempDay >= 12)
			tempDay = tempDay % 12;
		if (tempDay == gz_day) {
			specName += "建斋日  ";
		}
		// Each following check shifts the year branch by a fixed amount and wraps into 0–11,
		// subtracting 12 past 11 or adding 12 below 0. For example, gz_year 3 gives 11 here.
		tempDay = gz_year + 8;
		if (tempDay >= 12)
			tempDay = tempDay % 12;
		if (tempDay == gz_day) {
			specName += "岁破  ";
		}
		tempDay = gz_year - 4;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "岁德  ";
		}
		// Offsets from the 岁德 value just computed, not from gz_year. With gz_year 3 that value is
		// 11, so this gives 5.
		tempDay = tempDay - 6;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "岁德合  ";
		}
		tempDay = gz_year - 3;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "病符  ";
		}
		tempDay = gz_year - 2;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "死符  ";
		}
		tempDay = gz_year - 6;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "白虎  ";
		}
		tempDay = gz_year - 9;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "五虚  ";
		}
		tempDay = gz_year - 11;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "九空  ";
		}
		tempDay = gz_year - 8;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "大耗  ";
		}
		tempDay = gz_year + 2;
		if (tempDay >= 12)
			tempDay = tempDay % 12;
		if (tempDay == gz_day) {
			specName += "岁刃  ";
		}
		tempDay = gz_year - 1;
		if (tempDay < 0)
			tempDay = tempDay + 12;
		if (tempDay == gz_day) {
			specName += "吊客  ";
		}
		tempDay = gz_year + 3;
		if (tempDay >= 12)
			tempDay = tempDay % 12;
		if (tempDay == gz_day) {
			specName += "勾陈  ";
		}

		// Adds stem-specific names for gz_yearTem 0 to 9. Any other value, including -1, takes the
		// default and discards every name found so far.
		switch (gz_yearTem) {
		case 0:
			tempDay = 4;
			if (tempDay == gz_day)
				specName += "岁建  "; // 甲子

			tempDay = 1;
			if (tempDay == gz_day)
				specName += "鸣吠  ";

			tempDay = 2;
			if (tempDay == gz_day)
				specName += "甲刃  ";

			tempDay = 10;
			if (tempDay == gz_day)
				specName += "甲禄  ";

			tempDay = 8;
			if (tempDay == gz_day)
				specName += "拄地  ";

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "甲乙寡  ";
			break;// 甲
		case 1:
			tempDay = 5;
			if (tempDay == gz_day)
				specName += "岁建  ";// 乙丑

			tempDay = 10;
			if (tempDay == gz_day)
				specName += "鸣吠  ";

			tempDay = 11;
			if (tempDay == gz_day)
				specName += "乙刃  ";

			tempDay = 0;
			if (tempDay == gz_day)
				specName += "乙禄  ";

			tempDay = 8;
			if (tempDay == gz_day)
				specName += "拄地  ";

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "甲乙寡  ";
			break;// 乙
		case 2:
			tempDay = 6;
			if (tempDay == gz_day)
				specName += "岁建  ";// 丙寅

			tempDay = 1;
			if (tempDay == gz_day)
				specName += "鸣吠  ";

			tempDay = 5;
			if (tempDay == gz_day)
				specName += "丙丁孤  ";

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "丙禄  ";

			tempDay = 7;
			if (tempDay == gz_day)
				specName += "拄地  ";

			tempDay = 9;
			if (tempDay == gz_day)
				specName += "丙丁寡  ";
			break;// 丙
		case 3:
			tempDay = 7;
			if (tempDay == gz_day)
				specName += "岁建  "; // 丁卯

			tempDay = 10;
			if (tempDay == gz_day)
				specName += "鸣吠  ";

			tempDay = 9;
			if (tempDay == gz_day)
				specName += "丙丁寡  ";

			tempDay = 2;
			if (tempDay == gz_day)
				specName += "丙丁孤  ";

			tempDay = 4;
			if (tempDay == gz_day)
				specName += "丁禄  ";

			tempDay = 7;
			if (tempDay == gz_day)
				specName += "拄地  ";
			break;// 丁
		case 4:
			tempDay = 8;
			if (tempDay == gz_day)
				specName += "岁建  ";// 戊辰

			tempDay = 4;
			if (tempDay == gz_day)
				specName += "戊己鸣吠  ";

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "戊己孤  "; // 多不要

			tempDay = 4;
			if (tempDay == gz_day)
				specName += "戊禄  ";

			tempDay = 2;
			if (tempDay == gz_day)
				specName += "戊己寡  "; // 多不要
			break;// 戊
		case 5:
			tempDay = 9;
			if (tempDay == gz_day)
				specName += "岁建  ";// 己巳

			tempDay = 4;
			if (tempDay == gz_day)
				specName += "戊己鸣吠  ";

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "戊己孤  "; // 多不要

			tempDay = 5;
			if (tempDay == gz_day)
				specName += "己禄  ";

			tempDay = 1;
			if (tempDay == gz_day)
				specName += "戊己寡  "; // 多不要
			break;// 己
		case 6:
			tempDay = 10;
			if (tempDay == gz_day)
				specName += "岁建  ";// 庚午

			tempDay = 7;
			if (tempDay == gz_day)
				specName += "鸣吠  "; // 很毒

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "庚壬孤  ";

			tempDay = 6;
			if (tempDay == gz_day)
				specName += "庚辛寡  ";

			tempDay = 6;
			if (tempDay == gz_day)
				specName += "庚禄  ";
			break;// 庚
		case 7:
			tempDay = 11;
			if (tempDay == gz_day)
				specName += "岁建  ";// 辛未

			tempDay = 7;
			if (tempDay == gz_day)
				specName += "鸣吠  "; // 很毒

			tempDay = 3;
			if (tempDay == gz_day)
				specName += "庚壬孤  ";

			tempDay = 7;
			if (tempDay == gz_day)
				specName += "辛禄  ";

			tempDay = 0;
			if (tempDay == gz_day)
				specName += "庚辛寡  ";
			break;// 辛
		case 8:
			tempDay = 0;
			if (tempDay == gz_day)
				specName += "岁建  ";// 壬寅
			tempDay = 7;
			if (tempDay == gz_day)
				specName += "鸣吠  "; // 很毒
			tempDay = 4;
			if (tempDay == gz_day)
				specName += "癸丁寡  ";
			tempDay = 9;
			if (tempDay == gz_day)
				specName += "壬癸孤  ";
			tempDay = 8;
			if (tempDay == gz_day)
				specName += "壬禄  ";
			break;// 壬
		case 9:
			tempDay = 1;
			if (tempDay == gz_day)
				specName += "岁建  ";// 癸酉
			tempDay = 9;
			if (tempDay == gz_day)
				specName += "鸣吠  "; // 很毒
			tempDay = 4;
			if (tempDay == gz_day)
				specName += "癸丁寡  ";
			tempDay = 9;
			if (tempDay == gz_day)
				specName += "壬癸孤  ";
			tempDay = 10;
			if (tempDay == gz_day)
				specName += "癸禄  ";
			break;// 癸
		default:
			specName = null;
		}

		// 特殊利、忌日捡查
		if (specName != null && specName.length() == 0)
			specName = null;
		// A month branch of 11 becomes -1 before the second pass.
		if (gz_month > 10)
			gz_month = gz_month - 12;
		// In the second pass, the chain through gz_month 10 picks a name, and the chain that
		// follows can then overwrite it. For example, gz_month 5 with gz_day 7 first gets 不将 and
		// is then replaced by 受死.
		if (specName == null) {
			if (gz_month == -1 /* 子 */) {
				if (gz_day == 0) {
					if (gz_yearTem == 4)
						specName = "小往亡";// 甲子的鬼捡
					else
						specName = ""; // 利
					specName += "五墓  ";
					specName += "司命  ";
					specName += "晦日  ";
				} else if (gz_day == 1)
					specName = "死神";
				else if (gz_day == 2)
					specName = "神后";
				else if (gz_day == 6) {
					specName = "岁会  ";
				} else if (gz_day == 7)
					specName = "益后";
			} else if (gz_month == 0 /* 丑 */) {
				if (gz_day == 0) {
					specName = "土府  ";
				}
			} else if (gz_month == 1 /* 寅 */) {
				specName = "天罗";
			} else if (gz_month == 3 /* 卯 */) {
				if (gz_day == 2 || gz_day == 8)
					specName = "月破  ";
				else if (gz_day == 5)
					specName = "小晦";
			} else if (gz_month == 4 /* 辰 */) {
				if (gz_day == 6)
					specName = "小晦";
			} else if (gz_month == 5 /* 巳 */) {
				if (gz_day == 7)
					specName = "不将";
				if (gz_day == 11) {
					specName = "月煞  ";
					specName += "天后";
				}
			} else if (gz_month == 6) {
				if (gz_day == 1) {
					specName = "月害  ";
					specName += "地火  ";
					specName += "小晦";
				}
				if (gz_day == 2 || gz_day == 8)
					specName = "月破  ";
			} else if (gz_month == 7 /* 申 */) {
				if (gz_day == 9)
					specName = "临官";
				if (gz_day == 11)
					specName = "益后";
			} else if (gz_month == 8 /* 酉 */) {
				if (gz_day == 3) {
					specName = "地火";
					specName += "小晦";
				}
			} else if (gz_month == 9 /* 戊 */) {
				if (gz_day == 4)
					specName = "小晦";
				if (gz_day == 6)
					specName = "生气";
			} else if (gz_month == 10/* 亥 */) {
				if (gz_day == 5) {
					specName = "月害  ";
					specName += "地火  ";
				}
				if (gz_day == 8) {
					specName = "临官  ";
					specName += "不将";
				}
				if (gz_day == 11)
					specName = "死神";
			}
			if (gz_month == 9 /* 戊 */ || gz_month == 5 /* 巳 */) {
				if (gz_day == 0) {
					specName = "伏断  ";
					specName += "受死  ";
					specName += "天贼  ";
					specName += "九坎  ";
					specName += "九焦";
				} else if (gz_day == 5) {
					specName = "九烂  ";
					specName += "九空  ";
					specName += "复日";
				} else if (gz_day == 6) {
					specName = "生气";
				} else if (gz_day == 7)
					specName = "受死";
			} else if (gz_month == -3 /* 申、丑 */) {
				if (gz_day == 4)
					specName = "死气";
				else if (gz_day == 8)
					specName = "九空";
			} else if (gz_month == 4 /* 辰 */ || gz_month == -4 /* 申、辰 */) {
				if (gz_day == 3 || gz_day == 5 || gz_day == 9 || gz_day == 11)
					specName = "九空";
			} else if (gz_month == 10/* 亥 */ || gz_month == -4 /* 亥、丑 */) {
				if (gz_day == 0 || gz_day == 6)
					specName = "九坎";
			} else if (gz_month == -2 /* 午、戌 */) {
				if (gz_day == 3 || gz_day == 4)
					specName = "受死";
				else if (gz_day == 7 || gz_day == 9)
					specName = "伏断";
				else if (gz_day == 10 || gz_day == 11)
					specName = "七坎";
			} else if (gz_month == 2 /* 寅 */ || gz_month == -2 /* 寅、午 */) {
				if (gz_day == 9 || gz_day == 10)
					specName = "普护";
				else if (gz_day == 0)
					specName = "九烂";
				else if (gz_day == 6)
					specName = "九焦";
				else if (gz_day == 8 || gz_day == 11)
					specName = "七焦";
			} else if (gz_month == -1 /* 子、辰、申 */
					|| gz_month == -3 /* 丑、申、酉 */
					|| gz_month == -4 /* 亥、丑、卯 */
					|| gz_month == -5 /* 亥、辰、未 */) {
				if (gz_day == 1) {
					specName += "受死  ";
					specName += "九空";
				}
			} else if (gz_month == -5 /* 巳、未、亥 */
					|| gz_month == -6 /* 午 、戌、寅 */) {
				if (gz_day == 1) {
					specName += "伏断  ";
					specName += "九坎";
				}
				if (gz_day == 3)
					specName += "受死";
			} else if (gz_month == -7 /* 申、子、辰 */
					|| gz_month == -8 /* 寅、午、戌 */
					|| gz_month == -9 /* 巳、酉、丑 */
					|| gz_month == -10/* 亥、卯、未 */) {
				if (gz_day == 0) {
					specName += "伏断  ";
					specName += "九坎";
				}
				if (gz_day == 2) {
					specName += "受死";
					if (gz_month == -8)
						specName += "小晦";
				}
			}
		}

		// The third pass runs only when both earlier passes found nothing. The first matching
		// condition wins, and null is returned when none matches.
		if (specName == null) {
			// Packs lunar month and day as MMDD, so month 6 day 15 gives 615, which is in the 天狱
			// list below.
			int festivalDate = lm * 100 + ld;
			if (lm == 11 && ld > 24 && gz_day == 0 && (gz_yearTem == 3
					|| gz_yearTem == 7 || gz_month == 0 || gz_month == 4))
				specName = "交尾日";
			else if (festivalDate == 1220416 || festivalDate == 1030506
					|| festivalDate == 1210428 || festivalDate == 930917
					|| festivalDate == 720621 || lm == 11 && ld == 24
					|| festivalDate == 615 || festivalDate == 715
					|| festivalDate == 229) // 天狱日
				specName = "天狱";
			else if (lm == 1 && ld == 2 || festivalDate == 120404
					|| festivalDate == 430920 || festivalDate == 430305
					|| festivalDate == 810417 || festivalDate == 11225
					|| festivalDate == 110624 || festivalDate == 111012
					|| festivalDate == 50724 || festivalDate == 51005)
				specName = "浮沙";
			else if (lm == 5 && ld == 17 || festivalDate == 90906
					|| festivalDate == 770208 || festivalDate == 470405
					|| festivalDate == 120120 || festivalDate == 110204
					|| festivalDate == 110507)
				specName = "青龙返日"; // 利
			else if (festivalDate == 90401 || festivalDate == 70101
					|| festivalDate == 810822 || lm == 12 && ld == 3
					|| lm == 6 && ld == 23 || lm == 3 && ld == 13
					|| festivalDate == 320222 || festivalDate == 10520)
				specName = "鸣鸡"; // 利
			else if (lm == 6 && ld == 11 || festivalDate == 81219
					|| lm == 2 && ld == 15 || festivalDate == 90602) // 天吉
				specName = "天吉"; // 利
			else if (lm == 11 && ld > 25 && (gz_month == 9
					&& (gz_day == 0 || gz_day == 1 || gz_day == 6
							|| gz_day == 7 || gz_day == 9 || gz_day == 11)
					|| gz_month == 7 && (gz_day == 0 || gz_day == 1 || gz_day == 3
							|| gz_day == 6 || gz_day == 7 || gz_day == 10
							|| gz_day == 11) || gz_month == 4 && gz_day == 4))
				specName = "阴错";
			else if (lm == 11 && ld > 25 && (gz_month == 9
					&& (gz_day == 0 || gz_day == 1 || gz_day == 2
							|| gz_day == 4 || gz_day == 6 || gz_day == 7
							|| gz_day == 8 || gz_day == 10 || gz_day == 11)
					|| gz_month == 7 && (gz_day == 0 || gz_day == 1 || gz_day == 2
							|| gz_day == 4 || gz_day == 5 || gz_day == 6
							|| gz_day == 7 || gz_day == 8 || gz_day == 10)
					|| gz_month == 6 && (gz_day == 0 || gz_day == 1 || gz_day == 2
							|| gz_day == 4 || gz_day == 6 || gz_day == 7
							|| gz_day == 8 || gz_day == 10 || gz_day == 11)
					|| gz_month == 4 && (gz_day == 2 || gz_day == 3
							|| gz_day == 6 || gz_day == 8 || gz_day == 9)
					|| gz_month == 3 && (gz_day == 2 || gz_day == 3
							|| gz_day == 5 || gz_day == 6 || gz_day == 8
							|| gz_day == 9 || gz_day == 11)
					|| gz_month == 2 && (gz_day == 2 || gz_day == 3
							|| gz_day == 5 || gz_day == 6 || gz_day == 8
							|| gz_day == 11)
					|| gz_month == 0 && (gz_day == 3 || gz_day == 8
							|| gz_day == 9 || gz_day == 10 || gz_day == 11)
					|| gz_month == 9 && gz_day == 4))
				specName = "四相大时";
			else if (gz_day == 6 && (lm == 2 || lm == 5 || lm == 7 || lm == 10))
				specName = "土瘟"; // 利入仓宜合帐
			else if (gz_day == 0 && (lm == 11 || lm == 12) && gz_yearTem == 4)
				specName = "大时";
			else if (festivalDate == 102 || festivalDate == 112
					|| festivalDate == 122 || festivalDate == 151
					|| festivalDate == 191 || festivalDate == 212
					|| festivalDate == 221 || festivalDate == 291
					|| festivalDate == 331 || festivalDate == 381
					|| festivalDate == 401 || festivalDate == 421
					|| festivalDate == 501 || festivalDate == 512
					|| festivalDate == 531 || festivalDate == 591
					|| festivalDate == 611 || festivalDate == 641
					|| festivalDate == 712 || festivalDate == 722
					|| festivalDate == 752 || festivalDate == 812
					|| festivalDate == 822 || festivalDate == 831
					|| festivalDate == 842 || festivalDate == 852
					|| festivalDate == 891 || festivalDate == 922)
				specName = "上朔";// 天赦
			else if (lm == 11 && ld > 25
					|| gz_dayTem == 1 || gz_dayTem == 3
					|| gz_dayTem == 5 // 阴天赦
					|| gz_dayTem == 7 || gz_dayTem == 9)
				specName = "月恩";
			else if (lm == 3 && ld == 24 || lm == 6 && ld == 24
					|| lm == 9 && ld == 23 || lm == 12 && ld == 22)
				specName = "四相";
			else if (lm == 11 && ld > 25 && gz_dayTem == 4) // 阴专日
				specName = "天愿";
			else if (festivalDate == 110223 || festivalDate == 270
					|| festivalDate == 420 || festivalDate == 35
					|| festivalDate == 618 || festivalDate == 101611
					|| festivalDate == 71215 || festivalDate == 81008)
				specName = "护日"; // 吉
			else if (festivalDate == 211107 || festivalDate == 71107
					|| festivalDate == 11215 || festivalDate == 51015
					|| festivalDate == 80927)
				specName = "敕命";
			else if (gz_dayTem == 5 || gz_dayTem == 6) // 壬、癸日
				specName = "天恩";
			else if (festivalDate == 30221 || festivalDate == 30508
					|| festivalDate == 320 || festivalDate == 41007)
				specName = "祭献";
			else if (lm == 12 && (gz_month == 1 /* 寅 */
					|| gz_month == 2 /* 卯 */ || gz_month == 5 /* 巳 */
					|| gz_month == 6 /* 午 */ || gz_month == 9 /* 酉 */
					|| gz_month == 10/* 戌 */ || gz_month == -6 /* 午、戌、寅 */))
				specName = "上吉";
			else if (lm == 3 && (gz_dayTem == 0 || gz_dayTem == 1
					|| gz_dayTem == 3 || gz_dayTem == 6))
				specName = "吉期";
			else if (lm == 4 && (gz_dayTem == 1 || gz_dayTem == 4
					|| gz_dayTem == 3 || gz_dayTem == 5))
				specName = "吉期";
			else if (lm == 5 && (gz_dayTem == 1 || gz_dayTem == 5
					|| gz_dayTem == 2 || gz_dayTem == 4))
				specName = "吉期";
			else if (lm == 11 && gz_day == 3)
				specName = "三合";
			else if (lm == 9 && ld > 23 || lm == 10 && ld < 6
					|| lm == 3 && (gz_day == 3 || gz_day == 6 || gz_day == 9)
					|| lm == 4 && (gz_day == 2 || gz_day == 4 || gz_day == 8)
					|| lm == 12 && (gz_day == 5 || gz_day == 11 || gz_day == 8))
				specName = "天仓";
		}
		return specName;
	}

	/**
	 * 计算农历日期并保存到当前实例,返回节日、农历日名称或月份名称
	 *
	 * @param yyyy
	 * @param mm
	 * @param dd
	 * @param skipFestival
	 * @return
	 */
	public String getLunarDayText(int yyyy, int mm, int dd, boolean skipFestival) {
		// Stores the converted year, month, month name and day on the instance before any early
		// return, for toString and the getters.
		int lunarDate = solarToLunar(yyyy, mm, dd);
		setLunarYear(lunarYear = lunarDate / 10000);
		lunarMonth = (lunarDate % 10000) / 100;
		setMonthName(monthNames[(lunarMonth - 1) % 12] + "月");
		this.lunarDay = lunarDate - lunarYear * 10000 - lunarMonth * 100;
		// Festival text wins when found. getFestival otherwise returns an empty string, which
		// fails the length test.
		if (!skipFestival) {
			String festival = getFestival(yyyy, mm, dd);
			if (festival.length() > 1) {
				return festival;
			}
		}
		// Day 1 is shown by its month name, such as 正月, and other days by getDayName. Neither path
		// marks a leap month.
		if (lunarDay != 1) {
			return getDayName(lunarDay);
		}
		return monthNames[(lunarMonth - 1) % 12] + "月";
	}

	/**
	 * 返回农历日的名称,如 初一、二十
	 */
	public String getDayName(int day) {
		// day must be 1 to 30. (day - 1) / 10 selects the prefix and (day - 1) % 10 the unit, so 1
		// gives 初一, 10 gives 初十, 15 gives 十五 and 21 gives 廿一.
		String[] yearDay = { "初", "十", "廿", "卅" };
		String[] NumDay = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };
		// 20 and 30 are special-cased because the formula would give 十十 and 廿十.
		if (day == 20) {
			return ("二十");
		} else if (day == 30) {
			return ("三十");
		} else {
			return (yearDay[(day - 1) / 10] + NumDay[(day - 1) % 10]);
		}
	}

	/**
	 * 返回某一天的农历节日、公历节日或节气名称,没有时返回空字符串
	 *
	 * @param yi
	 * @param mm
	 * @param dd
	 */
	public String getFestival(int yi, int mm, int dd) {
		// Checks lunar festivals first, then solar festivals, then the two solar terms of month
		// mm. The first hit is returned, and the empty string means none matched.
		String holidate = "";
		int lunarDate = solarToLunar(yi, mm, dd);
		// The month carries no leap flag, so a leap-month day is keyed like the same day of the
		// regular month.
		int lm = (lunarDate % 10000) / 100;
		int ld = lunarDate - (lunarDate / 10000) * 10000 - lm * 100;
		// The last day of the twelfth month is New Year's Eve, keyed "0100".
		if (lm == 12 && ld == getMonthDays(lunarDate / 10000, 12)) {
			lm = 1;
			ld = 0;
		}
		for (int i = 0; i < lunarFestivals.length; i++) {
			String d = lunarFestivals[i].split(" ")[0];
			String chinese = lunarFestivals[i].split(" ")[1];
			String m = lm + "";
			String s = ld + "";
			// Zero-pads both parts to match the four-digit keys, so month 1 day 5 becomes 0105.
			if (lm < 10)
				m = "0" + lm;
			if (ld < 10)
				s = "0" + ld;
			if (d.trim().equals((m + s).trim()))
				return chinese;
		}
		for (int i = 0; i < solarFestivals.length; i++) {
			// Reaching certain positions in an early year ends the whole scan, not just that
			// entry. For 1920, index 19 (0701) stops it, so no entry from there on can match.
			if (i == solarFestivals.length && yi < 1893
					|| i + 3 == solarFestivals.length && yi < 1999
					|| i + 6 == solarFestivals.length && yi < 1942
					|| i + 10 == solarFestivals.length && yi < 1949
					|| i == 19 && yi < 1921 || i == 20 && yi < 1933
					|| i == 22 && yi < 1976) {
				break;
			}
			String d = solarFestivals[i].split(" ")[0];
			String chinese = solarFestivals[i].split(" ")[1];
			String m = mm + "";
			String s = dd + "";
			if (mm < 10)
				m = "0" + mm;
			if (dd < 10)
				s = "0" + dd;
			if (d.trim().equals((m + s).trim()))
				return chinese;
		}
		int firstDate = (mm - 1) * 2;
		int secondDate = (mm - 1) * 2 + 1;
		// getTermDayPair yields first * 100 + second for month mm, so / 100 and % 100 recover each
		// term's day. A term falling on dd returns its name from solarTerms.
		if (dd == getTermDayPair(yi, mm) / 100) {
			return solarTerms[firstDate];
		} else if (dd == getTermDayPair(yi, mm) % 100) {
			return solarTerms[secondDate];
		}
		return holidate;
	}

	/**
	 * The next solarToLunar call overwrites this value.
	 */
	public void setLeapMonth(int leapMonth) {
		this.leapMonth = leapMonth;
	}

	/**
	 * Maps each of the twelve labels to the same index in auspiciousActivities and
	 * inauspiciousActivities. It builds 宜:, a tab, the do list, a dash, 忌:, a tab and the avoid
	 * list, and returns an empty string for an unknown label. The == tests compare references and
	 * match only because the labels in dayNames and here are string literals, which Java interns;
	 * an equal string built at runtime would return the empty string.
	 */
	public String getDayFortune(String s) {

		String uglyIndex = "";

		if (s == "建")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[0] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[0];
		if (s == "除")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[1] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[1];
		if (s == "满")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[2] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[2];
		if (s == "平")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[3] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[3];
		if (s == "定")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[4] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[4];
		if (s == "执")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[5] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[5];
		if (s == "破")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[6] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[6];
		if (s == "危")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[7] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[7];
		if (s == "成")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[8] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[8];
		if (s == "收")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[9] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[9];
		if (s == "开")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[10] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[10];
		if (s == "闭")
			uglyIndex = "宜:" + "\t" + auspiciousActivities[11] + "-" + "忌:"
					+ "\t" + inauspiciousActivities[11];

		return uglyIndex;
	}

    public String getMonthName() {
		return monthName;
	}

    public void setMonthName(String monthName) {
		this.monthName = monthName;
	}


    @Override
    public String toString() {
		// Requires getLunarDayText to have run, since with the initial lunarMonth 0 the index (0 -
		// 1) % 12 is -1 and throws. 正月初一 prints 农历 followed by the year, other first days print
		// the month name, and every other day prints its day name. The == against 正 matches
		// because both sides are the same interned literal.
		return (monthNames[(lunarMonth - 1) % 12] == "正" && getDayName(lunarDay).equals("初一")) ? "农历"
				+ lunarYear + "年" : !getDayName(lunarDay).equals("初一") ? getDayName(lunarDay)
				: monthNames[(lunarMonth - 1) % 12] + "月";
	}
}
