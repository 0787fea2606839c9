package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TimeData;

public interface IECGReadDataListener {
    /**
     * At the end of the read: the recording that starts at startTime, its samples in order.
     */
    void onReadECGData(TimeData startTime, int[] ecgData);
}
