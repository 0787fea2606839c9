package com.evmero.protocol.util;

import android.content.Context;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import java.io.IOException;

/**
 * Answers whether the watch supports a feature, from the flags its function pages saved after the
 * password confirm. A flag never saved reads as not supported.
 */
public class FunctionCheckUtil  {
    /**
     * The flags of function page 1, in their wire order (booleans from byte 3).
     */
    public static final String[] FUNCTION_PAGE1 = {"breath", "heart", "bp", "angioAdjuster", "sbbr", "camera",
            "longSeat", "nightTurnSetting", "findDevice", "heartWaring", "spo2h", "ftg", "drink", "women",
            "countDown", "multiAlarm", "sportModel"};
    /**
     * The flags of function page 2, in their wire order; the origin protocol version follows them.
     */
    public static final String[] FUNCTION_PAGE2 = {"hrv", "ecg", "screenLight", "screenStyle", "screenLightTime",
            "checkWear"};

    private final VpSpGetUtil vpSpGetUtil;

    public FunctionCheckUtil(VpSpGetUtil vpSpGetUtil, Context context) {
        this.vpSpGetUtil = vpSpGetUtil;
    }

    /**
     * True when the server info cached for the stored device number allows that number. No cached
     * info, or info that cannot be read, fails.
     */
    public boolean checkBaseType() {
        String deviceNumber = vpSpGetUtil.getDeviceNumber();
        String updateInfo = vpSpGetUtil.getUpdateInfo(deviceNumber);
        try {
            return !updateInfo.isEmpty() && SerializeUtil.deSerialization(updateInfo).isAllowed(Integer.parseInt(deviceNumber));
        } catch (IOException | ClassNotFoundException | NumberFormatException e) {
            VPLogger.e("checkBaseType: " + e);
            return false;
        }
    }

    private boolean check(String function) {
        boolean support = vpSpGetUtil.isSupportFunction(function);
        if (!support) {
            VPLogger.e("not support: " + function);
        }
        return support;
    }

    public boolean checkBreath() {
        return check("breath");
    }

    public boolean checkRate() {
        return check("heart");
    }

    public boolean checkBp() {
        return check("bp");
    }

    public boolean checkAngioAdjuster() {
        return check("angioAdjuster");
    }

    public boolean checkSBBR() {
        return check("sbbr");
    }

    public boolean checkCamera() {
        return check("camera");
    }

    public boolean checkLongseat() {
        return check("longSeat");
    }

    public boolean checkNightturnSetting() {
        return check("nightTurnSetting");
    }

    public boolean checkFindDevice() {
        return check("findDevice");
    }

    public boolean checkHeartwaring() {
        return check("heartWaring");
    }

    public boolean checkSpo2h() {
        return check("spo2h");
    }

    public boolean checkFtg() {
        return check("ftg");
    }

    public boolean checkDrink() {
        return check("drink");
    }

    public boolean checkWomenSetting() {
        return check("women");
    }

    public boolean checkCountdown() {
        return check("countDown");
    }

    public boolean checkMultiAlarm() {
        return check("multiAlarm");
    }

    public boolean checkSportModel() {
        return check("sportModel");
    }

    public boolean checkHRV() {
        return check("hrv");
    }

    public boolean checkECG() {
        return check("ecg");
    }

    public boolean checkScreenlight() {
        return check("screenLight");
    }

    public boolean checkScreenStyle() {
        return check("screenStyle");
    }

    public boolean checkScreenlightTime() {
        return check("screenLightTime");
    }

    public boolean checkCheckWear() {
        return check("checkWear");
    }

}
