package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FatigueData;

/**
 * Receives the fatigue value and the progress while a detect runs (startDetectFatigue).
 */
public interface IFatigueDataListener {
    void onDataChange(FatigueData data);
}
