/*
 * Holds one int fixed by the constructor, with no setter and no range check on the value.
 */
package com.evmero.protocol.model.datas;

/**
 * The drinking (alcohol) value the watch reports.
 */
public class DrinkData {
    private int value;

    public DrinkData(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DrinkData{" +
                "value=" + value +
                '}';
    }
}
