/*
 * Holds device details, namely an address, a version string, a test version string, a number and a
 * boolean mode flag. The constructor fills all five and setters can replace each one later.
 */
package com.evmero.protocol.model.settings;

/**
 * The class has no toString override, so printing an instance shows only Object's default form,
 * not these fields.
 */
public class OadSetting {
    String deviceAddress;
    String deviceVersion;
    String deviceTestVersion;
    int deviceNumber;
    /**
     * A boolean named isOadModel gets the bean accessors isOadModel and setOadModel.
     */
    boolean isOadModel;

    /**
     * Strings are stored without null or format checks, so getters return whatever was passed here
     * or to a setter.
     */
    public OadSetting(String deviceAddress, String deviceVersion,String deviceTestVersion, int deviceNumber, boolean isOadModel) {
        this.deviceAddress = deviceAddress;
        this.deviceVersion = deviceVersion;
        this.deviceTestVersion =deviceTestVersion;
        this.deviceNumber = deviceNumber;
        this.isOadModel = isOadModel;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setDeviceTestVersion(String deviceTestVersion) {
        this.deviceTestVersion = deviceTestVersion;
    }

    public void setDeviceNumber(int deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setOadModel(boolean oadModel) {
        isOadModel = oadModel;
    }

    public String  getDeviceVersion() {
        return deviceVersion;
    }

    public String getDeviceTestVersion() {
        return deviceTestVersion;
    }

    public int getDeviceNumber() {
        return deviceNumber;
    }

    public boolean isOadModel() {
        return isOadModel;
    }
}
