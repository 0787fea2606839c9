package com.evmero.protocol.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.model.datas.PwdData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The licence check: sends the watch's and the app's info to the maker's server and keeps the
 * watch only when the server allows it. The server's base address is the manifest meta-data
 * {@link #SERVER_URL}.
 */
public class HVPInfoUtil  {
    public static final String SERVER_URL = "com.evmero.protocol.SERVER_URL";
    private static final int TIMEOUT_MS = 5000;

    private final PwdData pwdData;
    private final String mac;
    private final Map<String, String> appInfo;
    private final String userFirstDayInfo;
    private final ICallBack callBack;

    /**
     * sdkUpdateInfo, the info cached for this device number, is replaced by the server's answer
     * and not sent.
     */
    public HVPInfoUtil(PwdData pwdData, String mac, Map<String, String> appInfo, String userFirstDayInfo, String sdkUpdateInfo, ICallBack callBack) {
        this.pwdData = pwdData;
        this.mac = mac;
        this.appInfo = appInfo;
        this.userFirstDayInfo = userFirstDayInfo;
        this.callBack = callBack;
    }

    /**
     * Saves the first day of use if none is saved, then POSTs the info to {base}/sdk/check. Only a
     * 2xx answer whose body allows this device number keeps the watch, and its info is saved;
     * anything else - a refusal, no server, no answer - disconnects.
     */
    public void update() throws IOException, ClassNotFoundException {
        if (userFirstDayInfo == null || userFirstDayInfo.isEmpty()) {
            callBack.savefirstDay();
        }
        boolean allowed = false;
        try {
            String body = post(getServerUrl(VPOperateManager.mContext) + "/sdk/check", requestBody());
            allowed = body != null && allows(body);
        } catch (IOException | JSONException | PackageManager.NameNotFoundException e) {
            VPLogger.e("sdk check failed: " + e);
        }
        if (!allowed) {
            VPLogger.e("sdk check refused");
            callBack.disConnect();
        }
    }

    /**
     * True when the answer says allow and lists this device number; then it is saved whole, and as
     * the serialized UpdateInfo (expiry date and allowed numbers) for the device number.
     * Answer: {"allow":true,"expireDate":"yyyy-MM-dd","deviceNumbers":[n,...]}.
     */
    private boolean allows(String body) throws IOException {
        try {
            JSONObject answer = new JSONObject(body);
            JSONArray numbers = answer.getJSONArray("deviceNumbers");
            List<Integer> deviceNumbers = new ArrayList<>();
            for (int i = 0; i < numbers.length(); i++) {
                deviceNumbers.add(numbers.getInt(i));
            }
            SerializeUtil.UpdateInfo info = new SerializeUtil.UpdateInfo(answer.getString("expireDate"), deviceNumbers);
            if (!answer.getBoolean("allow") || !info.isAllowed(pwdData.getDeviceNumber())) {
                return false;
            }
            callBack.saveAllInfo(body);
            callBack.saveServerDay(SerializeUtil.serialization(info));
            return true;
        } catch (JSONException e) {
            VPLogger.e("sdk check answer: " + e);
            return false;
        }
    }

    private String requestBody() throws JSONException {
        JSONObject device = new JSONObject();
        device.put("mac", mac);
        device.put("deviceNumber", pwdData.getDeviceNumber());
        device.put("deviceVersion", pwdData.getDeviceVersion());
        device.put("deviceTestVersion", pwdData.getDeviceTestVersion());
        JSONObject request = new JSONObject();
        request.put("device", device);
        request.put("app", new JSONObject(appInfo));
        return request.toString();
    }

    /**
     * The server's base address, from the manifest meta-data SERVER_URL.
     */
    public static String getServerUrl(Context context) throws PackageManager.NameNotFoundException, IOException {
        Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String url = metaData == null ? null : metaData.getString(SERVER_URL);
        if (url == null) {
            throw new IOException("no " + SERVER_URL + " in the manifest");
        }
        return url;
    }

    /**
     * The body of a 2xx answer, or null for any other status.
     */
    private static String post(String url, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
