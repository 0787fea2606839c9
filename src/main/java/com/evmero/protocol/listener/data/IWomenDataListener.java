package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.WomenData;

public interface IWomenDataListener {
    /**
     * The women function after a set or read.
     */
    void onWomenDataChange(WomenData womenData);
}
