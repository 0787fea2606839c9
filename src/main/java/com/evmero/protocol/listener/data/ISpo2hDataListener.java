package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.Spo2hData;

/**
 * Receives the blood-oxygen value and the progress while a detect runs (startDetectSPO2H).
 */
public interface ISpo2hDataListener {
    void onDataChange(Spo2hData data);
}
