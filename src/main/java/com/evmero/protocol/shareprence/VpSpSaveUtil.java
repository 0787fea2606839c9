/*
 * Stores device, app, phone, licence and per-connection state in one private SharedPreferences
 * file, under key constants shared with VpSpGetUtil. Each save builds one editor and applies it.
 * Writes are therefore asynchronous, and keys saved together land in a single commit. One instance
 * is kept per application context.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.FunctionCheckUtil;

/**
 * Writes the SDK's preferences (one SharedPreferences file, {@link #SP_NAME}); VpSpGetUtil reads
 * them back.
 */
public class VpSpSaveUtil  {
    public static final String SP_NAME = "vp_sp_vari";

    /**
     * These keys are package-private so VpSpGetUtil reads the same names. Renaming one changes the
     * stored key, so values saved under the old name are no longer found.
     */
    static final String DEVICE_MAC = "device_mac";
    static final String DEVICE_NAME = "device_name";
    static final String DEVICE_IS_OAD = "device_is_oad";
    static final String DEVICE_PWD = "device_pwd";
    static final String DEVICE_NUMBER = "device_number";
    static final String DEVICE_VERSION = "device_version";
    static final String DEVICE_TEST_VERSION = "device_test_version";
    static final String SDK_UPDATE_INFO = "sdk_update_info";
    static final String USE_DATE_INFO = "use_date_info";
    /**
     * A prefix, not a whole key: saveUpdateInfo appends the device number, so device 1234 is
     * stored under "update_info_1234".
     */
    static final String UPDATE_INFO = "update_info_";
    static final String APP_PACKAGE_NAME = "app_package_name";
    static final String APP_NAME = "app_name";
    static final String APP_VERSION = "app_version";
    static final String PHONE_MODEL = "phone_model";
    static final String PHONE_RELEASE = "phone_release";
    static final String PHONE_SDK_INT = "phone_sdk_int";
    static final String SDK_VERSION = "sdk_version";
    static final String DETECT_HEART = "detect_heart";
    static final String DETECT_BP = "detect_bp";
    static final String DETECT_SPO2H = "detect_spo2h";
    static final String DETECT_FTG = "detect_ftg";
    static final String PERSON_HEIGHT = "person_height";
    /**
     * A prefix joined to a flag name, e.g. "function_sportModel". clearSomeSp rebuilds these keys
     * from FunctionCheckUtil's two pages, so a flag saved under any other name survives it.
     */
    static final String FUNCTION = "function_";
    static final String ORIGIN_PROTOCOL_VERSION = "origin_protocol_version";

    private static VpSpSaveUtil instance;
    private final Context mContext;
    private final SharedPreferences sp;

    private VpSpSaveUtil(Context context) {
        mContext = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The shared instance over the application context; rebuilt when that context changes.
     */
    public static synchronized VpSpSaveUtil getVpSpVariInstance(Context context) {
        // The application context, not the caller's, is kept. Comparing by identity rebuilds the
        // instance and its SharedPreferences handle only when that context is a different object.
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.mContext != appContext) {
            instance = new VpSpSaveUtil(appContext);
        }
        return instance;
    }

    public void saveDeviceBaseInfo(String mac, String deviceName, boolean isOadModel) {
        sp.edit().putString(DEVICE_MAC, mac).putString(DEVICE_NAME, deviceName).putBoolean(DEVICE_IS_OAD, isOadModel).apply();
    }

    /**
     * Forgets what belongs to one connection: the support flags of the function pages, the origin
     * protocol version and the detecting flags. Device, app and licence info stay.
     */
    public void clearSomeSp() {
        // One editor gathers every removal so all of them are applied together.
        SharedPreferences.Editor editor = sp.edit();
        for (String function : FunctionCheckUtil.FUNCTION_PAGE1) {
            editor.remove(FUNCTION + function);
        }
        for (String function : FunctionCheckUtil.FUNCTION_PAGE2) {
            editor.remove(FUNCTION + function);
        }
        editor.remove(ORIGIN_PROTOCOL_VERSION).remove(DETECT_HEART).remove(DETECT_BP).remove(DETECT_SPO2H).remove(DETECT_FTG).apply();
    }

    public void saveSdkUpateInfo(String info) {
        sp.edit().putString(SDK_UPDATE_INFO, info).apply();
    }

    /**
     * Saves today as the first day of use.
     */
    public void saveUseDateInfo() {
        // Overwrites any day already saved. DateUtil.getToday gives the phone's local date as
        // yyyy-MM-dd.
        sp.edit().putString(USE_DATE_INFO, DateUtil.getToday()).apply();
    }

    /**
     * The server's serialized answer for one device number.
     */
    public void saveUpdateInfo(String deviceNumber, String info) {
        sp.edit().putString(UPDATE_INFO + deviceNumber, info).apply();
    }

    public void saveAppInfo(String packageName, String appName, String appVersion) {
        sp.edit().putString(APP_PACKAGE_NAME, packageName).putString(APP_NAME, appName).putString(APP_VERSION, appVersion).apply();
    }

    public void savePhoneInfo(String model, String release, String sdkInt) {
        sp.edit().putString(PHONE_MODEL, model).putString(PHONE_RELEASE, release).putString(PHONE_SDK_INT, sdkInt).apply();
    }

    public void saveSdkVersionInfo(String version) {
        sp.edit().putString(SDK_VERSION, version).apply();
    }

    public void saveDetectHeart(boolean isDetecting) {
        sp.edit().putBoolean(DETECT_HEART, isDetecting).apply();
    }

    public void saveDetectBp(boolean isDetecting) {
        sp.edit().putBoolean(DETECT_BP, isDetecting).apply();
    }

    public void saveDetectSpo2h(boolean isDetecting) {
        sp.edit().putBoolean(DETECT_SPO2H, isDetecting).apply();
    }

    public void saveDetectFtg(boolean isDetecting) {
        sp.edit().putBoolean(DETECT_FTG, isDetecting).apply();
    }

    public void saveDevicePwd(String pwd) {
        sp.edit().putString(DEVICE_PWD, pwd).apply();
    }

    public void savePersonInfo(int height) {
        sp.edit().putInt(PERSON_HEIGHT, height).apply();
    }

    /**
     * The device number and versions of a successful password confirm.
     */
    public void saveDeviceInfo(int deviceNumber, String deviceVersion, String deviceTestVersion) {
        // Stored as text because VpSpGetUtil.getDeviceNumber reads it with getString and
        // FunctionCheckUtil parses it back with Integer.parseInt. For example, 1234 becomes
        // "1234", which is also the suffix of its update-info key.
        sp.edit().putString(DEVICE_NUMBER, "" + deviceNumber).putString(DEVICE_VERSION, deviceVersion)
                .putString(DEVICE_TEST_VERSION, deviceTestVersion).apply();
    }

    /**
     * One support flag of the watch's function pages, by its name in FunctionCheckUtil.
     */
    public void saveFunctionSupport(String function, boolean isSupport) {
        // isSupportFunction reads this same key and returns false when it was never written.
        sp.edit().putBoolean(FUNCTION + function, isSupport).apply();
    }

    public void saveOriginProtocolVersion(int version) {
        // Read back by getOriginProtocolVersion, which gives 0 when absent; clearSomeSp removes
        // it.
        sp.edit().putInt(ORIGIN_PROTOCOL_VERSION, version).apply();
    }

}
