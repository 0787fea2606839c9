package com.evmero.protocol.util;

import com.evmero.protocol.profile.VPProfile;
import com.inuker.bluetooth.library.model.BleGattProfile;

public class VpBleByteUtil  {
    /**
     * True when the advertisement holds an AD structure of type 0xFF (manufacturer data) whose
     * data starts with VPProfile.COMPANY_ID, little-endian. Each AD structure is a length byte
     * (type and data), the type byte, then the data; a length of 0 ends the record.
     */
    public static boolean isBeyongEvmero(byte[] scanRecord) {
        if (scanRecord == null) {
            return false;
        }
        int pos = 0;
        while (pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            if (type == 0xFF && length >= 3) {
                int companyId = (scanRecord[pos + 2] & 0xFF) | (scanRecord[pos + 3] & 0xFF) << 8;
                if (companyId == VPProfile.COMPANY_ID) {
                    return true;
                }
            }
            pos += length + 1;
        }
        return false;
    }

    /**
     * True when the discovered profile offers the OAD (firmware update) service.
     */
    public static boolean isOadModel(BleGattProfile profile) {
        return profile != null && profile.containsService(VPProfile.OAD_SERVICE_UUID);
    }

    public static byte loUint16(short value) {
        return (byte) (value & 0xFF);
    }

    /**
     * The bytes as two-digit upper-case hex, separated by spaces, e.g. "01 A0 FF"; "" for null.
     */
    public static String byte2HexForShow(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
