/*
 * Holds sixteen switch values that are fixed at construction: every field is final and there are
 * no setters, so changing one switch means building a new instance with all sixteen arguments
 * again. The constructor assigns each argument to the field of the same name in declaration order.
 * The getters hand the values back unchanged. toString prints them in that same order, which is
 * the wire order given in the class comment.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * The custom settings to change on the watch: CustomSettingData's switches, in its order and on the
 * wire in this order (booleans 1/0, EFunctionStatus by ordinal, skinLevel one byte).
 */
public class CustomSetting {
    /**
     * The only plain boolean among the switches; every other switch except skinLevel is an
     * EFunctionStatus.
     */
    private final boolean is24Hour;
    private final EFunctionStatus metricSystem;
    private final EFunctionStatus autoHeartDetect;
    private final EFunctionStatus autoBpDetect;
    private final EFunctionStatus sportOverRemain;
    private final EFunctionStatus voiceBpHeart;
    private final EFunctionStatus findPhoneUi;
    private final EFunctionStatus secondsWatch;
    private final EFunctionStatus lowSpo2hRemain;
    private final EFunctionStatus skin;
    /**
     * Stored exactly as the constructor receives it; this class checks no range, so a value wider
     * than one byte reaches the encoder unchanged.
     */
    private final int skinLevel;
    private final EFunctionStatus autoHrv;
    private final EFunctionStatus autoIncall;
    private final EFunctionStatus disconnectRemind;
    private final EFunctionStatus SOS;
    private final EFunctionStatus ppg;

    /**
     * The parameters are positional and fourteen of them share the type EFunctionStatus, so two
     * swapped switches still compile; keep every caller in step with this order when a switch is
     * added or moved.
     */
    public CustomSetting(boolean is24Hour, EFunctionStatus metricSystem, EFunctionStatus autoHeartDetect,
                         EFunctionStatus autoBpDetect, EFunctionStatus sportOverRemain, EFunctionStatus voiceBpHeart,
                         EFunctionStatus findPhoneUi, EFunctionStatus secondsWatch, EFunctionStatus lowSpo2hRemain,
                         EFunctionStatus skin, int skinLevel, EFunctionStatus autoHrv, EFunctionStatus autoIncall,
                         EFunctionStatus disconnectRemind, EFunctionStatus SOS, EFunctionStatus ppg) {
        // Each argument is assigned with no null check, so a null EFunctionStatus is kept and
        // returned by its getter.
        this.is24Hour = is24Hour;
        this.metricSystem = metricSystem;
        this.autoHeartDetect = autoHeartDetect;
        this.autoBpDetect = autoBpDetect;
        this.sportOverRemain = sportOverRemain;
        this.voiceBpHeart = voiceBpHeart;
        this.findPhoneUi = findPhoneUi;
        this.secondsWatch = secondsWatch;
        this.lowSpo2hRemain = lowSpo2hRemain;
        this.skin = skin;
        this.skinLevel = skinLevel;
        this.autoHrv = autoHrv;
        this.autoIncall = autoIncall;
        this.disconnectRemind = disconnectRemind;
        this.SOS = SOS;
        this.ppg = ppg;
    }

    public boolean is24Hour() {
        return is24Hour;
    }

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public EFunctionStatus getSkin() {
        return skin;
    }

    public int getSkinLevel() {
        return skinLevel;
    }

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public EFunctionStatus getSOS() {
        return SOS;
    }

    public EFunctionStatus getPpg() {
        return ppg;
    }

    @Override
    public String toString() {
        // Names all sixteen fields in declaration order, so a new field must be added here too
        // before it shows in logs.
        return "CustomSetting{" +
                "is24Hour=" + is24Hour +
                ", metricSystem=" + metricSystem +
                ", autoHeartDetect=" + autoHeartDetect +
                ", autoBpDetect=" + autoBpDetect +
                ", sportOverRemain=" + sportOverRemain +
                ", voiceBpHeart=" + voiceBpHeart +
                ", findPhoneUi=" + findPhoneUi +
                ", secondsWatch=" + secondsWatch +
                ", lowSpo2hRemain=" + lowSpo2hRemain +
                ", skin=" + skin +
                ", skinLevel=" + skinLevel +
                ", autoHrv=" + autoHrv +
                ", autoIncall=" + autoIncall +
                ", disconnectRemind=" + disconnectRemind +
                ", SOS=" + SOS +
                ", ppg=" + ppg +
                '}';
    }
}
