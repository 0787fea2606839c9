/*
 * Stores each watch's alarms as one preferences string and turns that string back into
 * Alarm2Setting objects. Every change reads the watch's list with getMultiAlarmSetting and drops
 * any entry with the same alarm id. Saving then adds the new alarm, and both paths write the whole
 * list back sorted by id. Instances hold no state of their own, so all of them see the same stored
 * lists.
 */
package com.evmero.protocol.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.model.settings.Alarm2Setting;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The multi-alarm list of each watch, kept in preferences under its address: one
 * "id,hour,minute,repeat,open" entry per alarm, separated by ';', sorted by id.
 */
public class MultiAlarmSp  {
    private static final String SP_NAME = "multi_alarm_sp";
    private final SharedPreferences sp;

    private MultiAlarmSp(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new object, but they all read and write the same preferences file.
     */
    public static MultiAlarmSp getInstance(Context context) {
        return new MultiAlarmSp(context);
    }

    public List<Alarm2Setting> getMultiAlarmSetting(String mac) {
        List<Alarm2Setting> list = new ArrayList<>();
        // An absent key yields "", whose split gives one empty entry that is skipped below. The
        // trailing ';' adds no empty entry because split drops trailing empty strings.
        for (String entry : sp.getString(key(mac), "").split(";")) {
            if (entry.isEmpty()) {
                continue;
            }
            // Fields 1 to 4 are hour, minute, repeat and open, in the order save writes them:
            // "1,7,30,127,true" gives alarm 1 at 7:30. A malformed number throws
            // NumberFormatException.
            String[] field = entry.split(",");
            int id = Integer.parseInt(field[0]);
            Alarm2Setting setting = new Alarm2Setting(Integer.parseInt(field[1]), Integer.parseInt(field[2]), Integer.parseInt(field[3]), Boolean.parseBoolean(field[4]));
            setting.setAlarmId(id);
            setting.setBluetoothAddress(mac);
            setting.setMAFlag(mac + "-" + id);
            list.add(setting);
        }
        return list;
    }

    /**
     * Adds the alarm to its watch's list, replacing the one with the same id.
     */
    public void saveMultiAlarmOne(Alarm2Setting setting) {
        // Reading, filtering and writing back happen in this one call, so the stored list keeps
        // one alarm per id.
        List<Alarm2Setting> list = without(setting);
        list.add(setting);
        save(setting.getBluetoothAddress(), list);
    }

    public void deleteMultiAlarmOne(Alarm2Setting setting) {
        save(setting.getBluetoothAddress(), without(setting));
    }

    private List<Alarm2Setting> without(Alarm2Setting setting) {
        List<Alarm2Setting> list = getMultiAlarmSetting(setting.getBluetoothAddress());
        // Matching is by alarm id only, within the list stored under this alarm's own address.
        list.removeIf(one -> one.getAlarmId() == setting.getAlarmId());
        return list;
    }

    private void save(String mac, List<Alarm2Setting> list) {
        list.sort(Comparator.comparingInt(Alarm2Setting::getAlarmId));
        StringBuilder value = new StringBuilder();
        for (Alarm2Setting one : list) {
            value.append(one.getAlarmId()).append(',').append(one.getAlarmHour()).append(',').append(one.getAlarmMinute())
                    .append(',').append(one.getRepeatStatus()).append(',').append(one.isOpen()).append(';');
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background;
        // an empty list stores "".
        sp.edit().putString(key(mac), value.toString()).apply();
    }

    private static String key(String mac) {
        return "multi_alarm_" + mac;
    }
}
