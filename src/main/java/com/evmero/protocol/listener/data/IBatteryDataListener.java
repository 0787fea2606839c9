package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BatteryData;

/**
 * Receives the battery level the watch reports (readBattery).
 */
public interface IBatteryDataListener {
    void onDataChange(BatteryData data);
}
