package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BreathData;

/**
 * Receives the breath rate and the progress while a detect runs (startDetectBreath).
 */
public interface IBreathDataListener {
    void onDataChange(BreathData data);
}
