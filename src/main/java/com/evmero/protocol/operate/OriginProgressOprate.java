package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IOriginProgressListener;

/**
 * A multi-packet origin read whose listener hears its progress and end the same way (SpO2, HRV,
 * sport model); only the records differ.
 */
public abstract class OriginProgressOprate<L extends IOriginProgressListener> extends MultiPacketOprate {
    protected L listener;

    public void handler(byte[] value, L listener) {
        this.listener = listener;
        onPacket(value);
    }

    @Override
    protected void onProgress(float progress) {
        listener.onReadOriginProgress(progress);
    }

    @Override
    protected void onComplete() {
        listener.onReadOriginComplete();
    }
}
