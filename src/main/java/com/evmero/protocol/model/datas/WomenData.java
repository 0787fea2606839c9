package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EWomenStatus;

/**
 * The women function's state and the period record the watch holds: the fields every
 * WomenSetting form shares (the pregnancy form leaves the two lengths 0).
 */
public class WomenData {
    private boolean success;
    private EWomenStatus womenStatus;
    private int menseLength;
    private int menesInterval;
    private TimeData menesLasterday;

    public WomenData(boolean success, EWomenStatus womenStatus, int menseLength, int menesInterval, TimeData menesLasterday) {
        this.success = success;
        this.womenStatus = womenStatus;
        this.menseLength = menseLength;
        this.menesInterval = menesInterval;
        this.menesLasterday = menesLasterday;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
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

    @Override
    public String toString() {
        return "WomenData{" +
                "success=" + success +
                ", womenStatus=" + womenStatus +
                ", menseLength=" + menseLength +
                ", menesInterval=" + menesInterval +
                ", menesLasterday=" + menesLasterday +
                '}';
    }
}
