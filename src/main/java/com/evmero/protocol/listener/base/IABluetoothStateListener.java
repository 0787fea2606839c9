package com.evmero.protocol.listener.base;

import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;

/**
 * Hears the phone's Bluetooth adapter turning on or off.
 */
public interface IABluetoothStateListener extends BluetoothStateListener {
}
