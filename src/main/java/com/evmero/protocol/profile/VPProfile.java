package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * The watch's GATT services and characteristics, and the ids its advertisement carries.
 */
public class VPProfile {
    /** Commands are written to BATTERY_WRITE_UUID; every reply is notified on BATTERY_READ_UUID. */
    public static final UUID BATTERY_SERVICE_UUID = UUID.fromString("f0080001-0451-4000-b000-000000000000");
    public static final UUID BATTERY_WRITE_UUID = UUID.fromString("f0080002-0451-4000-b000-000000000000");
    public static final UUID BATTERY_READ_UUID = UUID.fromString("f0080003-0451-4000-b000-000000000000");
    /** The ECG ADC stream. */
    public static final UUID BP_SERVICE_UUID = UUID.fromString("f0090001-0451-4000-b000-000000000000");
    public static final UUID BP_READ_UUID = UUID.fromString("f0090003-0451-4000-b000-000000000000");
    /** Only a watch in firmware-update (OAD) mode offers this service. */
    public static final UUID OAD_SERVICE_UUID = UUID.fromString("f000ffc0-0451-4000-b000-000000000000");
    /** Manufacturer data (AD type 0xFF) of the watch starts with this company id, little-endian. */
    public static final int COMPANY_ID = 0x0A8E;
}
