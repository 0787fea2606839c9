package com.evmero.protocol.listener.oad;

/**
 * Hears, on the main thread, the newest firmware version the maker's server holds for the
 * device number of the OadSetting.
 */
public interface OnGetOadVersionListener {
    /**
     * @param netVersion the server's newest version, e.g. "1.0.2"
     */
    void onNetVersion(String netVersion);

    /**
     * @param unknownDevice true when the server holds no firmware for the device number, false
     *                      when it gave no answer
     */
    void onCheckFail(boolean unknownDevice);
}
