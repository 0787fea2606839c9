/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The services a connect discovered.
 */
public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = new ArrayList<>(services);
    }

    public boolean containsService(UUID service) {
        for (BluetoothGattService s : services) {
            if (s.getUuid().equals(service)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("BleGattProfile{");
        for (BluetoothGattService s : services) {
            sb.append("service=").append(s.getUuid()).append(' ');
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                sb.append("character=").append(c.getUuid()).append(' ');
            }
        }
        return sb.append('}').toString();
    }
}
