package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.TimeData;

public class DateUtil  {
    public static String getoffetday(int day) {
        return null;
    }

    public static int getDiffDaybetweenDate(String from, String to) {
        return 0;
    }

    public static String getToday() {
        return null;
    }

    public static boolean isDateVailt(TimeData timeData) {
        return false;
    }
}
