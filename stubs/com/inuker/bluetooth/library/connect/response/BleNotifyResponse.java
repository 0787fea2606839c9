/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

/**
 * Subscribe result (0 success, see BleConnectResponse for the codes) and every notified value.
 */
public interface BleNotifyResponse {
    void onResponse(int code);

    void onNotify(UUID service, UUID character, byte[] value);
}
