package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.CountDownData;

public interface ICountDownListener {
    /**
     * The count-down after a set or read.
     */
    void onCountDownDataChange(CountDownData countDownData);
}
