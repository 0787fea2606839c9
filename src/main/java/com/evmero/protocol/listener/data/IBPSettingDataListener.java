package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpSettingData;

/**
 * Receives the watch's answer to settingDetectBP, readDetectBP and cancelAngioAdjust.
 */
public interface IBPSettingDataListener {
    void onDataChange(BpSettingData data);
}
