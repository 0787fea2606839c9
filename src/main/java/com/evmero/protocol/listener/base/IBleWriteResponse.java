package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Result code of one write: 0 success, anything else a failure.
 */
public interface IBleWriteResponse extends BleWriteResponse {
}
