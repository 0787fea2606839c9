package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hBreathBreakRemindData;

/**
 * Receives the watch's answer to settingSBBR and readSBBR.
 */
public interface ISpo2hBreathBreakRemainListener {
    void onDataChange(Spo2hBreathBreakRemindData data);
}
