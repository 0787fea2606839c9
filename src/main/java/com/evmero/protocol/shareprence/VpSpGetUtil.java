package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reads the SDK's preferences written by VpSpSaveUtil.
 */
public class VpSpGetUtil  {
    private static VpSpGetUtil instance;
    private final Context mContext;
    private final SharedPreferences sp;

    private VpSpGetUtil(Context context) {
        mContext = context;
        sp = context.getSharedPreferences(VpSpSaveUtil.SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The shared instance over the application context; rebuilt when that context changes.
     */
    public static synchronized VpSpGetUtil getVpSpVariInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new VpSpGetUtil(appContext);
        }
        return instance;
    }

    /**
     * The server's serialized answer saved for the device number; "" when none.
     */
    public String getUpdateInfo(String deviceNumber) {
        return sp.getString(VpSpSaveUtil.UPDATE_INFO + deviceNumber, "");
    }

    /**
     * The device number of the last successful password confirm; "" before any.
     */
    public String getDeviceNumber() {
        return sp.getString(VpSpSaveUtil.DEVICE_NUMBER, "");
    }

    /**
     * The first day of use (yyyy-MM-dd); "" before it is saved.
     */
    public String getUseDateInfo() {
        return sp.getString(VpSpSaveUtil.USE_DATE_INFO, "");
    }

    /**
     * A support flag of the watch's function pages; false when never saved.
     */
    public boolean isSupportFunction(String function) {
        return sp.getBoolean(VpSpSaveUtil.FUNCTION + function, false);
    }

    public boolean isSupportSportModel() {
        return isSupportFunction("sportModel");
    }

    /**
     * The origin protocol version of page 2 of the function packet; 0 when never saved.
     */
    public int getOriginProtocolVersion() {
        return sp.getInt(VpSpSaveUtil.ORIGIN_PROTOCOL_VERSION, 0);
    }

    /**
     * Every stored key with its value, one "key=value" line each, keys in order.
     */
    public String traversalShareperence() throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> entry : new TreeMap<>(sp.getAll()).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
        }
        return sb.toString();
    }
}
