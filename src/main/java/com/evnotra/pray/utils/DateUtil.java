package com.evnotra.pray.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 当前Unix时间戳(秒), 十进制字符串, 如 "1500000000"
     */
    public static String currentTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 按格式格式化时间(本地时区)
     *
     * @param millis  毫秒时间
     * @param pattern SimpleDateFormat格式, 如 "yyyy-MM-dd"
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
