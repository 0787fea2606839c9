package com.evmero.protocol.util;

import com.evmero.protocol.model.settings.Alarm2Setting;
import java.util.List;

public class Alarm2Util  {
    /**
     * The most alarms a watch keeps.
     */
    public static final int ALARM_MAX_COUNT = 20;

    public static boolean isAlarmListFull(List<Alarm2Setting> list) {
        return list.size() >= ALARM_MAX_COUNT;
    }

    /**
     * The smallest id from 1 that no alarm of the list uses.
     */
    public static int getUnAddId(List<Alarm2Setting> list) {
        int id = 1;
        while (isUsed(list, id)) {
            id++;
        }
        return id;
    }

    private static boolean isUsed(List<Alarm2Setting> list, int id) {
        for (Alarm2Setting setting : list) {
            if (setting.getAlarmId() == id) {
                return true;
            }
        }
        return false;
    }
}
