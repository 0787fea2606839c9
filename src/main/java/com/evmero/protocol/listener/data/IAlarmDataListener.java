package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AlarmData;

public interface IAlarmDataListener {
    /**
     * The old alarm list after a set or read.
     */
    void onAlarmDataChange(AlarmData alarmData);
}
