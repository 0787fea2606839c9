package com.evmero.protocol.listener.data;

/**
 * Progress and end of a multi-packet origin read (SpO2, HRV, sport model).
 */
public interface IOriginProgressListener {
    /**
     * Index / total of the record just read, 0 to 1.
     */
    void onReadOriginProgress(float progress);

    void onReadOriginComplete();
}
