package com.evmero.protocol.listener.oad;

import java.io.File;

/**
 * Hears, on the main thread, whether the maker's server holds newer firmware than the
 * OadSetting's device version, and the firmware file when it does.
 */
public interface OnUpdateCheckListener {
    /**
     * @param netVersion the server's newest version for the device number
     * @param isNewer    true when netVersion is newer than the setting's device version
     * @param file       the firmware fetched from the server when isNewer, else null
     */
    void onCheckSuccess(String netVersion, boolean isNewer, File file);

    /**
     * @param unknownDevice true when the server holds no firmware for the device number, false
     *                      when it gave no answer
     */
    void onCheckFail(boolean unknownDevice);
}
