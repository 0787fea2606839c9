package com.evmero.protocol.listener.base;

import java.util.UUID;

/**
 * Hears every notified packet, raw, before it is parsed.
 */
public interface IBleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);
}
