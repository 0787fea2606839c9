package com.evmero.protocol.util;

public class EcgUtil  {
    /**
     * The samples of an ECG ADC packet: every 2 bytes one signed little-endian value.
     */
    public static int[] getAdcArrInt(byte[] bytes) {
        int[] data = new int[bytes.length / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (short) ((bytes[2 * i] & 0xFF) | bytes[2 * i + 1] << 8);
        }
        return data;
    }
}
