package com.evmero.protocol.util;

import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

public class Alarm2Util  {
    public static boolean isAlarmListFull(List<Alarm2Setting> list) {
        return false;
    }

    public static int getUnAddId(List<Alarm2Setting> list) {
        return 0;
    }
}
