package com.evmero.protocol.model.datas;

/**
 * Whether the phone may find the watch (anti-lost).
 */
public class FindDeviceData {
    private boolean success;
    private boolean isOpen;

    public FindDeviceData(boolean success, boolean isOpen) {
        this.success = success;
        this.isOpen = isOpen;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "FindDeviceData{" +
                "success=" + success +
                ", isOpen=" + isOpen +
                '}';
    }
}
