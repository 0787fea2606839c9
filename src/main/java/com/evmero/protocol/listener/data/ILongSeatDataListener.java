package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.LongSeatData;

public interface ILongSeatDataListener {
    /**
     * The long-seat reminder after a set or read.
     */
    void onLongSeatDataChange(LongSeatData longSeat);
}
