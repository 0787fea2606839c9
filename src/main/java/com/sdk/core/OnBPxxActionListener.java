/*
 * Declares eleven void listener callbacks, two taking a String named mac; GATTService itself never
 * invokes them.
 */
package com.sdk.core;

public interface OnBPxxActionListener {
    void OnBleOnline();
    void OnBleRead(String mac);
    void OnBleWrite();
    void OnBleDiscovered(String mac);
    void OnBleServicesDiscovered();
    void OnBleOffline();
    void OnBleScanTimeout();
    void OnSetPasswordComplete();
    void OnReady();
    void OnUpdating();
    void OnDataReceiveComplete();
}
