/*
 * Turns an UpdateInfo into a Base64 string of its Java serialization and back, so it can be kept
 * as a preferences string. deSerialization reports both bad Base64 and bad stream data as
 * IOException.
 */
package com.evmero.protocol.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The licence info the server grants, kept in preferences as Base64 of its Java serialization.
 */
public class SerializeUtil  {
    public static String serialization(UpdateInfo info) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The stream is closed before toByteArray so that all its buffered bytes are in the array.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(info);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static UpdateInfo deSerialization(String info) throws IOException, ClassNotFoundException {
        byte[] bytes;
        try {
            // NO_WRAP matches the encoder above, which puts no line breaks in the string.
            bytes = Base64.decode(info, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            // Bad Base64 raises IllegalArgumentException; wrapping it means callers only handle
            // IOException and ClassNotFoundException.
            throw new IOException("not Base64", e);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (UpdateInfo) in.readObject();
        }
    }

    /**
     * Until when the licence holds (yyyy-MM-dd) and which device numbers it allows.
     */
    public static class UpdateInfo implements Serializable {
        /**
         * A fixed id keeps stored strings readable after compatible changes to the class.
         */
        private static final long serialVersionUID = 1L;
        private final String expireDate;
        /**
         * Kept as an ArrayList, which is Serializable. The constructor copies it, so later changes
         * to the caller's list do not reach it.
         */
        private final ArrayList<Integer> deviceNumbers;

        public UpdateInfo(String expireDate, List<Integer> deviceNumbers) {
            this.expireDate = expireDate;
            this.deviceNumbers = new ArrayList<>(deviceNumbers);
        }

        public String getExpireDate() {
            return expireDate;
        }

        public boolean isAllowed(int deviceNumber) {
            return deviceNumbers.contains(deviceNumber);
        }

        @Override
        public String toString() {
            return "UpdateInfo{expireDate=" + expireDate + ", deviceNumbers=" + deviceNumbers + '}';
        }
    }
}
