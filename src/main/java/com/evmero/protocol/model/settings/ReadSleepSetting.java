/*
 * Holds options for reading sleep data: a day value, a watch data day and a one-day-only flag.
 */
package com.evmero.protocol.model.settings;

/**
 * 读取睡眠数据的时候的一些配置信息
 */
public class ReadSleepSetting {

    private int dayInt;

    private int watchDataDay;

    private boolean onlyReadOneDay;//是否只读取一天的数据

    /**
     * The parameter order is day, flag, watch day, which differs from the field order.
     * watchDataDay has no setter, so it stays as passed here.
     */
    public ReadSleepSetting(int dayInt, boolean onlyReadOneDay, int watchDataDay) {
        this.dayInt = dayInt;
        this.watchDataDay = watchDataDay;
        this.onlyReadOneDay = onlyReadOneDay;
    }

    public int getWatchDataDay() {
        return watchDataDay;
    }

    public int getDayInt() {
        return dayInt;
    }

    public void setDayInt(int dayInt) {
        this.dayInt = dayInt;
    }

    public boolean isReadOneDay() {
        return onlyReadOneDay;
    }

    public void setOnlyReadOneDay(boolean onlyReadOneDay) {
        this.onlyReadOneDay = onlyReadOneDay;
    }

    @Override
    public String toString() {
        // Only the one-day flag is printed.
        return "ReadOriginSetting{" +
                ", onlyReadOneDay=" + onlyReadOneDay +
                '}';
    }
}
