package com.evmero.protocol.shareprence;

import android.content.Context;

public class VpSpGetUtil  {
    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        return null;
    }

    public String getUpdateInfo(String deviceNumber) {
        return null;
    }

    public String getDeviceNumber() {
        return null;
    }

    public String getUseDateInfo() {
        return null;
    }

    public boolean isSupportSportModel() {
        return false;
    }

    public int getOriginProtocolVersion() {
        return 0;
    }

    public String traversalShareperence() throws IllegalAccessException {
        return null;
    }
}
