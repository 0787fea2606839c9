package com.evmero.protocol.util;

import android.util.Log;

/**
 * The SDK's log lines, all under one tag.
 */
public class VPLogger  {
    private static final String TAG = "VPOperateManager";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
