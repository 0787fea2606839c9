package com.evmero.protocol.util;

import android.content.Context;
import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

public class MultiAlarmSp  {
    public static MultiAlarmSp getInstance(Context context) {
        return null;
    }

    public List<Alarm2Setting> getMultiAlarmSetting(String mac) {
        return null;
    }

    public void saveMultiAlarmOne(Alarm2Setting setting) {
    }
}
