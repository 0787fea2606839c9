package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.BpData;

/**
 * Receives the blood pressure and the progress while a detect runs (startDetectBP).
 */
public interface IBPDetectDataListener {
    void onDataChange(BpData data);
}
