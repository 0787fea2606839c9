/*
 * Declares device operations: Bluetooth and power switching, status checks, pairing, and
 * connecting or disconnecting by address.
 */
package com.sdk.core;

public interface DeviceAction {
    void EnableBluetooh(boolean bEnable);
    boolean IsBluetoothOn();
    boolean IsBLESupport();
    boolean IsPowerON();
    boolean IsConnected();
    void PowerON(boolean bEnable);
    boolean Pairing(String sAddr);
    void Connect(String sAddr);
    void Disconnect();
}
