package com.evmero.protocol.util;

public class EcgUtil  {
    public static int[] getAdcArrInt(byte[] bytes) {
        return null;
    }
}
