/*
 * Formats and builds dates with a new SimpleDateFormat on each call, using Locale.CHINA and the
 * device's default time zone; parsing falls back to the current time.
 */
package com.example.thecloudmanagement.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间工具: dates as "yyyy-MM-dd", clock times as "HH:mm".
 */
public class TimeUtils {

    /**
     * SimpleDateFormat is not thread-safe, so a fresh instance per call avoids sharing one between
     * threads.
     */
    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 今天 yyyy-MM-dd
     */
    public static String getNowTime() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String gettime(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String gettime_hhmm(Date date) {
        return format("HH:mm", date);
    }

    /**
     * 当前时间 HH:mm
     */
    public static String getTime() {
        return format("HH:mm", new Date());
    }

    /**
     * 今天加上 days 天 (可为负数)
     */
    public static String getDateAfter(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across the ends of months and years: the last day of a month plus 1
        // gives the first day of the next.
        calendar.add(Calendar.DATE, days);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * yyyy-MM-dd 转成 Calendar, 用于时间选择器的默认日期; 无法解析时为今天
     */
    public static Calendar getdate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The parsed date has a time of 00:00, and the lenient default parser rolls
            // out-of-range parts over, so month 13 becomes January of the next year.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            // 保持今天
        }
        return calendar;
    }

    /**
     * 今年的1月1日
     */
    public static String getmYear_1() {
        // For example, the current year followed by "-01-01".
        return Calendar.getInstance().get(Calendar.YEAR) + "-01-01";
    }

    public static Date getNowTime_date() {
        return new Date();
    }

    public static String getNowTime_all() {
        return format("yyyy-MM-dd HH:mm:ss", new Date());
    }

    /**
     * 某月第一天, month 从1开始
     */
    public static String getSupportBeginDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, so the time is midnight and no part of the current time
        // leaks in.
        calendar.clear();
        // Calendar months start at 0, so month 2 becomes index 1, which is February.
        calendar.set(year, month - 1, 1);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * 某月最后一天, month 从1开始
     */
    public static String getSupportEndDayofMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum accounts for month length and leap years, so February of a leap year
        // ends on the 29th.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * 页头显示的日期, 如 2019年05月20日
     */
    public static String get_Time() {
        return format("yyyy年MM月dd日", new Date());
    }

    /**
     * 星期几
     */
    public static String StringData() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and minus 1 indexes the array, so
        // Sunday gives 星期日.
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
