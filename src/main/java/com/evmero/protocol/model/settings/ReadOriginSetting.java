/*
 * Holds options for reading raw data: a day value, a data position, a flag limiting the read to
 * one day, and a separate watchday value, all set in the constructor and changeable through
 * setters.
 */
package com.evmero.protocol.model.settings;

/**
 * 读取原始数据的时候的一些配置信息
 */
public class ReadOriginSetting {
    private int day;
    /**
     * The position is stored as given. There are no bounds checks here.
     */
    private int position;//数据的位置

    private boolean onlyReadOneDay;//是否只读取一天的数据
    private int watchday;

    public ReadOriginSetting(int day, int position, boolean onlyReadOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.onlyReadOneDay = onlyReadOneDay;
        this.watchday = watchday;
    }

    public int getWatchday() {
        return watchday;
    }

    public void setWatchday(int watchday) {
        this.watchday = watchday;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The getter name drops "only", while the setter keeps setOnlyReadOneDay. Both use the
     * onlyReadOneDay field.
     */
    public boolean isReadOneDay() {
        return onlyReadOneDay;
    }

    public void setOnlyReadOneDay(boolean onlyReadOneDay) {
        this.onlyReadOneDay = onlyReadOneDay;
    }

    @Override
    public String toString() {
        // Only day, position and the one-day flag are printed.
        return "ReadOriginSetting{" +
                "day=" + day +
                ", position=" + position +
                ", onlyReadOneDay=" + onlyReadOneDay +
                '}';
    }
}
