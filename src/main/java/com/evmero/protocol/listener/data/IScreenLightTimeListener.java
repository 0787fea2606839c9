package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.ScreenLightTimeData;

public interface IScreenLightTimeListener {
    /**
     * The screen-on time after a set or read.
     */
    void onScreenLightTimeDataChange(ScreenLightTimeData screenLightTimeData);
}
