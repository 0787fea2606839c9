/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.utils;

import android.util.Log;

/**
 * Logs of the BLE client.
 */
public class BluetoothLog {
    private static final String TAG = "BluetoothLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
