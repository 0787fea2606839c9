package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartData;

/**
 * Receives each heart-rate reading while a manual detect runs (startDetectHeart).
 */
public interface IHeartDataListener {
    void onDataChange(HeartData data);
}
