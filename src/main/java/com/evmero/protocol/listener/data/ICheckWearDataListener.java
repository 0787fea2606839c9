package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.CheckWearData;

public interface ICheckWearDataListener {
    /**
     * The wear-check switch after it was set.
     */
    void onCheckWearDataChange(CheckWearData checkWearData);
}
