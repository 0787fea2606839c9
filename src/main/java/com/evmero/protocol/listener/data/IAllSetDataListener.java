package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.AllSetData;

/**
 * Receives the watch's answer to readSpo2hAutoDetect and settingSpo2hAutoDetect.
 */
public interface IAllSetDataListener {
    void onDataChange(AllSetData data);
}
