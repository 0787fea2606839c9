package com.evmero.protocol.util;

import com.inuker.bluetooth.library.model.BleGattProfile;

public class VpBleByteUtil  {
    public static boolean isBeyongEvmero(byte[] scanRecord) {
        return false;
    }

    public static boolean isOadModel(BleGattProfile profile) {
        return false;
    }

    public static byte loUint16(short value) {
        return (byte) (value & 0xFF);
    }

    public static String byte2HexForShow(byte[] bytes) {
        return null;
    }
}
