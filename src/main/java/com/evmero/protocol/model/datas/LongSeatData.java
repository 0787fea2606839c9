package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.LongSeatSetting;

/**
 * The long-seat reminder as the watch holds it.
 */
public class LongSeatData {
    private boolean success;
    private LongSeatSetting longSeatSetting;

    public LongSeatData(boolean success, LongSeatSetting longSeatSetting) {
        this.success = success;
        this.longSeatSetting = longSeatSetting;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public LongSeatSetting getLongSeatSetting() {
        return longSeatSetting;
    }

    @Override
    public String toString() {
        return "LongSeatData{" +
                "success=" + success +
                ", longSeatSetting=" + longSeatSetting +
                '}';
    }
}
