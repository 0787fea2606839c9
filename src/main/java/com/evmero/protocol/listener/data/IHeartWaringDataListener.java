package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.HeartWaringData;

public interface IHeartWaringDataListener {
    /**
     * The heart-rate alarm after a set or read.
     */
    void onHeartWaringDataChange(HeartWaringData heartWaringData);
}
