/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.response;

/**
 * Write result: 0 success, see BleConnectResponse for the codes.
 */
public interface BleWriteResponse {
    void onResponse(int code);
}
