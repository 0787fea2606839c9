/*
 * Holds one origin record in six fields that only the constructor sets, with a getter for each and
 * no setters, so a record never changes once built. OriginHalfHourData passes its half-hour means
 * and sums into these same fields.
 */
package com.evmero.protocol.model.datas;

/**
 * One five-minute origin record: its time, heart rate, steps and sport value (2 bytes LE each),
 * high and low blood pressure.
 */
public class OriginData {
    private TimeData time;
    /**
     * In an OriginHalfHourData this is the mean of the non-zero rates of the half hour, not one
     * reading.
     */
    private int rateValue;
    private int stepValue;
    private int sportValue;
    private int highValue;
    private int lowValue;

    public OriginData(TimeData time, int rateValue, int stepValue, int sportValue, int highValue, int lowValue) {
        this.time = time;
        this.rateValue = rateValue;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    public TimeData getTime() {
        return time;
    }

    public int getRateValue() {
        return rateValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public int getSportValue() {
        return sportValue;
    }

    public int getHighValue() {
        return highValue;
    }

    public int getLowValue() {
        return lowValue;
    }

    @Override
    public String toString() {
        // The name comes from getClass(), so a half-hour record prints as OriginHalfHourData
        // rather than OriginData.
        return getClass().getSimpleName() + "{time=" + time + ", rateValue=" + rateValue + ", stepValue=" + stepValue + ", sportValue=" + sportValue
                + ", highValue=" + highValue + ", lowValue=" + lowValue + '}';
    }
}
