package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.ScreenLightData;

public interface IScreenLightListener {
    /**
     * The screen brightness after a set or read.
     */
    void onScreenLightDataChange(ScreenLightData screenLightData);
}
