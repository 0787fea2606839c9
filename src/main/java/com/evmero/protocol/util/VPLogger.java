package com.evmero.protocol.util;

public class VPLogger  {
    public static void i(String msg) {
    }

    public static void e(String msg) {
    }
}
