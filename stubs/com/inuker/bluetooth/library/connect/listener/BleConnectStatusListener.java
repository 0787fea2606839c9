/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Hears one address connecting (2, like BluetoothProfile.STATE_CONNECTED) or disconnecting (0).
 */
public interface BleConnectStatusListener {
    void onConnectStatusChanged(String mac, int status);
}
