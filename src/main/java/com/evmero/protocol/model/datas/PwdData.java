package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.EPwdStatus;

public class PwdData  {
    public String getDeviceTestVersion() {
        return null;
    }

    public String getDeviceVersion() {
        return null;
    }

    public EPwdStatus getmStatus() {
        return null;
    }

    public int getDeviceNumber() {
        return 0;
    }

}
