package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;

/**
 * Hears one address connecting (status 2) or disconnecting (status 0).
 */
public interface IABleConnectStatusListener extends BleConnectStatusListener {
}
