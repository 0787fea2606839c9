/*
 * Connection phases held by GATTService; IsConnected checks only CONNECTED.
 */
package com.sdk.core;

public enum GATT_STATE {
    CONNECTED, CONNECTING, DISCONNECTED;
}
