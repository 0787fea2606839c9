package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.ScreenStyleData;

public interface IScreenStyleListener {
    /**
     * The watch face style after a set or read.
     */
    void onScreenStyleDataChange(ScreenStyleData screenStyleData);
}
