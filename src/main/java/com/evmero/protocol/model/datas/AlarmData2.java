/*
 * Holds an EMultiAlarmOprate and an Alarm2Setting list, both fixed by the constructor because
 * there are no setters. The getters hand them back unchanged, and toString joins the two.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

/**
 * A multi-alarm answer: what happened and the stored alarm list after it.
 */
public class AlarmData2  {
    private EMultiAlarmOprate oprate;
    /**
     * The list reference is kept as passed, not copied, so any later change the caller makes to
     * that list shows through getAlarm2SettingList.
     */
    private List<Alarm2Setting> alarm2SettingList;

    public AlarmData2(EMultiAlarmOprate oprate, List<Alarm2Setting> alarm2SettingList) {
        this.oprate = oprate;
        this.alarm2SettingList = alarm2SettingList;
    }

    public EMultiAlarmOprate getOprate() {
        return oprate;
    }

    public List<Alarm2Setting> getAlarm2SettingList() {
        return alarm2SettingList;
    }

    @Override
    public String toString() {
        return "AlarmData2{oprate=" + oprate + ", alarm2SettingList=" + alarm2SettingList + '}';
    }
}
