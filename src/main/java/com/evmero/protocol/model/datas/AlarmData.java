package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.settings.AlarmSetting;

import java.util.List;

/**
 * The old alarm list as the watch holds it.
 */
public class AlarmData {
    private boolean success;
    private List<AlarmSetting> alarmSettingList;

    public AlarmData(boolean success, List<AlarmSetting> alarmSettingList) {
        this.success = success;
        this.alarmSettingList = alarmSettingList;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public List<AlarmSetting> getAlarmSettingList() {
        return alarmSettingList;
    }

    @Override
    public String toString() {
        return "AlarmData{" +
                "success=" + success +
                ", alarmSettingList=" + alarmSettingList +
                '}';
    }
}
