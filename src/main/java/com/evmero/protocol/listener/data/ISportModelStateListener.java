package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportModelStateData;

public interface ISportModelStateListener {
    /**
     * The sport mode's state after a start, stop or read.
     */
    void onSportModelStateChange(SportModelStateData sportModelStateData);
}
