package com.evmero.protocol.model.datas;

import java.util.Arrays;

/**
 * One HRV origin record: its time and the RR intervals measured then, in ms.
 */
public class HRVOriginData {
    private TimeData time;
    private int[] rrValue;

    public HRVOriginData(TimeData time, int[] rrValue) {
        this.time = time;
        this.rrValue = rrValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int[] getRrValue() {
        return rrValue;
    }

    @Override
    public String toString() {
        return "HRVOriginData{time=" + time + ", rrValue=" + Arrays.toString(rrValue) + '}';
    }
}
