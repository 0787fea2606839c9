package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.TimeData;

import java.util.List;

public interface IECGReadIdListener {
    /**
     * At the end of the read: the start times of the stored recordings, which name them.
     */
    void onReadECGIdList(List<TimeData> idList);
}
