package com.evmero.protocol.model.datas;

/**
 * How many seconds the screen stays lit.
 */
public class ScreenLightTimeData {
    private boolean success;
    private int time;

    public ScreenLightTimeData(boolean success, int time) {
        this.success = success;
        this.time = time;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "ScreenLightTimeData{" +
                "success=" + success +
                ", time=" + time +
                '}';
    }
}
