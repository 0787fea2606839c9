package com.evmero.protocol.operate;

import android.content.Context;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.settings.OadSetting;

public class OadFindDeviceOprate  {
    public OadFindDeviceOprate(Context context, OadSetting oadSetting, OnFindOadDeviceListener listener) {
    }

    public void makeDeviceIntoOadModel() {
    }
}
