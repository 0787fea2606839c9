package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.ScreenSetting;

/**
 * The screen brightness as the watch holds it.
 */
public class ScreenLightData {
    private boolean success;
    private ScreenSetting screenSetting;

    public ScreenLightData(boolean success, ScreenSetting screenSetting) {
        this.success = success;
        this.screenSetting = screenSetting;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public ScreenSetting getScreenSetting() {
        return screenSetting;
    }

    @Override
    public String toString() {
        return "ScreenLightData{" +
                "success=" + success +
                ", screenSetting=" + screenSetting +
                '}';
    }
}
