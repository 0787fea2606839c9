/*
 * Takes a snapshot of the watch's supported functions from VpSpGetUtil when it is constructed.
 * Each boolean is looked up once by a string key through isSupportFunction, and the origin
 * protocol version is read through its own getter. All fields are final, so a later change in the
 * saved pages is not seen until a new instance is built. The getters return the stored values, and
 * toString prints all of them.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.shareprence.VpSpGetUtil;

/**
 * What the watch supports, as its two function pages saved it (a flag not yet received reads
 * false), and the origin protocol version of page 2.
 */
public class FunctionDeviceSupportData {
    /**
     * Each flag below is filled in the constructor under a string key spelled like the field.
     * Renaming a field leaves its key alone, but editing a key string changes which saved flag the
     * field reads.
     */
    private final boolean breath;
    private final boolean heart;
    private final boolean bp;
    private final boolean angioAdjuster;
    private final boolean sbbr;
    private final boolean camera;
    private final boolean longSeat;
    private final boolean nightTurnSetting;
    private final boolean findDevice;
    private final boolean heartWaring;
    private final boolean spo2h;
    private final boolean ftg;
    private final boolean drink;
    private final boolean women;
    private final boolean countDown;
    private final boolean multiAlarm;
    private final boolean sportModel;
    private final boolean hrv;
    private final boolean ecg;
    private final boolean screenLight;
    private final boolean screenStyle;
    private final boolean screenLightTime;
    private final boolean checkWear;
    /**
     * This is the only field not read through isSupportFunction; it comes from
     * getOriginProtocolVersion and is the single non-boolean value.
     */
    private final int originProtocolVersion;

    /**
     * vpSpGetUtil must not be null, since every field is read through it. The lookups run in field
     * order, twenty-three flags and then the version, and the instance keeps no reference to
     * vpSpGetUtil afterwards.
     */
    public FunctionDeviceSupportData(VpSpGetUtil vpSpGetUtil) {
        breath = vpSpGetUtil.isSupportFunction("breath");
        heart = vpSpGetUtil.isSupportFunction("heart");
        bp = vpSpGetUtil.isSupportFunction("bp");
        angioAdjuster = vpSpGetUtil.isSupportFunction("angioAdjuster");
        sbbr = vpSpGetUtil.isSupportFunction("sbbr");
        camera = vpSpGetUtil.isSupportFunction("camera");
        longSeat = vpSpGetUtil.isSupportFunction("longSeat");
        nightTurnSetting = vpSpGetUtil.isSupportFunction("nightTurnSetting");
        findDevice = vpSpGetUtil.isSupportFunction("findDevice");
        heartWaring = vpSpGetUtil.isSupportFunction("heartWaring");
        spo2h = vpSpGetUtil.isSupportFunction("spo2h");
        ftg = vpSpGetUtil.isSupportFunction("ftg");
        drink = vpSpGetUtil.isSupportFunction("drink");
        women = vpSpGetUtil.isSupportFunction("women");
        countDown = vpSpGetUtil.isSupportFunction("countDown");
        multiAlarm = vpSpGetUtil.isSupportFunction("multiAlarm");
        sportModel = vpSpGetUtil.isSupportFunction("sportModel");
        hrv = vpSpGetUtil.isSupportFunction("hrv");
        ecg = vpSpGetUtil.isSupportFunction("ecg");
        screenLight = vpSpGetUtil.isSupportFunction("screenLight");
        screenStyle = vpSpGetUtil.isSupportFunction("screenStyle");
        screenLightTime = vpSpGetUtil.isSupportFunction("screenLightTime");
        checkWear = vpSpGetUtil.isSupportFunction("checkWear");
        originProtocolVersion = vpSpGetUtil.getOriginProtocolVersion();
    }

    /**
     * Getters are plain reads of the snapshot; calling them again never consults VpSpGetUtil, so
     * the answers stay the same for the life of the instance.
     */
    public boolean isBreath() {
        return breath;
    }

    public boolean isHeart() {
        return heart;
    }

    public boolean isBp() {
        return bp;
    }

    public boolean isAngioAdjuster() {
        return angioAdjuster;
    }

    public boolean isSbbr() {
        return sbbr;
    }

    public boolean isCamera() {
        return camera;
    }

    public boolean isLongSeat() {
        return longSeat;
    }

    public boolean isNightTurnSetting() {
        return nightTurnSetting;
    }

    public boolean isFindDevice() {
        return findDevice;
    }

    public boolean isHeartWaring() {
        return heartWaring;
    }

    public boolean isSpo2h() {
        return spo2h;
    }

    public boolean isFtg() {
        return ftg;
    }

    public boolean isDrink() {
        return drink;
    }

    public boolean isWomen() {
        return women;
    }

    public boolean isCountDown() {
        return countDown;
    }

    public boolean isMultiAlarm() {
        return multiAlarm;
    }

    public boolean isSportModel() {
        return sportModel;
    }

    public boolean isHrv() {
        return hrv;
    }

    public boolean isEcg() {
        return ecg;
    }

    public boolean isScreenLight() {
        return screenLight;
    }

    public boolean isScreenStyle() {
        return screenStyle;
    }

    public boolean isScreenLightTime() {
        return screenLightTime;
    }

    public boolean isCheckWear() {
        return checkWear;
    }

    public int getOriginProtocolVersion() {
        return originProtocolVersion;
    }

    /**
     * Lists every field in declaration order, the version included. A new function therefore needs
     * a field, a key lookup in the constructor, a getter and a line here.
     */
    @Override
    public String toString() {
        return "FunctionDeviceSupportData{" +
                "breath=" + breath +
                ", heart=" + heart +
                ", bp=" + bp +
                ", angioAdjuster=" + angioAdjuster +
                ", sbbr=" + sbbr +
                ", camera=" + camera +
                ", longSeat=" + longSeat +
                ", nightTurnSetting=" + nightTurnSetting +
                ", findDevice=" + findDevice +
                ", heartWaring=" + heartWaring +
                ", spo2h=" + spo2h +
                ", ftg=" + ftg +
                ", drink=" + drink +
                ", women=" + women +
                ", countDown=" + countDown +
                ", multiAlarm=" + multiAlarm +
                ", sportModel=" + sportModel +
                ", hrv=" + hrv +
                ", ecg=" + ecg +
                ", screenLight=" + screenLight +
                ", screenStyle=" + screenStyle +
                ", screenLightTime=" + screenLightTime +
                ", checkWear=" + checkWear +
                ", originProtocolVersion=" + originProtocolVersion +
                '}';
    }
}
