package com.evmero.protocol.listener.data;

public interface ISOSListener {
    /**
     * SOS pressed on the watch.
     */
    void sos();
}
