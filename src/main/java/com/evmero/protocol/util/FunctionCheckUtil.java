package com.evmero.protocol.util;

import android.content.Context;
import com.evmero.protocol.shareprence.VpSpGetUtil;

public class FunctionCheckUtil  {
    public FunctionCheckUtil(VpSpGetUtil vpSpGetUtil, Context context) {
    }

    public boolean checkBaseType() {
        return false;
    }

    public boolean checkBreath() {
        return false;
    }

    public boolean checkRate() {
        return false;
    }

    public boolean checkBp() {
        return false;
    }

    public boolean checkAngioAdjuster() {
        return false;
    }

    public boolean checkSBBR() {
        return false;
    }

    public boolean checkCamera() {
        return false;
    }

    public boolean checkLongseat() {
        return false;
    }

    public boolean checkNightturnSetting() {
        return false;
    }

    public boolean checkFindDevice() {
        return false;
    }

    public boolean checkHeartwaring() {
        return false;
    }

    public boolean checkSpo2h() {
        return false;
    }

    public boolean checkFtg() {
        return false;
    }

    public boolean checkDrink() {
        return false;
    }

    public boolean checkWomenSetting() {
        return false;
    }

    public boolean checkCountdown() {
        return false;
    }

    public boolean checkMultiAlarm() {
        return false;
    }

    public boolean checkSportModel() {
        return false;
    }

    public boolean checkHRV() {
        return false;
    }

    public boolean checkECG() {
        return false;
    }

    public boolean checkScreenlight() {
        return false;
    }

    public boolean checkScreenStyle() {
        return false;
    }

    public boolean checkScreenlightTime() {
        return false;
    }

    public boolean checkCheckWear() {
        return false;
    }

}
