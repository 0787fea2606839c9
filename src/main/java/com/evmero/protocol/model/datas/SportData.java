package com.evmero.protocol.model.datas;

/**
 * The current totals of the day: steps, distance in metres and calories in kcal (4 bytes LE each
 * on the wire).
 */
public class SportData {
    private int step;
    private int distance;
    private int calorie;

    public SportData(int step, int distance, int calorie) {
        this.step = step;
        this.distance = distance;
        this.calorie = calorie;
    }

    public int getStep() {
        return step;
    }

    public int getDistance() {
        return distance;
    }

    public int getCalorie() {
        return calorie;
    }

    @Override
    public String toString() {
        return "SportData{" +
                "step=" + step +
                ", distance=" + distance +
                ", calorie=" + calorie +
                '}';
    }
}
