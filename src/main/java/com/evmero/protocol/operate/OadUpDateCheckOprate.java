package com.evmero.protocol.operate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.HVPInfoUtil;
import com.evmero.protocol.util.VPLogger;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks the maker's firmware server for the newest firmware of the setting's device number. The
 * server is found through the manifest meta-data HVPInfoUtil.SERVER_URL, like the licence check.
 * The HTTP calls run on a worker thread (Android forbids them on the main thread); the listener
 * hears on the main looper.
 */
public class OadUpDateCheckOprate  {
    private final Context mContext;
    private final OadSetting mOadSetting;
    private OnUpdateCheckListener mUpdateCheckListener;
    private OnGetOadVersionListener mGetOadVersionListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks the version against the setting's and fetches the file when the server's is newer.
     */
    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnUpdateCheckListener listener) {
        mContext = context;
        mOadSetting = oadSetting;
        mUpdateCheckListener = listener;
    }

    /**
     * Only reports the server's version.
     */
    public OadUpDateCheckOprate(Context context, OadSetting oadSetting, OnGetOadVersionListener listener) {
        mContext = context;
        mOadSetting = oadSetting;
        mGetOadVersionListener = listener;
    }

    public void getDeviceVersion() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, "oad-check").start();
    }

    /**
     * GET /oad/version?deviceNumber=N answers {"version":..,"file":..}, or 404 for a device number
     * the server holds no firmware for; GET /oad/file/NAME the file.
     */
    private void check() {
        try {
            String base = HVPInfoUtil.getServerUrl(mContext);
            HttpURLConnection connection = open(base + "/oad/version?deviceNumber=" + mOadSetting.getDeviceNumber());
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                fail(code == HttpURLConnection.HTTP_NOT_FOUND);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            copy(connection, body);
            JSONObject answer = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            final String netVersion = answer.getString("version");
            if (mGetOadVersionListener != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mGetOadVersionListener.onNetVersion(netVersion);
                    }
                });
                return;
            }
            final boolean isNewer = compareVersion(netVersion, mOadSetting.getDeviceVersion()) > 0;
            File file = null;
            if (isNewer) {
                String name = answer.getString("file");
                file = new File(mContext.getFilesDir(), name);
                try (OutputStream out = new FileOutputStream(file)) {
                    copy(open(base + "/oad/file/" + name), out);
                }
            }
            final File firmware = file;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mUpdateCheckListener.onCheckSuccess(netVersion, isNewer, firmware);
                }
            });
        } catch (Exception e) {
            VPLogger.e("oad check: " + e);
            fail(false);
        }
    }

    private static HttpURLConnection open(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return connection;
    }

    /**
     * Copies the body of a 200 answer; any other answer throws an IOException.
     */
    private static void copy(HttpURLConnection connection, OutputStream out) throws Exception {
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private void fail(final boolean unknownDevice) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGetOadVersionListener != null) {
                    mGetOadVersionListener.onCheckFail(unknownDevice);
                } else {
                    mUpdateCheckListener.onCheckFail(unknownDevice);
                }
            }
        });
    }

    /**
     * Compares dotted versions number by number ("00.01.02" equals "0.1.2"); a missing part counts
     * as 0.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
