/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/**
 * Result of a connect. Codes used by every response of this client: 0 success,
 * -1 failed (link or discovery failed, characteristic missing, not connected, GATT error),
 * -7 timeout.
 */
public interface BleConnectResponse {
    int SUCCESS = 0;
    int FAILED = -1;
    int TIMEOUT = -7;

    /**
     * @param data the discovered services on success, null otherwise
     */
    void onResponse(int code, BleGattProfile data);
}
