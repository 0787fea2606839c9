package com.evmero.protocol.listener.oad;

/**
 * Hears whether the scan after the enter-OAD command found the watch again in OAD mode.
 */
public interface OnFindOadDeviceListener {
    /**
     * @param mac the address of the watch, now offering the OAD service
     */
    void findOadDevice(String mac);

    /**
     * The scan ended without finding the watch in OAD mode.
     */
    void unFindOadDevice();
}
