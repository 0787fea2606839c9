package com.evmero.protocol.shareprence;

import android.content.Context;

public class VpSpSaveUtil  {
    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        return null;
    }

    public void saveDeviceBaseInfo(String mac, String deviceName, boolean isOadModel) {
    }

    public void clearSomeSp() {
    }

    public void saveSdkUpateInfo(String info) {
    }

    public void saveUseDateInfo() {
    }

    public void saveUpdateInfo(String deviceNumber, String info) {
    }

    public void saveAppInfo(String packageName, String appName, String appVersion) {
    }

    public void savePhoneInfo(String model, String release, String sdkInt) {
    }

    public void saveSdkVersionInfo(String version) {
    }

    public void saveDetectHeart(boolean isDetecting) {
    }

    public void saveDetectBp(boolean isDetecting) {
    }

    public void saveDetectSpo2h(boolean isDetecting) {
    }

    public void saveDetectFtg(boolean isDetecting) {
    }

    public void saveDevicePwd(String pwd) {
    }

    public void savePersonInfo(int height) {
    }

}
