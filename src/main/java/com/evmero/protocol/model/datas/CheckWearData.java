package com.evmero.protocol.model.datas;

/**
 * The switch of the wear check.
 */
public class CheckWearData {
    private boolean success;
    private boolean isOpen;

    public CheckWearData(boolean success, boolean isOpen) {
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
        return "CheckWearData{" +
                "success=" + success +
                ", isOpen=" + isOpen +
                '}';
    }
}
