package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.HeartWaringSetting;

/**
 * The heart-rate alarm as the watch holds it.
 */
public class HeartWaringData {
    private boolean success;
    private HeartWaringSetting heartWaringSetting;

    public HeartWaringData(boolean success, HeartWaringSetting heartWaringSetting) {
        this.success = success;
        this.heartWaringSetting = heartWaringSetting;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public HeartWaringSetting getHeartWaringSetting() {
        return heartWaringSetting;
    }

    @Override
    public String toString() {
        return "HeartWaringData{" +
                "success=" + success +
                ", heartWaringSetting=" + heartWaringSetting +
                '}';
    }
}
