package com.evmero.protocol.model.datas;

/**
 * One sleep record: when it began, deep and light sleep in minutes (2 bytes LE each), the number
 * of wakings and the quality (1 byte each).
 */
public class SleepData {
    private TimeData sleepDown;
    private int deepSleepTime;
    private int lowSleepTime;
    private int wakeCount;
    private int sleepQulity;

    public SleepData(TimeData sleepDown, int deepSleepTime, int lowSleepTime, int wakeCount, int sleepQulity) {
        this.sleepDown = sleepDown;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.wakeCount = wakeCount;
        this.sleepQulity = sleepQulity;
    }

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public int getSleepQulity() {
        return sleepQulity;
    }

    @Override
    public String toString() {
        return "SleepData{sleepDown=" + sleepDown + ", deepSleepTime=" + deepSleepTime + ", lowSleepTime=" + lowSleepTime
                + ", wakeCount=" + wakeCount + ", sleepQulity=" + sleepQulity + '}';
    }
}
