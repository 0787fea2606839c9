/*
 * Holds one SpO2 origin record as four values fixed by the constructor and read through getters,
 * with the record's time kept as a TimeData object.
 */
package com.evmero.protocol.model.datas;

/**
 * One SpO2 origin record: its time, the blood oxygen in percent, the heart rate and the breath
 * rate.
 */
public class Spo2hOriginData {
    /**
     * toString prints this through TimeData.toString, giving a zero-padded yyyy-MM-dd HH:mm:ss
     * stamp.
     */
    private TimeData time;
    private int oxygenValue;
    private int heartValue;
    private int breathValue;

    public Spo2hOriginData(TimeData time, int oxygenValue, int heartValue, int breathValue) {
        this.time = time;
        this.oxygenValue = oxygenValue;
        this.heartValue = heartValue;
        this.breathValue = breathValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getOxygenValue() {
        return oxygenValue;
    }

    public int getHeartValue() {
        return heartValue;
    }

    public int getBreathValue() {
        return breathValue;
    }

    @Override
    public String toString() {
        return "Spo2hOriginData{time=" + time + ", oxygenValue=" + oxygenValue + ", heartValue=" + heartValue
                + ", breathValue=" + breathValue + '}';
    }
}
