package com.evmero.protocol.listener.data;

public interface IDeviceControlPhone {
    /**
     * The watch asks to mute the ringing call.
     */
    void mutePhone();

    /**
     * The watch asks to hang up the call.
     */
    void rejectPhone();
}
