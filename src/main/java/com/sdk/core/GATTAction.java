/*
 * Action and extra names for the local broadcasts BluetoothController sends, each prefixed with
 * this class's fully qualified name. Receivers register for these actions with
 * LocalBroadcastManager.
 */
package com.sdk.core;

public class GATTAction {
    private static final String PREFIX                      = GATTAction.class.getName();

    ////
    public static final String ACTION_DATA_READ             = PREFIX + ".ACTION_DATA_READ";
    public static final String ACTION_DATA_UPDATE           = PREFIX + ".ACTION_DATA_UPDATE";
    public static final String ACTION_DATA_WRITE            = PREFIX + ".ACTION_DATA_WRITE";
    /**
     * Sent once per device per scan, with the address bytes as EXTRA_DATA.
     */
    public static final String ACTION_DEVICE_DISCOVERED     = PREFIX + ".ACTION_DEVICE_DISCOVERED";
    public static final String ACTION_GATT_CONNECTED        = PREFIX + ".ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DESCRIPTOR_WRITE = PREFIX + ".ACTION_GATT_DESCRIPTOR_WRITE";
    public static final String ACTION_GATT_DISCONNECTED     = PREFIX + ".ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = PREFIX + ".ACTION_GATT_SERVICES_DISCOVERED";
    /**
     * Sent only when a scan ends with no accepted devices.
     */
    public static final String ACTION_SCAN_TIMEOUT          = PREFIX + ".ACTION_SCAN_TIMEOUT";

    /**
     * Holds the characteristic UUID string on read, write and update broadcasts.
     */
    public static final String EXTRA_ATTR                   = PREFIX + ".EXTRA_ATTR";
    /**
     * Holds the characteristic value, or the address bytes on device discovery.
     */
    public static final String EXTRA_DATA                   = PREFIX + ".EXTRA_DATA";
}
