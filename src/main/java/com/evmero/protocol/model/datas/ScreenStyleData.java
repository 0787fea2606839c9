package com.evmero.protocol.model.datas;

/**
 * The watch face style number.
 */
public class ScreenStyleData {
    private boolean success;
    private int style;

    public ScreenStyleData(boolean success, int style) {
        this.success = success;
        this.style = style;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public int getStyle() {
        return style;
    }

    @Override
    public String toString() {
        return "ScreenStyleData{" +
                "success=" + success +
                ", style=" + style +
                '}';
    }
}
