package com.evmero.protocol.util;

import java.io.IOException;

public class SerializeUtil  {
    public static UpdateInfo deSerialization(String info) throws IOException, ClassNotFoundException {
        return null;
    }

    public static class UpdateInfo {
        public String getExpireDate() {
            return null;
        }
    }
}
