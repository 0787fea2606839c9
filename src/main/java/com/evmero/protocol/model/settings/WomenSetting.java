/*
 * Carries the settings for one women's-health mode through three constructors: a menstrual cycle,
 * a cycle plus baby sex and birthday, or a pregnancy with its due date. Each constructor checks
 * its dates with DateUtil.isDateVailt and throws IllegalArgumentException on a date it rejects.
 * There are no setters, so the chosen constructor fixes the content. Fields a constructor does not
 * fill keep their defaults: null for objects and 0 for ints.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.util.DateUtil;

public class WomenSetting {
    private EWomenStatus womenStatus;//功能状态
    private int menseLength;//月经持续天数
    private int menesInterval;//月经周期
    private TimeData menesLasterday;//最后一次来月经时间
    private ESex babySex;//宝宝性别
    private TimeData babyBirthday;//宝宝生日
    private TimeData confinementDay;//预产期

    /**
     * The date is checked before any field is assigned, so a rejected date leaves no object.
     */
    public WomenSetting(EWomenStatus status, int menseLength, int menesInterval, TimeData menesLasterday) {
        if (!DateUtil.isDateVailt(menesLasterday)) {
            throw new IllegalArgumentException("日期不合法");
        }
        this.womenStatus = status;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    /**
     * Chaining runs the last-period check first. A bad babyBirthday still throws after those
     * fields are set, and the partly built object is discarded.
     */
    public WomenSetting(EWomenStatus status, int menseLength, int menesInterval, TimeData menesLasterday, ESex babySex, TimeData babyBirthday) {
        this(status, menseLength, menesInterval, menesLasterday);
        if (DateUtil.isDateVailt(babyBirthday)==false) {
            throw new IllegalArgumentException("baby日期不合法");
        }
        this.babySex = babySex;
        this.babyBirthday = babyBirthday;
    }

    /**
     * This form never sets menseLength or menesInterval, so both read 0. babySex and babyBirthday
     * stay null.
     */
    public WomenSetting(EWomenStatus status, TimeData menesLasterday, TimeData confinementDay) {
        if (DateUtil.isDateVailt(menesLasterday)==false) {
            throw new IllegalArgumentException("最近一次月份经日期不合法");
        }
        // The due date is checked only after the last-period date passes, so when both are bad the
        // exception names the last-period date.
        if (DateUtil.isDateVailt(confinementDay)==false) {
            throw new IllegalArgumentException("预产期日期不合法");
        }
        this.womenStatus = status;
        this.menesLasterday = menesLasterday;
        this.confinementDay = confinementDay;
    }

    public EWomenStatus getWomenStatus() {
        return womenStatus;
    }

    public int getMenseLength() {
        return menseLength;
    }

    public int getMenesInterval() {
        return menesInterval;
    }

    public TimeData getMenesLasterday() {
        return menesLasterday;
    }

    public ESex getBabySex() {
        return babySex;
    }

    public TimeData getBabyBirthday() {
        return babyBirthday;
    }

    public TimeData getConfinementDay() {
        return confinementDay;
    }

    @Override
    public String toString() {
        return "WomenSetting{" +
                "womenStatus=" + womenStatus +
                ", menseLength=" + menseLength +
                ", menesInterval=" + menesInterval +
                ", menesLasterday=" + menesLasterday +
                ", babySex=" + babySex +
                ", babyBirthday=" + babyBirthday +
                ", confinementDay=" + confinementDay +
                '}';
    }
}
