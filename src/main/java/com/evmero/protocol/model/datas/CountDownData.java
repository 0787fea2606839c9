package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.CountDownSetting;

/**
 * The count-down as the watch holds it.
 */
public class CountDownData {
    private boolean success;
    private CountDownSetting countDownSetting;

    public CountDownData(boolean success, CountDownSetting countDownSetting) {
        this.success = success;
        this.countDownSetting = countDownSetting;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public CountDownSetting getCountDownSetting() {
        return countDownSetting;
    }

    @Override
    public String toString() {
        return "CountDownData{" +
                "success=" + success +
                ", countDownSetting=" + countDownSetting +
                '}';
    }
}
