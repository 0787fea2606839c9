package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Dates as "yyyy-MM-dd" text, in the phone's time zone.
 */
public class DateUtil  {
    private static final String DAY_FORMAT = "yyyy-MM-dd";

    /**
     * The day n days from today (n may be negative), as yyyy-MM-dd.
     */
    public static String getoffetday(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, day);
        return new SimpleDateFormat(DAY_FORMAT, Locale.ROOT).format(calendar.getTime());
    }

    /**
     * Whole days from {@code to} up to {@code from}: positive when {@code to} is before
     * {@code from}. So getDiffDaybetweenDate(getToday(), expireDate) is positive once the expiry
     * date has passed. Text that is not a yyyy-MM-dd date counts as long past (1970-01-01).
     */
    public static int getDiffDaybetweenDate(String from, String to) {
        return (int) TimeUnit.MILLISECONDS.toDays(dayStart(from) - dayStart(to));
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getToday() {
        return getoffetday(0);
    }

    /**
     * True when year, month and day form a real calendar date (Feb 29 only in leap years).
     */
    public static boolean isDateVailt(TimeData timeData) {
        if (timeData == null || timeData.getYear() < 1 || timeData.getMonth() < 1 || timeData.getMonth() > 12 || timeData.getDay() < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(timeData.getYear(), timeData.getMonth() - 1, 1);
        return timeData.getDay() <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Midnight UTC of the date, so that a daylight-saving change never shortens a day.
     */
    private static long dayStart(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DAY_FORMAT, Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return date == null ? 0 : format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
