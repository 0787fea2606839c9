package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.NightTurnWristSetting;

/**
 * The night wrist-turn setting as the watch holds it.
 */
public class NightTurnWristeData {
    private boolean success;
    private NightTurnWristSetting nightTurnWristSetting;

    public NightTurnWristeData(boolean success, NightTurnWristSetting nightTurnWristSetting) {
        this.success = success;
        this.nightTurnWristSetting = nightTurnWristSetting;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public NightTurnWristSetting getNightTurnWristSetting() {
        return nightTurnWristSetting;
    }

    @Override
    public String toString() {
        return "NightTurnWristeData{" +
                "success=" + success +
                ", nightTurnWristSetting=" + nightTurnWristSetting +
                '}';
    }
}
