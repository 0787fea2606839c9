package com.evmero.protocol.model.datas;

/**
 * Whether the watch's sport mode runs.
 */
public class SportModelStateData {
    private boolean success;
    private boolean isOpen;

    public SportModelStateData(boolean success, boolean isOpen) {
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
        return "SportModelStateData{" +
                "success=" + success +
                ", isOpen=" + isOpen +
                '}';
    }
}
