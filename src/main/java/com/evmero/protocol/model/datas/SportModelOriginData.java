/*
 * Holds one sport-model record as four values the constructor fixes and the getters return, with
 * no setters, and its time kept as a TimeData object.
 */
package com.evmero.protocol.model.datas;

/**
 * One sport-model record: its time, the heart rate, the steps and the sport value (2 bytes LE
 * each).
 */
public class SportModelOriginData {
    private TimeData time;
    private int heartValue;
    private int stepValue;
    private int sportValue;

    public SportModelOriginData(TimeData time, int heartValue, int stepValue, int sportValue) {
        this.time = time;
        this.heartValue = heartValue;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    @Override
    public String toString() {
        // The time part comes from TimeData.toString, so it shows as yyyy-MM-dd HH:mm:ss.
        return "SportModelOriginData{time=" + time + ", heartValue=" + heartValue + ", stepValue=" + stepValue
                + ", sportValue=" + sportValue + '}';
    }
}
