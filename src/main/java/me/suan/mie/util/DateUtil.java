/*
 * Formats timestamps for display, either by a pattern in the default locale or as a relative age
 * that falls back to a date after a week.
 */
package me.suan.mie.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;
    // 小于这个值的时间戳按秒计
    private static final long SECONDS_BOUND = 100000000000L;

    private DateUtil() {
    }

    public static String getDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * mie、评论、消息的发布时间：刚刚、N分钟前、N小时前、N天前，一周以前显示日期
     */
    public static String getAbstractTime(long time) {
        // Values below 1e11 are taken as seconds, so 1.5e9 becomes 1.5e12 ms.
        long timeMillis = time < SECONDS_BOUND ? time * 1000 : time;
        // A future time gives a negative delta and so shows 刚刚.
        long delta = System.currentTimeMillis() - timeMillis;
        if (delta < MINUTE) {
            return "刚刚";
        } else if (delta < HOUR) {
            // Integer division floors: 119 s gives 1分钟前, and 36 h later gives 1天前.
            return delta / MINUTE + "分钟前";
        } else if (delta < DAY) {
            return delta / HOUR + "小时前";
        } else if (delta < 7 * DAY) {
            return delta / DAY + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(timeMillis);
        // Past a week, a date in the current year leaves out the year.
        if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            return getDate(timeMillis, "MM-dd");
        }
        return getDate(timeMillis, "yyyy-MM-dd");
    }
}
