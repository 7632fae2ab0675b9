/*
 * Formats the current moment as month, day and 24-hour time, using the default locale and time
 * zone.
 */
package me.suan.mie.util.helper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeHelper {

    /**
     * 获得当前时间的字符串格式
     */
    public static String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日   HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
