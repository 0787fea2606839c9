package com.evmero.protocol.model.datas;

import java.util.Locale;

/**
 * A date and time as the watch sends it: on the wire year (2 bytes LE), month, day, hour,
 * minute, second.
 */
public class TimeData {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public TimeData(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSecond() {
        return second;
    }

    /**
     * The date as yyyy-MM-dd.
     */
    public String getDateForDb() {
        return String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day);
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "%s %02d:%02d:%02d", getDateForDb(), hour, minute, second);
    }
}
