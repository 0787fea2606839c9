/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.response;

/**
 * Unsubscribe result: 0 success, see BleConnectResponse for the codes.
 */
public interface BleUnnotifyResponse {
    void onResponse(int code);
}
