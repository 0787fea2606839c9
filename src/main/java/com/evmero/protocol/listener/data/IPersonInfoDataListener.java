package com.evmero.protocol.listener.data;

/**
 * Receives the watch's answer to syncPersonInfo.
 */
public interface IPersonInfoDataListener {
    /**
     * @param success true when the watch took the person info
     */
    void onDataChange(boolean success);
}
