package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface IConnectResponse {
    /**
     * @param code 0 connected, anything else the failure code
     */
    void connectState(int code, BleGattProfile profile, boolean isOadModel);
}
