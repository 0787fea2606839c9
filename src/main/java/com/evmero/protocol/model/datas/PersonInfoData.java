package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ESex;

/**
 * The user's body data the watch computes with: sex, height in cm, weight in kg (2 bytes LE on the
 * wire), age in years.
 */
public class PersonInfoData  {
    private ESex sex;
    private int height;
    private int weight;
    private int age;

    public PersonInfoData(ESex sex, int height, int weight, int age) {
        this.sex = sex;
        this.height = height;
        this.weight = weight;
        this.age = age;
    }

    public ESex getSex() {
        return sex;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return "PersonInfoData{" +
                "sex=" + sex +
                ", height=" + height +
                ", weight=" + weight +
                ", age=" + age +
                '}';
    }
}
