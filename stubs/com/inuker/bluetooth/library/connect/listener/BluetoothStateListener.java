/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.listener;

/**
 * Hears the adapter turning on (true) or off (false).
 */
public interface BluetoothStateListener {
    void onBluetoothStateChanged(boolean openOrClosed);
}
