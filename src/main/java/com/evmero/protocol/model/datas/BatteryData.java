/*
 * Holds one level set by the constructor, with no setter and no range check, so getBatteryLevel
 * returns it exactly as passed.
 */
package com.evmero.protocol.model.datas;

/**
 * The battery reply: the level the watch reports.
 */
public class BatteryData {
    private int batteryLevel;

    public BatteryData(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public String toString() {
        return "BatteryData{" +
                "batteryLevel=" + batteryLevel +
                '}';
    }
}
