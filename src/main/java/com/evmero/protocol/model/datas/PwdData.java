/*
 * Carries one password reply in four final fields set once by the constructor and read through
 * getters, so a reply cannot change after it is built.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EPwdStatus;

/**
 * A password reply: the status, and on a confirm the watch's device number and versions.
 */
public class PwdData  {
    private final EPwdStatus mStatus;
    private final int deviceNumber;
    private final String deviceVersion;
    private final String deviceTestVersion;

    public PwdData(EPwdStatus mStatus, int deviceNumber, String deviceVersion, String deviceTestVersion) {
        this.mStatus = mStatus;
        this.deviceNumber = deviceNumber;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion = deviceTestVersion;
    }

    /**
     * As "%02d.%02d.%02d.%02d".
     */
    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    /**
     * As "%02d.%02d.%02d".
     */
    public String getDeviceVersion() {
        return deviceVersion;
    }

    public EPwdStatus getmStatus() {
        return mStatus;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    @Override
    public String toString() {
        return "PwdData{mStatus=" + mStatus + ", deviceNumber=" + deviceNumber + ", deviceVersion=" + deviceVersion
                + ", deviceTestVersion=" + deviceTestVersion + '}';
    }
}
