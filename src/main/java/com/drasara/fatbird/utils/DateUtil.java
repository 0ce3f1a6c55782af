package com.drasara.fatbird.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text used by the tables and screens: days as yyyy-MM-dd, times as yyyy-MM-dd HH:mm:ss.
 */
public class DateUtil {

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    public static String toDateYYYYMMDD(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String toDateYYYYMMDDhhmmss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    /** Compact form yyyyMMddHHmmss (sync start time in a command string). */
    public static String toDateYYYYMMDDhhmmss2(Date date) {
        return format("yyyyMMddHHmmss", date);
    }

    public static String getCurrentDateymd() {
        return toDateYYYYMMDD(new Date());
    }

    /** Now as yyyy-MM-dd-HH-mm-ss, usable in file names. */
    public static String getCurrentDateymdhms() {
        return format("yyyy-MM-dd-HH-mm-ss", new Date());
    }

    /** Now as yyyyMMddHHmmss, the time part of an audio file name. */
    public static String getDatatime() {
        return toDateYYYYMMDDhhmmss2(new Date());
    }

    /** Minutes since midnight. */
    public static int getCurrentMinutes() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The current month as the number yyyyMM, as SQLite strftime('%Y%m') gives it. */
    public static int getCurrentMonth() {
        return Integer.parseInt(format("yyyyMM", new Date()));
    }

    /** The current week as the number yyyyWW, as SQLite strftime('%Y%W') gives it (weeks start on Monday, week 00 before the first Monday). */
    public static int getCurrentWeek() {
        Calendar c = Calendar.getInstance();
        int week = (c.get(Calendar.DAY_OF_YEAR) + 6 - (c.get(Calendar.DAY_OF_WEEK) + 5) % 7) / 7;
        return c.get(Calendar.YEAR) * 100 + week;
    }

    /** Parses yyyy-MM-dd (a longer text keeps only its date); null if it is not a date. */
    public static Date toDate(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
        } catch (ParseException e) {
            return null;
        }
    }

    /** The yyyy-MM-dd day as a Calendar at midnight; now if the text is not a date. */
    public static Calendar getCalendarDate(String day) {
        Calendar c = Calendar.getInstance();
        Date date = toDate(day);
        if (date != null) {
            c.setTime(date);
        }
        return c;
    }

    public static String getYYYYMM(Calendar calendar) {
        return format("yyyy-MM", calendar.getTime());
    }

    public static Date dateAddDay(Date date, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    private static boolean isCJK(Context context) {
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        return lang.equals("zh") || lang.equals("ja");
    }

    /** Year and month for titles in the app's language. */
    public static SimpleDateFormat getYYYYMM(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat(isCJK(context) ? "yyyy年MM月" : "MMM yyyy", locale);
    }

    /** Month and day for titles in the app's language. */
    public static SimpleDateFormat getMMDD(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return new SimpleDateFormat(isCJK(context) ? "MM月dd日" : "MMM dd", locale);
    }
}
