package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FindDeviceData;

public interface IFindDeviceDatalistener {
    /**
     * The find-device switch after a set or read.
     */
    void onFindDeviceDataChange(FindDeviceData findDeviceData);
}
