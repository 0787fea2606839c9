package com.evmero.protocol.operate;

import android.content.Context;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.settings.OadSetting;

public class OadUpDateCheckOprate  {
    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnUpdateCheckListener listener) {
    }

    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnGetOadVersionListener listener) {
    }

    public void getDeviceVersion() {
    }
}
