/*
 * Acts as the single entry point between an app and a Bluetooth LE wearable. It scans for matching
 * devices, connects, subscribes to one notification characteristic and turns each app request into
 * a write built by an operation object. Most requests follow one pattern: an optional capability
 * check against stored device data, then storing the caller's listener in the shared
 * VPOperateListener or in a field, then a write through the static BluetoothClient to the address
 * held in mMac. Replies arrive on the subscription made after connecting, and callBackData routes
 * them by action string to the listener stored earlier. A separate ECG ADC channel is handled the
 * same way. So getMangerInstance must run first, then connectDevice, and each listener must be set
 * before the write whose reply it expects.
 */
package com.evmero.protocol;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.evmero.protocol.listener.base.IABleConnectStatusListener;
import com.evmero.protocol.listener.base.IABluetoothStateListener;
import com.evmero.protocol.listener.base.IBleNotifyResponse;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.listener.base.IConnectResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllHealthDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhone;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.listener.oad.OnGetOadVersionListener;
import com.evmero.protocol.listener.oad.OnUpdateCheckListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.operate.ECGDataOprate;
import com.evmero.protocol.operate.HRVOriginOperate;
import com.evmero.protocol.operate.MultiAlarmOprate;
import com.evmero.protocol.operate.OadFindDeviceOprate;
import com.evmero.protocol.operate.OadUpDateCheckOprate;
import com.evmero.protocol.operate.Origin3Oprate;
import com.evmero.protocol.operate.OriginOperate;
import com.evmero.protocol.operate.PwdComfirmOperater;
import com.evmero.protocol.operate.SleepOperate;
import com.evmero.protocol.operate.Spo2hOriginOperate;
import com.evmero.protocol.operate.SportModelOriginOprate;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.Alarm2Util;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.EcgUtil;
import com.evmero.protocol.util.FunctionCheckUtil;
import com.evmero.protocol.util.HVPInfoUtil;
import com.evmero.protocol.util.MultiAlarmSp;
import com.evmero.protocol.util.SerializeUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Singleton. The static client, context, factory and preference helpers are filled in only inside
 * getMangerInstance, and most members use them, so instances are meant to come from that method.
 */
public final class VPOperateManager {
    private final static String TAG = "VPOperateManager";
    /**
     * Volatile so that the unsynchronized first check in getMangerInstance reads an assignment
     * made by another thread.
     */
    private static volatile VPOperateManager mBleOperateManger;
    /**
     * Static BLE client created once from the application context. Every scan, connect, notify,
     * unnotify and write in this class goes through it.
     */
    private static BluetoothClient mClient;
    /**
     * Holds the application context, because getMangerInstance stores
     * context.getApplicationContext() and not the caller's context. It is also handed to the
     * preference helpers, MultiAlarmSp and the OAD operation objects.
     */
    public static Context mContext;
    /**
     * Shared factory that maps an action string such as "heart_read_oprate" to the operation
     * object that builds the write. It receives the application context during the first
     * getMangerInstance call.
     */
    static VPOperateFactory vpOperateFactory = new VPOperateFactory();
    /**
     * Preference writer, assigned during first initialization. It is used for detection flags,
     * passwords, app and phone info and cached server results.
     */
    static VpSpSaveUtil vpSpVariSaveUtil = null;
    /**
     * Preference reader, assigned during first initialization. Some methods fetch a reader through
     * getVpSpVariInstance instead of using this field.
     */
    static VpSpGetUtil vpSpVariGetUtil = null;
    /**
     * Capability checker built from the stored preferences. Each checkX gate below returns false
     * to turn the request into a silent no-op: no listener is replaced, nothing is written and no
     * callback fires.
     */
    static FunctionCheckUtil functionCheckUtil = null;
    /**
     * Holds the listeners for replies whose action VPProfileUtil recognises, which callBackData's
     * first branch handles. Each setter call replaces the earlier listener of that kind, so the
     * most recent request's listener wins.
     */
    final VPOperateListener vpOperateListener = new VPOperateListener();

    /**
     * Address targeted by every write. It is set by connectDevice (even when that device is
     * already connected) and by setOnDataNotify, and disconnectWatch does not clear it.
     */
    private String mMac;

    public static final int VPPROTOCOL_TYPE = 15;
    /**
     * Written to preferences by saveAppPhoneInfo during first initialization.
     */
    public static final String VPPROTOCOL_VERSION = "2.1.2.15";


    /**
     * Lazy, double-checked creation. Only the context from the first call is kept; later calls
     * just return the existing instance.
     */
    public static VPOperateManager getMangerInstance(Context context) {
        // Resolved before the null check, so every call, including ones that find the instance
        // already built, calls getApplicationContext on its argument.
        Context appContext = context.getApplicationContext();
        if (mBleOperateManger == null) {
            synchronized (VPOperateManager.class) {
                if (mBleOperateManger == null) {
                    // Assigned before the helpers so that the preference helpers, capability
                    // checker, client and factory below all share this one context.
                    mContext = appContext;
                    mBleOperateManger = new VPOperateManager();
                    vpSpVariSaveUtil = VpSpSaveUtil.getVpSpVariInstance(mContext);
                    vpSpVariGetUtil = VpSpGetUtil.getVpSpVariInstance(mContext);
                    functionCheckUtil = new FunctionCheckUtil(vpSpVariGetUtil, mContext);
                    mClient = new BluetoothClient(appContext);
                    vpOperateFactory.setContext(appContext);
                    // Must stay after the preference helpers are assigned, because it writes app
                    // and phone info through vpSpVariSaveUtil.
                    saveAppPhoneInfo();
                }
            }
        }

        return mBleOperateManger;
    }

    /**
     * Runs one BLE scan pass of 6000 ms. Only results whose scan record passes isBeyongEvmero are
     * forwarded; start, stop and cancel are passed straight through. searchResponse must not be
     * null.
     */
    public void startScanDevice(final SearchResponse searchResponse) {

        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(6000, 1).build();

        mClient.search(request, new SearchResponse() {

            @Override
            public void onSearchStarted() {
                searchResponse.onSearchStarted();
            }

            @Override
            public void onDeviceFounded(SearchResult vpResult) {
                // The raw scan record is the only input to the filter. A result whose record fails
                // isBeyongEvmero never reaches the caller.
                byte[] scanResult = vpResult.getScanRecord();
                // Starts false so that an exception from the parser leaves the result rejected,
                // the same as a failed check.
                boolean isEvmeroDevice = false;
                try {
                    isEvmeroDevice = VpBleByteUtil.isBeyongEvmero(scanResult);
                } catch (Exception e) {
                    // an unparsable scan record is treated as a foreign device
                }
                if (isEvmeroDevice) {
                    searchResponse.onDeviceFounded(vpResult);

                }
            }

            @Override
            public void onSearchStopped() {
                searchResponse.onSearchStopped();
            }

            @Override
            public void onSearchCanceled() {
                searchResponse.onSearchCanceled();
            }
        });
    }

    /**
     * Stops the current scan through the shared client. The caller's wrapped SearchResponse is the
     * one started by startScanDevice.
     */
    public void stopScanDevice() {
        mClient.stopSearch();
    }


    /**
     * Stores "none" as the device name, which saveDeviceBaseInfo records for a connection made
     * through this overload.
     */
    public void connectDevice(String mac, IConnectResponse connectResponse, INotifyResponse bleNotifyResponse) {
        connectDevice(mac, "none", connectResponse, bleNotifyResponse);
    }

    /**
     * Synchronized so that overlapping calls do the mMac update, status test and connect request
     * one at a time. Only this setup is under the lock; the response callback is not.
     */
    public synchronized void connectDevice(final String mac, final String deviceName, final IConnectResponse connectResponse, final INotifyResponse bleNotifyResponse) {
        // Set before the status test, so calling this for an already connected address still
        // retargets all later writes to it.
        mMac = mac;
        // When the client reports status 2 for this address, the method only logs and returns. No
        // connect is issued, no subscription is set up, clearSomeSp is skipped and neither
        // callback fires.
        if (mClient.getConnectStatus(mac) == 2) {
            VPLogger.i("connectDevice,have connected");
            return;
        }
        // Each attempt may wait 30000 ms to connect and 20000 ms for service discovery, and both
        // steps get 3 retries. A failing call can therefore take well over a minute to report.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(30000)
                .setServiceDiscoverRetry(3)
                .setServiceDiscoverTimeout(20000)
                .build();
        VPLogger.i("connectDevice,connect");
        mClient.connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                VPLogger.i("connectDevice,connect Response");
                // Only a zero code stores the device info and schedules the subscription. On any
                // other code isOADModel keeps its value from an earlier connection, and that value
                // is what connectState reports.
                if (code == 0) {
                    // Decided from the discovered GATT profile. When true, updateSdkInfo later
                    // skips all of its checks for this device.
                    isOADModel = VpBleByteUtil.isOadModel(data);
                    // Records the address, name and OAD flag as this device's base info.
                    vpSpVariSaveUtil.saveDeviceBaseInfo(mMac, deviceName, isOADModel);

                    // The Handler is bound to the looper of the thread delivering this response,
                    // and it subscribes 1000 ms later. connectState below has already run by then,
                    // so a success report does not yet mean replies can be received.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setOnDataNotify(mac, bleNotifyResponse);
                        }
                    }, 1000);

                }
                // Called for every code, success or failure, with the profile the library
                // supplied.
                connectResponse.connectState(code, data, isOADModel);
            }
        });
        // Runs as soon as the connect request is issued, not inside the response. The clearSomeSp
        // reset therefore happens even when the connection later fails.
        vpSpVariSaveUtil.clearSomeSp();
    }

    /**
     * Optional raw hook set by listenDeviceCallbackData. When it is non-null, it receives every
     * notification's bytes before they are parsed and dispatched.
     */
    IBleNotifyResponse notifyResponse;

    /**
     * Subscribes to the characteristic that carries every reply parsed in this class. Without this
     * subscription none of the stored listeners is ever called, except the ECG ADC one.
     */
    private void setOnDataNotify(final String mac, final INotifyResponse bleNotifyResponse) {
        this.mMac = mac;
        mClient.notify(mac, VPProfile.BATTERY_SERVICE_UUID, VPProfile.BATTERY_READ_UUID, new BleNotifyResponse() {
            @Override
            public void onResponse(int code) {
                // Forwards the subscription result code whatever it is; success is only logged as
                // an extra.
                bleNotifyResponse.notifyState(code);
                if (code == 0) {
                    BluetoothLog.i("onNotify DATA,onResponse,success");
                }
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] bytes) {
                if (notifyResponse != null) {
                    notifyResponse.onNotify(service, character, bytes);
                }

                // The action string is derived from the characteristic and the packet bytes. It is
                // the only key callBackData uses to choose a handler.
                final String operate = VPProfileUtil.getAction(VPProfile.BATTERY_READ_UUID, bytes);
                BluetoothLog.i("onNotify,operate=" + operate + ",value=" + VpBleByteUtil.byte2HexForShow(bytes));
                // Dispatch happens before updateSdkInfo. The password listener therefore hears the
                // reply before the capability and server checks run, and those checks may
                // disconnect the device.
                callBackData(operate, bytes);

                // Only password-confirmation replies trigger the version, cache and capability
                // checks.
                if (operate.equals("pwd_comfirm_oprate")) {
                    updateSdkInfo(bytes);
                }
            }
        });

    }


    /**
     * Always unsubscribes the ADC characteristic first, so every ECG start begins with no ADC
     * subscription. With isReDetect false it stays off, and that ECG run produces no
     * onEcgADCChange calls.
     */
    private void setOnAdcNotify(final String mac, final boolean isReDetect, final IECGDetectListener ecgDetectListener) {
        mClient.unnotify(mac, VPProfile.BP_SERVICE_UUID, VPProfile.BP_READ_UUID, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
        // startDetectECG passes its isAlgorithm flag here, so ADC streaming follows that flag.
        if (!isReDetect) {
            return;
        }
        mClient.notify(mac, VPProfile.BP_SERVICE_UUID, VPProfile.BP_READ_UUID, new BleNotifyResponse() {
            @Override
            public void onResponse(int code) {
                BluetoothLog.i("onNotify ADC,onResponse,success");
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] bytes) {
                BluetoothLog.i("onNotify ADC,value=" + VpBleByteUtil.byte2HexForShow(bytes));
                if (ecgDetectListener != null) {
                    // Each packet is decoded into int samples by EcgUtil.getAdcArrInt before
                    // forwarding. With a null listener the packet is only logged.
                    int[] data = EcgUtil.getAdcArrInt(bytes);
                    ecgDetectListener.onEcgADCChange(data);
                }
            }
        });

    }

    /**
     * Runs on each password-confirmation reply. It parses the reply, skips OAD-mode devices and
     * all-zero versions, and then, for a successful check status, either contacts the server
     * through updateServerData or runs the local capability check.
     */
    private void updateSdkInfo(byte[] check) {
        PwdComfirmOperater pwdComfirmOperater = new PwdComfirmOperater();
        PwdData pwdData = pwdComfirmOperater.getPwdData(check);
        // Collected before the OAD test, so getAppInfo saves the app info to preferences again
        // even when the rest of the method is skipped.
        Map<String, String> appInfo = VPOperateManager.getAppInfo(mContext);

        if (isOADModel) {
            VPLogger.i("isOADModel：" + isOADModel);
            return;
        }


        // Stops on an unparsable reply or when either version string is all zeros. The null test
        // comes first because the other two tests call getters on pwdData.
        if (pwdData == null || pwdData.getDeviceTestVersion().equals("00.00.00.00") || pwdData.getDeviceVersion().equals("00.00.00")) {
            VPLogger.i("pwdData is null or version is 0");
            return;
        }
        EPwdStatus pwdStatus = pwdData.getmStatus();

        // Only these two statuses continue; any other status ends the method without logging.
        if (pwdStatus == EPwdStatus.CHECK_SUCCESS ||
                pwdStatus == EPwdStatus.CHECK_AND_TIME_SUCCESS) {

            VPLogger.i("pwdData status is check success");

            // The cached update info is looked up by the device number stored in preferences, not
            // the one in this reply.
            String updateInfo = getVpSpVariInstance().getUpdateInfo(getVpSpVariInstance().getDeviceNumber());

            // When nothing is cached yet (null or empty), the first server update is started.
            if (updateInfo == null || updateInfo.equals("")) {
                updateServerData(pwdData, appInfo);
            } else {
                // Fallback expiry from DateUtil.getoffetday(1). It is kept only when the cached
                // object fails to deserialize, because either exception leaves this value in
                // place.
                String expireDateStr = DateUtil.getoffetday(1);
                try {
                    expireDateStr = SerializeUtil.deSerialization(updateInfo).getExpireDate();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                // An expired cache goes back to the server. Otherwise the stored capabilities
                // decide, and a failing checkBaseType disconnects the device.
                boolean isExired = isExired(expireDateStr);
                if (isExired) {
                    updateServerData(pwdData, appInfo);
                } else {
                    boolean pass = functionCheckUtil.checkBaseType();
                    if (!pass) {
                        disconnectDevice();
                    }
                }
            }
        }
    }

    /**
     * Disconnects through disconnectWatch with a write response that only logs. It is used by the
     * failed base check and by HVPInfoUtil's disConnect callback.
     */
    private void disconnectDevice() {
        disconnectWatch(new IBleWriteResponse() {
            @Override
            public void onResponse(int i) {
                VPLogger.i("base disconnectDevice");
            }
        });
    }

    /**
     * True only when DateUtil.getDiffDaybetweenDate(today, dateStr) is positive. A difference of 0
     * gives false and 1 gives true; which date counts as later is DateUtil's convention.
     */
    public boolean isExired(String dateStr) {
        return (DateUtil.getDiffDaybetweenDate(DateUtil.getToday(), dateStr) > 0) ? true : false;
    }

    /**
     * Gathers the first-use date and cached update info, wires four callbacks to preference writes
     * and disconnection, and runs HVPInfoUtil.update on a new thread. The notification callback
     * that triggered it therefore returns without waiting.
     */
    private void updateServerData(final PwdData pwdData, final Map<String, String> appInfo) {
        String userFirstDayInfo = vpSpVariGetUtil.getUseDateInfo();
        // Keyed by the device number in this reply turned into a string; for example, device
        // number 12 gives key "12".
        String sdkUpdateInfo = vpSpVariGetUtil.getUpdateInfo("" + pwdData.getDeviceNumber());
        // Each callback maps to one action here: saving the first-use date, saving the full SDK
        // info, saving per-device info, or disconnecting.
        ICallBack callBack = new ICallBack() {
            @Override
            public void savefirstDay() {
                vpSpVariSaveUtil.saveUseDateInfo();
            }

            @Override
            public void saveAllInfo(String info) {
                vpSpVariSaveUtil.saveSdkUpateInfo(info);
            }

            @Override
            public void saveServerDay(String info) {
                // Uses the same device-number key as the read above, so the next updateSdkInfo for
                // that number finds this entry.
                vpSpVariSaveUtil.saveUpdateInfo("" + pwdData.getDeviceNumber(), info);
            }

            @Override
            public void disConnect() {
                disconnectDevice();
            }
        };
        final HVPInfoUtil HVPInfoUtil = new HVPInfoUtil(pwdData, mMac, appInfo, userFirstDayInfo, sdkUpdateInfo, callBack);
        // A new thread is started per call. IOException and ClassNotFoundException from update are
        // only printed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    VPLogger.i("HVPInfoUtil.update");
                    HVPInfoUtil.update();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns the package name, label and version under the keys AppPackageName, AppName and
     * AppVersion, and saves them to preferences. All puts come after both lookups, so on
     * NameNotFoundException the map is empty rather than partial and nothing is saved. It needs
     * vpSpVariSaveUtil to be set.
     */
    private static Map<String, String> getAppInfo(Context context) {
        Map<String, String> mapInfo = new HashMap<String, String>();
        String packageName = "";
        String appName = "";
        String appVersion = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            appVersion = packageInfo.versionName;
            appName = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
            mapInfo.put("AppPackageName", packageName);
            mapInfo.put("AppName", appName);
            mapInfo.put("AppVersion", appVersion);

            vpSpVariSaveUtil.saveAppInfo(packageName, appName, appVersion);
            VPLogger.i("appPackageName=" + packageName + "," + "appName=" + appName + "," + "appVersion=" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return mapInfo;
    }

    /* --------------------------------------data back---- --------------------------------------*/
    private void callBackData(String action, byte[] value) {
        // Actions known to VPProfileUtil go through the factory and VPOperateListener. The
        // remaining actions use operator fields that live as long as this object, so every packet
        // of a given action reaches the same instance. An action matching no branch is dropped.
        if (VPProfileUtil.isContainAction(action)) {
            VPOperateAbstarct vpOperateAbstarct = vpOperateFactory.createOperate(action);
            vpOperateListener.listener(action, value, vpOperateAbstarct);
        } else if (action.equals("read_battery_sleep")) {
            // With no sleep listener the packet is dropped. The listener is set only by
            // readSleepDataBySetting and the methods that call it.
            if (mSleepReadDatalistener == null) {
                return;
            }
            sleepOperate.handler(value, mSleepReadDatalistener);
        } else if (action.equals("origal_df_oprate")) {
            if (mOriginDataListener == null) {
                return;
            }
            origin3Operate.handler(value, mOriginDataListener);
        } else if (action.equals("read_battery_original")) {
            if (mOriginDataListener == null) {
                return;
            }
            originOperate.handler(value, mOriginDataListener);
        } else if (action.equals("multi_alarm_oprate")) {
            if (multiAlarmDataListListener == null) {
                return;
            }
            // The handler also receives mMac and the context as they stand when the reply arrives.
            multiAlarmOperater.handler(mMac, mContext, multiAlarmDataListListener, value);
        } else if (action.equals("sport_model_origin_oprate")) {
            if (mSportModelOriginListener != null) {
                sportModelOriginOprate.handler(value, mSportModelOriginListener);
            }
        } else if (action.equals("read_battery_spo2h_original")) {
            if (mSpo2hOriginDataListener != null) {
                spo2hOriginOperate.handler(value, mSpo2hOriginDataListener);
            }
        } else if (action.equals("ecg_data_use_id_oprate") ||
                action.equals("ecg_data_get_id_oprate")) {
            // No listener test here. The ECG listeners were passed to this same ecgDataOprate
            // instance by readECGId or readECGData, and this call forwards only the bytes.
            ecgDataOprate.handler(value);
        } else if (action.equals("hrv_origan_oprate")) {
            if (mHrvOriginDataListener != null) {
                hrvOriginOperate.handler(value, mHrvOriginDataListener);
            }
        }
    }
    /*--------------------------------------back Listener----------------------------------------*/

    /*------------------------基础功能----------------------*/

    public List<Alarm2Setting> getAlarm2List() {
        // Returns the alarms stored in MultiAlarmSp for the current mMac, not values read from the
        // device. addAlarm2 uses this list for its full test and to pick a free id.
        return MultiAlarmSp.getInstance(mContext).getMultiAlarmSetting(mMac);
    }

    public void registerBluetoothStateListener(IABluetoothStateListener stateListener) {
        mClient.registerBluetoothStateListener(stateListener);
    }

    /**
     * Registers with the client for the given address, which does not have to equal mMac.
     */
    public void registerConnectStatusListener(String mac, IABleConnectStatusListener connectStatusListener) {
        mClient.registerConnectStatusListener(mac, connectStatusListener);
    }

    /**
     * Typical request shape: capability gate, then listener, then write. If checkBreath fails, the
     * call does nothing, not even log beyond the first line.
     */
    public void startDetectBreath(IBleWriteResponse iBleWriteResponse, IBreathDataListener breathDataListener) {
        VPLogger.i("**调用开启测量呼吸率");
        boolean pass = functionCheckUtil.checkBreath();
        if (!pass) {
            return;
        }
        // Set before the write so that the reply, dispatched later through callBackData, finds
        // this listener.
        vpOperateListener.setBreathDataListener(breathDataListener);
        vpOperateFactory.createOperate("breath_read_oprate").startDetectBreath(mClient, mMac, iBleWriteResponse);
    }

    public void stopDetectBreath(IBleWriteResponse iBleWriteResponse, IBreathDataListener breathDataListener) {
        VPLogger.i("**调用结束测量呼吸率");
        boolean pass = functionCheckUtil.checkBreath();
        if (!pass) {
            return;
        }
        vpOperateListener.setBreathDataListener(breathDataListener);
        vpOperateFactory.createOperate("breath_read_oprate").stopDetectBreath(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The capability check runs before the log, so an unsupported device leaves no trace. The
     * detect flag is saved as true before the write and set back to false by stopDetectHeart.
     */
    public void startDetectHeart(IBleWriteResponse iBleWriteResponse, IHeartDataListener heartDataListener) {
        boolean pass = functionCheckUtil.checkRate();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用开始手动测量心率");
        vpSpVariSaveUtil.saveDetectHeart(true);
        vpOperateListener.setHeartDataListener(heartDataListener);
        vpOperateFactory.createOperate("heart_read_oprate").startDetectHeart(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Leaves the heart listener registered by startDetectHeart in place; only the stored flag and
     * the stop write change.
     */
    public void stopDetectHeart(IBleWriteResponse iBleWriteResponse) {
        boolean pass = functionCheckUtil.checkRate();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用结束手动测量心率");
        vpSpVariSaveUtil.saveDetectHeart(false);
        vpOperateFactory.createOperate("heart_read_oprate").stopDetectHeart(mClient, mMac, iBleWriteResponse);

    }

    /**
     * mode is passed unchanged to the operation object, and stopDetectBP takes its own mode
     * argument.
     */
    public void startDetectBP(IBleWriteResponse iBleWriteResponse, IBPDetectDataListener bpDetectDataListener, EBPDetectModel mode) {
        VPLogger.i("**调用开始手动测量血压");
        boolean pass = functionCheckUtil.checkBp();
        if (!pass) {
            return;
        }
        vpSpVariSaveUtil.saveDetectBp(true);
        vpOperateListener.setbPDataChangeListener(bpDetectDataListener);
        vpOperateFactory.createOperate("bp_oprate").startDetectBP(mClient, mMac, iBleWriteResponse, mode);

    }

    public void stopDetectBP(IBleWriteResponse iBleWriteResponse, EBPDetectModel mode) {
        boolean pass = functionCheckUtil.checkBp();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用结束手动测量血压");
        vpSpVariSaveUtil.saveDetectBp(false);
        vpOperateFactory.createOperate("bp_oprate").stopDetectBP(mClient, mMac, iBleWriteResponse, mode);
    }

    /**
     * settingDetectBP, cancelAngioAdjust and readDetectBP share one BP-setting listener slot, so
     * the last of them called receives the replies.
     */
    public void settingDetectBP(IBleWriteResponse iBleWriteResponse, IBPSettingDataListener bpSettingDataListener, BpSetting bpSetting) {
        boolean pass = functionCheckUtil.checkBp();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用设置血压模式");
        vpOperateListener.setbPSettingDataListener(bpSettingDataListener);
        vpOperateFactory.createOperate("bp_model_setting_oprate").settingDetectBP(mClient, mMac, iBleWriteResponse, bpSetting);
    }

    /**
     * Gated by checkAngioAdjuster rather than checkBp, although the write goes through the same BP
     * setting operate.
     */
    public void cancelAngioAdjust(IBleWriteResponse iBleWriteResponse, IBPSettingDataListener bpSettingDataListener, BpSetting bpSetting) {
        boolean pass = functionCheckUtil.checkAngioAdjuster();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用取消动态校准");
        vpOperateListener.setbPSettingDataListener(bpSettingDataListener);
        vpOperateFactory.createOperate("bp_model_setting_oprate").cancelAngioAdjust(mClient, mMac, iBleWriteResponse, bpSetting);
    }

    public void readDetectBP(IBleWriteResponse iBleWriteResponse, IBPSettingDataListener bpSettingDataListener) {
        boolean pass = functionCheckUtil.checkBp();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用读取私人血压");
        vpOperateListener.setbPSettingDataListener(bpSettingDataListener);
        vpOperateFactory.createOperate("bp_model_setting_oprate").readDetectBp(mClient, mMac, iBleWriteResponse);
    }

    /**
     * settingSBBR and readSBBR share one listener slot and one operate, and both are gated by
     * checkSBBR.
     */
    public void settingSBBR(IBleWriteResponse iBleWriteResponse, ISpo2hBreathBreakRemainListener listener, BreathBreakRemindSetting remindSetting) {
        boolean pass = functionCheckUtil.checkSBBR();
        if (!pass) {
            return;
        }
        vpOperateListener.setiSpo2hBreathBreakRemainListener(listener);
        vpOperateFactory.createOperate("spo2h_breath_break_remind_oprate").settingSBBR(mClient, mMac, iBleWriteResponse, remindSetting);
    }

    public void readSBBR(IBleWriteResponse iBleWriteResponse, ISpo2hBreathBreakRemainListener listener) {
        boolean pass = functionCheckUtil.checkSBBR();
        if (!pass) {
            return;
        }
        vpOperateListener.setiSpo2hBreathBreakRemainListener(listener);
        vpOperateFactory.createOperate("spo2h_breath_break_remind_oprate").readSBBR(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Only the length is checked. "12a4" passes, while "123" or "12345" throws
     * IllegalArgumentException before the listener is replaced or anything is written.
     */
    public void modifyDevicePwd(IBleWriteResponse iBleWriteResponse, IPwdDataListener pwdDataListener, String pwd) {
        VPLogger.i("**调用修改设备密码");
        if (pwd.length() != 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        vpOperateListener.setPwdDataListener(pwdDataListener);
        vpOperateFactory.createOperate("pwd_modify_oprate").modifyDeivcePwd(mClient, mMac, iBleWriteResponse, pwd);
    }

    /**
     * Delegates with null for the custom-setting listener and the device time. clearSomeSp then
     * runs on a freshly fetched writer, after the write has been issued.
     */
    @Deprecated
    public void confirmDevicePwd(IBleWriteResponse iBleWriteResponse, IPwdDataListener pwdDataListener, IDeviceFuctionDataListener deviceFuctionDataListener, ISocialMsgDataListener socialMsgDataListener, String pwd, boolean isTimeStamp) {
        VPLogger.i("**调用密码验证");
        confirmDevicePwd(iBleWriteResponse, pwdDataListener, deviceFuctionDataListener, socialMsgDataListener, null, pwd, isTimeStamp, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    /**
     * Same as the deprecated form, but passes the custom-setting listener through; clearSomeSp
     * still follows the write.
     */
    public void confirmDevicePwd(IBleWriteResponse iBleWriteResponse, IPwdDataListener pwdDataListener, IDeviceFuctionDataListener deviceFuctionDataListener, ISocialMsgDataListener socialMsgDataListener, ICustomSettingDataListener listener, String pwd, boolean isTimeStamp) {
        VPLogger.i("**调用密码验证");
        confirmDevicePwd(iBleWriteResponse, pwdDataListener, deviceFuctionDataListener, socialMsgDataListener, listener, pwd, isTimeStamp, null);
        VpSpSaveUtil.getVpSpVariInstance(mContext).clearSomeSp();
    }

    /**
     * Rejects only passwords longer than 4 characters: "1234" and "" pass, "12345" throws. The
     * password is saved before the write whatever the device answers. All four listeners are
     * replaced, including with null, and the reply also triggers updateSdkInfo through the
     * notification path.
     */
    public void confirmDevicePwd(IBleWriteResponse iBleWriteResponse, IPwdDataListener pwdDataListener, IDeviceFuctionDataListener deviceFuctionDataListener, ISocialMsgDataListener socialMsgDataListener, ICustomSettingDataListener listener, String pwd, boolean isTimeStamp, DeviceTimeSetting deviceTimeSetting) {
        if (pwd.length() > 4) {
            throw new IllegalArgumentException("密码的长度应该是4位数字");
        }
        vpSpVariSaveUtil.saveDevicePwd(pwd);
        vpOperateListener.setPwdDataListener(pwdDataListener);
        vpOperateListener.setDeviceFuctionDataListener(deviceFuctionDataListener);
        vpOperateListener.setSocialMsgDataListener(socialMsgDataListener);
        vpOperateListener.setCustomSettingDataListener(listener);
        vpOperateFactory.createOperate("pwd_comfirm_oprate").confirmDevicePwd(mClient, mMac, iBleWriteResponse, pwd, isTimeStamp, deviceTimeSetting);
    }

    /**
     * The listener is set before the branch, so either read reports to it. The stored
     * isSupportSportModel flag picks the sport-model read over the plain step read.
     */
    public void readSportStep(IBleWriteResponse iBleWriteResponse, ISportDataListener listener) {
        vpOperateListener.setSportDataListener(listener);
        if (getVpSpVariInstance().isSupportSportModel()) {
            VPLogger.i("**调用读取计步[运动模式]");
            vpOperateFactory.createOperate("read_current_sport_sportmodel_oprate").readSportStepWithSportmodel(mClient, mMac, iBleWriteResponse);
        } else {
            VPLogger.i("**调用读取计步");
            vpOperateFactory.createOperate("read_current_sport_oprate").readSportStep(mClient, mMac, iBleWriteResponse);
        }

    }

    /**
     * Step counting from the G-sensor.
     */
    public void startGsensorSport(IBleWriteResponse iBleWriteResponse, ISportDataListener listener) {
        // The start and stop G-sensor requests share the sport listener slot with readSportStep,
        // so a later call replaces the listener used by an earlier one.
        vpOperateListener.setSportDataListener(listener);
        VPLogger.i("**调用读取计步[Gsenor]");
        vpOperateFactory.createOperate("head_gsensor").startGsensorSport(mClient, mMac, iBleWriteResponse);
    }

    public void stopGsensorSport(IBleWriteResponse iBleWriteResponse, ISportDataListener listener) {
        vpOperateListener.setSportDataListener(listener);
        VPLogger.i("**调用结束计步[Gsenor]");
        vpOperateFactory.createOperate("head_gsensor").stopGsensorSport(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Fetches the reader from VpSpGetUtil on every call rather than using the vpSpVariGetUtil
     * field.
     */
    private VpSpGetUtil getVpSpVariInstance() {
        return VpSpGetUtil.getVpSpVariInstance(mContext);
    }

    public void readBattery(IBleWriteResponse iBleWriteResponse, IBatteryDataListener listener) {
        VPLogger.i("**调用读取电量");
        vpOperateListener.setBatteryDataListener(listener);
        vpOperateFactory.createOperate("read_battery_oprate").readBattery(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The OAD entry write is built by the battery operate, and no listener is registered for it.
     */
    public void enterOad(IBleWriteResponse iBleWriteResponse) {
        VPLogger.i("**调用固件升级");
        vpOperateFactory.createOperate("read_battery_oprate").enterOad(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The height is saved to preferences before the write, whether or not the device accepts the
     * data.
     */
    public void syncPersonInfo(IBleWriteResponse iBleWriteResponse, IPersonInfoDataListener listener, PersonInfoData data) {
        VPLogger.i("**调用同步个人信息");
        vpSpVariSaveUtil.savePersonInfo(data.getHeight());
        vpOperateListener.setPersonInfoDataListener(listener);
        vpOperateFactory.createOperate("person_info_oprate").syncPersonInfo(mClient, mMac, iBleWriteResponse, data);
    }

    public void startCamera(IBleWriteResponse iBleWriteResponse, ICameraDataListener listener) {
        boolean pass = functionCheckUtil.checkCamera();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用进入拍照模式");
        vpOperateListener.setCameraDataListener(listener);
        vpOperateFactory.createOperate("take_photo_oprate").startCamera(mClient, mMac, iBleWriteResponse);
    }

    public void stopCamera(IBleWriteResponse iBleWriteResponse, ICameraDataListener listener) {

        boolean pass = functionCheckUtil.checkCamera();
        if (!pass) {
            return;
        }
        VPLogger.i("**调用退出拍照模式");
        vpOperateListener.setCameraDataListener(listener);
        vpOperateFactory.createOperate("take_photo_oprate").stopCamera(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Older alarm API. The settingAlarm and readAlarm calls share one alarm listener slot and have
     * no capability gate.
     */
    public void settingAlarm(IBleWriteResponse iBleWriteResponse, IAlarmDataListener listener, List<AlarmSetting> datas) {
        VPLogger.i("**调用设置闹钟(旧版)");
        vpOperateListener.setAlarmDataListener(listener);
        vpOperateFactory.createOperate("alarm_oprate").settingAlarm(mClient, mMac, iBleWriteResponse, datas);
    }

    public void readAlarm(IBleWriteResponse iBleWriteResponse, IAlarmDataListener listener) {
        VPLogger.i("**调用读取闹钟(旧版)");
        vpOperateListener.setAlarmDataListener(listener);
        vpOperateFactory.createOperate("alarm_oprate").readAlarm(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The long-seat settings and reads are gated by checkLongseat and share one listener slot.
     */
    public void settingLongSeat(IBleWriteResponse iBleWriteResponse, LongSeatSetting longSeatSetting, ILongSeatDataListener listener) {
        boolean support = functionCheckUtil.checkLongseat();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置久坐");
        vpOperateListener.setLongSeatDataListener(listener);
        vpOperateFactory.createOperate("long_seat_oprate").settingLongSeat(mClient, mMac, iBleWriteResponse, longSeatSetting);
    }

    public void readLongSeat(IBleWriteResponse iBleWriteResponse, ILongSeatDataListener listener) {
        boolean support = functionCheckUtil.checkLongseat();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取久坐");
        vpOperateListener.setLongSeatDataListener(listener);
        vpOperateFactory.createOperate("long_seat_oprate").readLongSeat(mClient, mMac, iBleWriteResponse);
    }

    /**
     * No capability gate: the language write is always issued.
     */
    public void settingDeviceLanguage(IBleWriteResponse iBleWriteResponse, ILanguageDataListener listener, ELanguage language) {
        VPLogger.i("**调用设置语言");
        vpOperateListener.setLanguageDataListener(listener);
        vpOperateFactory.createOperate("change_watch_language_oprate").settingDeviceLanguage(mClient, mMac, iBleWriteResponse, language);
    }

    /**
     * The client disconnect is requested first, and the disconnect write is issued afterwards
     * through the language operate, in that order.
     */
    public void disconnectWatch(IBleWriteResponse iBleWriteResponse) {
        VPLogger.i("**调用断开手表");
        mClient.disconnect(mMac);
        vpOperateFactory.createOperate("change_watch_language_oprate").disconnectDevice(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Deprecated
     *
     * @param isOn true:ON,false:OFF
     */
    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse iBleWriteResponse, INightTurnWristeDataListener listener, boolean isOn) {
        // Unlike the other two overloads, this deprecated form has no checkNightturnSetting gate.
        VPLogger.i("**调用设置夜间转腕");
        vpOperateListener.setNightTurnWristeDataListener(listener);
        vpOperateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(mClient, mMac, iBleWriteResponse, isOn);
    }

    /**
     * Deprecated
     */
    @Deprecated
    public void settingNightTurnWriste(IBleWriteResponse iBleWriteResponse, INightTurnWristeDataListener listener, boolean isOn, TimeData startTime, TimeData endTime) {
        boolean support = functionCheckUtil.checkNightturnSetting();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置夜间转腕,设置时间");
        vpOperateListener.setNightTurnWristeDataListener(listener);
        vpOperateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(mClient, mMac, iBleWriteResponse, isOn, startTime, endTime);
    }

    /**
     * Same write path as the deprecated overloads, taking all values from one
     * NightTurnWristSetting.
     */
    public void settingNightTurnWriste(IBleWriteResponse iBleWriteResponse, INightTurnWristeDataListener listener, NightTurnWristSetting nightTurnWristSetting) {
        boolean support = functionCheckUtil.checkNightturnSetting();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置夜间转腕,设置时间");
        vpOperateListener.setNightTurnWristeDataListener(listener);
        vpOperateFactory.createOperate("night_turn_opeate").settingNightTurnWrist(mClient, mMac, iBleWriteResponse, nightTurnWristSetting);
    }

    /**
     * No capability gate, unlike the night-turn setting overloads.
     */
    public void readNightTurnWriste(IBleWriteResponse iBleWriteResponse, INightTurnWristeDataListener listener) {
        VPLogger.i("**调用读取夜间转腕");
        vpOperateListener.setNightTurnWristeDataListener(listener);
        vpOperateFactory.createOperate("night_turn_opeate").readNightTurnWrist(mClient, mMac, iBleWriteResponse);
    }

    /**
     * changeCustomSetting and readCustomSetting share the custom-setting slot that
     * confirmDevicePwd also fills.
     */
    public void changeCustomSetting(IBleWriteResponse iBleWriteResponse, ICustomSettingDataListener listener, CustomSetting customSetting) {
        VPLogger.i("**调用修改个性化设置");
        vpOperateListener.setCustomSettingDataListener(listener);
        vpOperateFactory.createOperate("custom_setting_oprate").changeCustomSetting(mClient, mMac, iBleWriteResponse, customSetting);
    }

    public void readCustomSetting(IBleWriteResponse iBleWriteResponse, ICustomSettingDataListener listener) {
        VPLogger.i("**调用读取个性化设置");
        vpOperateListener.setCustomSettingDataListener(listener);
        vpOperateFactory.createOperate("custom_setting_oprate").readCustomSetting(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The settingFindDevice and readFindDevice calls are both gated by checkFindDevice and share
     * one listener slot.
     */
    public void settingFindDevice(IBleWriteResponse iBleWriteResponse, IFindDeviceDatalistener listener, boolean isOn) {
        boolean support = functionCheckUtil.checkFindDevice();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置设备防丢");
        vpOperateListener.setFindDeviceDatalistener(listener);
        vpOperateFactory.createOperate("find_watch_by_phon_oprate").settingFindDevice(mClient, mMac, iBleWriteResponse, isOn);
    }

    public void readFindDevice(IBleWriteResponse iBleWriteResponse, IFindDeviceDatalistener listener) {
        boolean support = functionCheckUtil.checkFindDevice();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取设备防丢");
        vpOperateListener.setFindDeviceDatalistener(listener);
        vpOperateFactory.createOperate("find_watch_by_phon_oprate").readFindDevice(mClient, mMac, iBleWriteResponse);
    }

    public void readHeartWarning(IBleWriteResponse iBleWriteResponse, IHeartWaringDataListener listener) {
        boolean support = functionCheckUtil.checkHeartwaring();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取心率报警");
        vpOperateListener.setHeartWaringDataListener(listener);
        vpOperateFactory.createOperate("heart_waring_oprate").readHeartWarning(mClient, mMac, iBleWriteResponse);
    }

    public void settingHeartWarning(IBleWriteResponse iBleWriteResponse, IHeartWaringDataListener listener, HeartWaringSetting heartWaringSetting) {
        boolean support = functionCheckUtil.checkHeartwaring();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置心率报警");
        vpOperateListener.setHeartWaringDataListener(listener);
        vpOperateFactory.createOperate("heart_waring_oprate").settingHeartWarning(mClient, mMac, iBleWriteResponse, heartWaringSetting);
    }

    public void startDetectSPO2H(IBleWriteResponse iBleWriteResponse, ISpo2hDataListener listener) {
        boolean support = functionCheckUtil.checkSpo2h();
        if (!support) {
            return;
        }
        VPLogger.i("**调用开始测量血氧");
        // The stored spo2h flag is set to true here and to false in stopDetectSPO2H, both before
        // their writes.
        vpSpVariSaveUtil.saveDetectSpo2h(true);
        vpOperateListener.setSpo2HDataListener(listener);
        vpOperateFactory.createOperate("spo2h_read_oprate").startDetectSPO2H(mClient, mMac, iBleWriteResponse);
    }

    public void stopDetectSPO2H(IBleWriteResponse iBleWriteResponse, ISpo2hDataListener listener) {
        boolean support = functionCheckUtil.checkSpo2h();
        if (!support) {
            return;
        }
        vpSpVariSaveUtil.saveDetectSpo2h(false);
        VPLogger.i("**调用结束测量血氧");
        vpOperateListener.setSpo2HDataListener(listener);
        vpOperateFactory.createOperate("spo2h_read_oprate").stopDetectSPO2H(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Sends a fixed AllSetSetting for SPO2H_NIGHT_AUTO_DETECT through settingAllset, so the reply
     * reaches the all-set listener like a setting change does.
     */
    public void readSpo2hAutoDetect(IBleWriteResponse iBleWriteResponse, IAllSetDataListener listener) {
        VPLogger.i("**调用读取血氧自动检测开关状态");
        vpOperateListener.setAllSetDataListener(listener);
        AllSetSetting single = new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 22, 0, 8, 0, 1, 0);
        vpOperateFactory.createOperate("all_setting_oprate").settingAllset(mClient, mMac, iBleWriteResponse, single);
    }

    /**
     * Same write path as readSpo2hAutoDetect, but with the caller's setting.
     */
    public void settingSpo2hAutoDetect(IBleWriteResponse iBleWriteResponse, IAllSetDataListener listener, AllSetSetting allSetSetting) {
        VPLogger.i("**调用读取血氧自动检测开关状态");
        vpOperateListener.setAllSetDataListener(listener);
        vpOperateFactory.createOperate("all_setting_oprate").settingAllset(mClient, mMac, iBleWriteResponse, allSetSetting);
    }

    /**
     * The stored fatigue flag follows the same true/false pattern as the heart, BP and spo2h
     * detection methods.
     */
    public void startDetectFatigue(IBleWriteResponse iBleWriteResponse, IFatigueDataListener listener) {
        boolean support = functionCheckUtil.checkFtg();
        if (!support) {
            return;
        }
        VPLogger.i("**调用开始测量疲劳度");
        vpSpVariSaveUtil.saveDetectFtg(true);
        vpOperateListener.setFatigueDataListener(listener);
        vpOperateFactory.createOperate("fatigue_read_oprate").startDetectFatigue(mClient, mMac, iBleWriteResponse);
    }

    public void stopDetectFatigue(IBleWriteResponse iBleWriteResponse, IFatigueDataListener listener) {
        boolean support = functionCheckUtil.checkFtg();
        if (!support) {
            return;
        }
        VPLogger.i("**调用结束测量疲劳度");
        vpSpVariSaveUtil.saveDetectFtg(false);
        vpOperateListener.setFatigueDataListener(listener);
        vpOperateFactory.createOperate("fatigue_read_oprate").stopDetectFatigue(mClient, mMac, iBleWriteResponse);

    }

    /**
     * Only registers the listener; nothing is written. Find-phone events arrive from the device
     * through callBackData.
     */
    public void settingFindPhoneListener(IFindPhonelistener listener) {
        VPLogger.i("**调用设置手机防丢");
        vpOperateListener.setFindPhoneListener(listener);
    }

    /**
     * Only registers the SOS listener; events arrive through callBackData.
     */
    public void settingSOSListener(ISOSListener listener) {
        VPLogger.i("**调用设置手机防丢");
        vpOperateListener.setSosListener(listener);
    }

    /**
     * Only registers the listener for mute or hang-up events sent by the device.
     */
    public void settingDeviceControlPhone(IDeviceControlPhone deviceControlPhone) {
        VPLogger.i("**监听手环发送电话静音或手环发送电话挂断");
        vpOperateListener.setDeviceControlPhone(deviceControlPhone);
    }

    public void readDrinkData(IBleWriteResponse iBleWriteResponse, IDrinkDataListener listener) {
        boolean support = functionCheckUtil.checkDrink();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取饮酒");
        vpOperateListener.setDrinkDataListener(listener);
        vpOperateFactory.createOperate("drink_oprate").readDrinkData(mClient, mMac, iBleWriteResponse);
    }

    public void settingSocialMsg(IBleWriteResponse iBleWriteResponse, ISocialMsgDataListener listener, FunctionSocailMsgData functionSocailMsgData) {
        VPLogger.i("**调用设置社交软件的提醒状态");
        vpOperateListener.setSocialMsgDataListener(listener);
        vpOperateFactory.createOperate("device_msg_oprate").settingSocialMsg(mClient, mMac, iBleWriteResponse, functionSocailMsgData);
    }

    public void readSocialMsg(IBleWriteResponse iBleWriteResponse, ISocialMsgDataListener listener) {
        VPLogger.i("**调用读取社交软件的提醒状态");
        vpOperateListener.setSocialMsgDataListener(listener);
        vpOperateFactory.createOperate("device_msg_oprate").readSocialMsg(mClient, mMac, iBleWriteResponse);
    }

    /**
     * No listener is registered, so there is no reply callback for pushed content.
     */
    public void sendSocialMsgContent(IBleWriteResponse iBleWriteResponse, ContentSetting contentSetting) {
        VPLogger.i("**调用往手表推送消息");
        vpOperateFactory.createOperate("device_msg_oprate").sendSocialMsgContent(mClient, mMac, iBleWriteResponse, contentSetting);
    }

    /**
     * Issued through the language operate with no listener and no capability gate.
     */
    public void offhookOrIdlePhone(IBleWriteResponse iBleWriteResponse) {
        VPLogger.i("**接听/挂断来电");
        vpOperateFactory.createOperate("change_watch_language_oprate").offhookOrIdlePhone(mClient, mMac, iBleWriteResponse);
    }

    /**
     * Issued through the language operate with no listener and no capability gate.
     */
    public void clearDeviceData(IBleWriteResponse iBleWriteResponse) {
        VPLogger.i("**清除数据");
        vpOperateFactory.createOperate("change_watch_language_oprate").clearDeviceData(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The settingWomenState and readWomenState calls are gated by checkWomenSetting and share one
     * listener slot.
     */
    public void settingWomenState(IBleWriteResponse iBleWriteResponse, IWomenDataListener listener, WomenSetting womenSetting) {
        boolean support = functionCheckUtil.checkWomenSetting();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置女性功能");
        vpOperateListener.setWomenDataListener(listener);
        vpOperateFactory.createOperate("women_mense_setting_oprate").settingWomenState(mClient, mMac, iBleWriteResponse, womenSetting);
    }

    public void readWomenState(IBleWriteResponse iBleWriteResponse, IWomenDataListener listener) {
        boolean support = functionCheckUtil.checkWomenSetting();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取女性功能");
        vpOperateListener.setWomenDataListener(listener);
        vpOperateFactory.createOperate("women_mense_setting_oprate").readWomenState(mClient, mMac, iBleWriteResponse);
    }

    /**
     * readCountDown and settingCountDown share one listener slot and the checkCountdown gate.
     */
    public void readCountDown(IBleWriteResponse iBleWriteResponse, ICountDownListener listener) {
        boolean support = functionCheckUtil.checkCountdown();
        if (!support) {
            return;
        }
        VPLogger.i("**调用倒计时功能");
        vpOperateListener.setCountDownListener(listener);
        vpOperateFactory.createOperate("count_down_oprate").readCountDownSetting(mClient, mMac, iBleWriteResponse);
    }

    public void settingCountDown(IBleWriteResponse iBleWriteResponse, CountDownSetting countDownSetting, ICountDownListener listener) {
        boolean support = functionCheckUtil.checkCountdown();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置倒计时功能");
        vpOperateListener.setCountDownListener(listener);
        vpOperateFactory.createOperate("count_down_oprate").settingCountDownSetting(mClient, mMac, iBleWriteResponse, countDownSetting);
    }

    /**
     * Set by each multi-alarm request. callBackData drops multi-alarm replies while it is null.
     */
    IAlarm2DataListListener multiAlarmDataListListener;
    /**
     * One operator instance serves both the requests and the replies dispatched by callBackData.
     */
    MultiAlarmOprate multiAlarmOperater = new MultiAlarmOprate();

    /**
     * Sends the stored alarm list with the read. Each alarm reported back is saved to
     * MultiAlarmSp, so getAlarm2List reflects the device after the read.
     */
    public void readAlarm2(IBleWriteResponse iBleWriteResponse, IAlarm2DataListListener listener) {
        boolean support = functionCheckUtil.checkMultiAlarm();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取闹钟(新版)");
        multiAlarmDataListListener = listener;
        List<Alarm2Setting> alarmList = getAlarm2List();
        multiAlarmOperater.readMultiAlarm(mClient, mMac, iBleWriteResponse, alarmList, new IAlarm2DataReadListener() {

            @Override
            public void onAlarmDataChangeListener(Alarm2Setting alarm2Setting) {
                MultiAlarmSp.getInstance(mContext).saveMultiAlarmOne(alarm2Setting);
            }
        });

    }

    /**
     * requireNonNull throws NullPointerException with "alarm2Setting is null", and it runs before
     * the listener is replaced. addAlarm2 and modifyAlarm2 instead log and return on null.
     */
    public void deleteAlarm2(IBleWriteResponse iBleWriteResponse, IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {

        boolean support = functionCheckUtil.checkMultiAlarm();
        if (!support) {
            return;
        }
        VPLogger.i("**调用删除闹钟(新版)");
        Objects.requireNonNull(alarm2Setting, "alarm2Setting is null");
        multiAlarmDataListListener = listener;
        alarm2Setting.setBluetoothAddress(mMac);
        // The flag is built as address, "-", then id; for address A and alarm id 3 it is "A-3".
        alarm2Setting.setMAFlag(mMac + "-" + alarm2Setting.getAlarmId());
        multiAlarmOperater.clearMultiAlarm(mClient, mMac, iBleWriteResponse, alarm2Setting);
    }

    public void addAlarm2(IBleWriteResponse iBleWriteResponse, IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {
        boolean support = functionCheckUtil.checkMultiAlarm();
        if (!support) {
            return;
        }
        VPLogger.i("**调用添加闹钟(新版)");
        multiAlarmDataListListener = listener;
        if (alarm2Setting == null) {
            VPLogger.e("multialarmSetting is null");
            return;
        }
        List<Alarm2Setting> alarm2SettingList = getAlarm2List();
        // When the stored list is full, ALARM_FULL is reported with a freshly read stored list and
        // nothing is written.
        if (Alarm2Util.isAlarmListFull(alarm2SettingList)) {
            VPLogger.e("alarm is full,can not add!");
            AlarmData2 alarmData2 = new AlarmData2(EMultiAlarmOprate.ALARM_FULL, getAlarm2List());
            listener.onAlarmDataChangeListListener(alarmData2);
        } else {
            // The free id comes from the stored list, so the result depends on how recently
            // readAlarm2 refreshed it.
            int alarmId = Alarm2Util.getUnAddId(alarm2SettingList);
            VPLogger.i("alarmId=" + alarmId);
            alarm2Setting.setBluetoothAddress(mMac);
            alarm2Setting.setAlarmId(alarmId);
            alarm2Setting.setMAFlag(mMac + "-" + alarmId);
            multiAlarmOperater.settingMultiAlarm(mClient, mMac, iBleWriteResponse, alarm2Setting);
        }
    }

    /**
     * Keeps the caller's alarm id and rebuilds only the address and flag.
     */
    public void modifyAlarm2(IBleWriteResponse iBleWriteResponse, IAlarm2DataListListener listener, Alarm2Setting alarm2Setting) {
        boolean support = functionCheckUtil.checkMultiAlarm();
        if (!support) {
            return;
        }
        VPLogger.i("**调用修改闹钟(新版)");
        multiAlarmDataListListener = listener;
        if (alarm2Setting == null) {
            VPLogger.e("multialarmSetting is null");
            return;
        }
        alarm2Setting.setBluetoothAddress(mMac);
        alarm2Setting.setMAFlag(mMac + "-" + alarm2Setting.getAlarmId());
        multiAlarmOperater.settingMultiAlarm(mClient, mMac, iBleWriteResponse, alarm2Setting);
    }


    /*----------------------------------B6 Operate-------------------------*/
    ISportModelOriginListener mSportModelOriginListener;
    /**
     * Receives every sport_model_origin_oprate packet through callBackData, which skips them while
     * mSportModelOriginListener is null.
     */
    SportModelOriginOprate sportModelOriginOprate = new SportModelOriginOprate();

    /**
     * Stores the listener in a field rather than in VPOperateListener, because callBackData's
     * dedicated branch reads it there.
     */
    public void readSportModelOrigin(IBleWriteResponse iBleWriteResponse, ISportModelOriginListener listener) { //读取运动模式数据
        boolean support = functionCheckUtil.checkSportModel();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取运动模式数据");
        mSportModelOriginListener = listener;
        sportModelOriginOprate.readSportModelOrigin(mClient, mMac, iBleWriteResponse);

    }

    /**
     * The sport-model start, stop and state requests share one listener slot and the
     * checkSportModel gate.
     */
    public void startSportModel(IBleWriteResponse iBleWriteResponse, ISportModelStateListener listener) {
        boolean support = functionCheckUtil.checkSportModel();
        if (!support) {
            return;
        }
        VPLogger.i("**调用开始运动模式");
        vpOperateListener.setSportModelStateListener(listener);
        vpOperateFactory.createOperate("sport_model_openclose_oprate").startSportModel(mClient, mMac, iBleWriteResponse);
    }

    public void stopSportModel(IBleWriteResponse iBleWriteResponse, ISportModelStateListener listener) {
        boolean support = functionCheckUtil.checkSportModel();
        if (!support) {
            return;
        }
        VPLogger.i("**调用结束运动模式");
        vpOperateListener.setSportModelStateListener(listener);
        vpOperateFactory.createOperate("sport_model_openclose_oprate").stopSportModel(mClient, mMac, iBleWriteResponse);
    }

    public void readSportModelState(IBleWriteResponse iBleWriteResponse, ISportModelStateListener listener) {
        boolean support = functionCheckUtil.checkSportModel();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取运动模式状态");
        vpOperateListener.setSportModelStateListener(listener);
        vpOperateFactory.createOperate("sport_model_openclose_oprate").readSportModelState(mClient, mMac, iBleWriteResponse);
    }

    ISpo2hOriginDataListener mSpo2hOriginDataListener;
    /**
     * Receives read_battery_spo2h_original packets while mSpo2hOriginDataListener is set.
     */
    Spo2hOriginOperate spo2hOriginOperate = new Spo2hOriginOperate();

    public void readSpo2hOrigin(IBleWriteResponse iBleWriteResponse, ISpo2hOriginDataListener listener, int watchday) {
        // Defaults to day 0 and position 1, not limited to a single day, which matches
        // readOriginDataFromDay's argument order.
        ReadOriginSetting setting = new ReadOriginSetting(0, 1, false, watchday);
        readSpo2hOriginBySetting(iBleWriteResponse, listener, setting);

    }

    public void readSpo2hOriginBySetting(IBleWriteResponse iBleWriteResponse, ISpo2hOriginDataListener listener, ReadOriginSetting setting) {
        boolean support = functionCheckUtil.checkSpo2h();
        if (!support) {
            return;
        }
        mSpo2hOriginDataListener = listener;
        // Unlike the HRV path, this call passes an extra true flag to the operator.
        spo2hOriginOperate.readSpo2hDataBySetting(mClient, mMac, iBleWriteResponse, setting, true);
    }

    IHRVOriginDataListener mHrvOriginDataListener;
    /**
     * Receives hrv_origan_oprate packets while mHrvOriginDataListener is set.
     */
    HRVOriginOperate hrvOriginOperate = new HRVOriginOperate();

    public void readHRVOrigin(IBleWriteResponse iBleWriteResponse, IHRVOriginDataListener listener, int watchday) {
        ReadOriginSetting setting = new ReadOriginSetting(0, 1, false, watchday);
        readHRVOriginBySetting(iBleWriteResponse, listener, setting);

    }

    public void readHRVOriginBySetting(IBleWriteResponse iBleWriteResponse, IHRVOriginDataListener listener, ReadOriginSetting setting) {
        boolean support = functionCheckUtil.checkHRV();
        if (!support) {
            return;
        }
        mHrvOriginDataListener = listener;
        hrvOriginOperate.readHrvDataBySetting(mClient, mMac, iBleWriteResponse, setting);

    }

    ECGDataOprate ecgDataOprate = new ECGDataOprate();

    /**
     * Takes the library's BleWriteResponse rather than IBleWriteResponse, and passes the listener
     * straight to ecgDataOprate.
     */
    public void readECGId(final BleWriteResponse iBleWriteResponse, TimeData startTimeData, EEcgDataType eEcgDataType, final IECGReadIdListener ecgReadIdListener) {
        VPLogger.i("**调用读取ECG ID");
        boolean support = functionCheckUtil.checkECG();
        if (!support) {
            return;
        }
        ecgDataOprate.readECGId(mClient, mMac, iBleWriteResponse, startTimeData, eEcgDataType, ecgReadIdListener);
    }

    public void readECGData(final BleWriteResponse iBleWriteResponse, TimeData startTimeData, EEcgDataType eEcgDataType, final IECGReadDataListener ecgReadDataListener) {
        VPLogger.i("**调用读取ECG Data");
        boolean support = functionCheckUtil.checkECG();
        if (!support) {
            return;
        }
        ecgDataOprate.readECGData(mClient, mMac, iBleWriteResponse, startTimeData, eEcgDataType, ecgReadDataListener);
    }

    /**
     * The ADC subscription is reset before the listener and the start write. isAlgorithm both
     * selects the start mode and decides whether ADC samples stream.
     */
    public void startDetectECG(final BleWriteResponse iBleWriteResponse, boolean isAlgorithm, final IECGDetectListener ecgDetectListener) {
        VPLogger.i("**开始测试ECG");
        boolean support = functionCheckUtil.checkECG();
        if (!support) {
            return;
        }
        setOnAdcNotify(mMac, isAlgorithm, ecgDetectListener);
        vpOperateListener.setEcgDetectListener(ecgDetectListener);
        vpOperateFactory.createOperate("ecg_data_app_detect_oprate").startDetectECG(mClient, mMac, iBleWriteResponse, isAlgorithm);
    }

    /**
     * Leaves the ADC subscription as startDetectECG set it; it changes only on the next start.
     */
    public void stopDetectECG(final BleWriteResponse iBleWriteResponse, boolean isAlgorithm) {
        VPLogger.i("**结束测试ECG");
        boolean support = functionCheckUtil.checkECG();
        if (!support) {
            return;
        }
        vpOperateFactory.createOperate("ecg_data_app_detect_oprate").stopDetectECG(mClient, mMac, iBleWriteResponse, isAlgorithm);
    }


    public void settingScreenLight(IBleWriteResponse iBleWriteResponse, IScreenLightListener listener, ScreenSetting screenSetting) {
        boolean support = functionCheckUtil.checkScreenlight();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置屏幕亮度");
        vpOperateListener.setScreenLightListener(listener);
        vpOperateFactory.createOperate("screen_ligth_oprate").settingScreenLight(mClient, mMac, iBleWriteResponse, screenSetting);
    }

    /**
     * The screen-style setting and read share one listener slot and the checkScreenStyle gate, and
     * neither logs.
     */
    public void settingScreenStyle(IBleWriteResponse iBleWriteResponse, IScreenStyleListener listener, int style) {
        boolean support = functionCheckUtil.checkScreenStyle();
        if (!support) {
            return;
        }
        vpOperateListener.setScreenStyleListener(listener);
        vpOperateFactory.createOperate("screen_style_oprate").settingScreenStyle(mClient, mMac, iBleWriteResponse, style);
    }

    public void readScreenStyle(IBleWriteResponse iBleWriteResponse, IScreenStyleListener listener) {
        boolean support = functionCheckUtil.checkScreenStyle();
        if (!support) {
            return;
        }
        vpOperateListener.setScreenStyleListener(listener);
        vpOperateFactory.createOperate("screen_style_oprate").readScreenStyle(mClient, mMac, iBleWriteResponse);
    }


    public void readScreenLight(IBleWriteResponse iBleWriteResponse, IScreenLightListener listener) {
        boolean support = functionCheckUtil.checkScreenlight();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取屏幕亮度");
        vpOperateListener.setScreenLightListener(listener);
        vpOperateFactory.createOperate("screen_ligth_oprate").readScreenLight(mClient, mMac, iBleWriteResponse);
    }

    public void readScreenLightTime(IBleWriteResponse iBleWriteResponse, IScreenLightTimeListener listener) {
        boolean support = functionCheckUtil.checkScreenlightTime();
        if (!support) {
            return;
        }
        VPLogger.i("**调用读取屏幕亮度时长");
        vpOperateListener.setScreenLightTimeListener(listener);
        vpOperateFactory.createOperate("screen_ligth_time_oprate").readScreenLightTime(mClient, mMac, iBleWriteResponse);
    }

    /**
     * The duration is passed unchanged as an int to the operation object.
     */
    public void setScreenLightTime(IBleWriteResponse iBleWriteResponse, IScreenLightTimeListener listener, int time) {
        boolean support = functionCheckUtil.checkScreenlightTime();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置屏幕亮度时长");
        vpOperateListener.setScreenLightTimeListener(listener);
        vpOperateFactory.createOperate("screen_ligth_time_oprate").settingScreenLightTime(mClient, mMac, iBleWriteResponse, time);
    }


    /**
     * Gated by checkCheckWear; only a setting method exists here, with no matching read.
     */
    public void setttingCheckWear(IBleWriteResponse iBleWriteResponse, ICheckWearDataListener listener, CheckWearSetting setting) {
        boolean support = functionCheckUtil.checkCheckWear();
        if (!support) {
            return;
        }
        VPLogger.i("**调用设置佩戴检测功能");
        vpOperateListener.setCheckWearDataListener(listener);
        vpOperateFactory.createOperate("check_wear_oprate").setttingCheckWear(mClient, mMac, iBleWriteResponse, setting);
    }


    /*----------------------------------B7 read sleep data with day definition----------------------*/
    ISleepDataListener mSleepReadDatalistener;
    /**
     * Receives read_battery_sleep packets through callBackData while mSleepReadDatalistener is
     * set.
     */
    SleepOperate sleepOperate = new SleepOperate();


    /**
     * Starts from day 0 and continues over later days, because the single-day flag is false.
     */
    public void readSleepData(IBleWriteResponse iBleWriteResponse, ISleepDataListener listener, int watchday) {
        readSleepDataFromDay(iBleWriteResponse, listener, 0, watchday);
    }

    /**
     * The only difference from readSleepDataSingleDay is the false flag, which reads onward from
     * the given day.
     */
    public void readSleepDataFromDay(IBleWriteResponse iBleWriteResponse, ISleepDataListener listener, int day, int watchday) {
        ReadSleepSetting setting = new ReadSleepSetting(day, false, watchday);
        readSleepDataBySetting(iBleWriteResponse, listener, setting);
    }

    public void readSleepDataSingleDay(IBleWriteResponse iBleWriteResponse, ISleepDataListener listener, int day, int watchday) {
        ReadSleepSetting setting = new ReadSleepSetting(day, true, watchday);
        readSleepDataBySetting(iBleWriteResponse, listener, setting);
    }


    /**
     * No capability gate. The listener is stored in the field that callBackData's sleep branch
     * reads.
     */
    public void readSleepDataBySetting(IBleWriteResponse iBleWriteResponse, ISleepDataListener listener, ReadSleepSetting readSleepSetting) {
        VPLogger.i("**调用读取睡眠数据");
        mSleepReadDatalistener = listener;
        sleepOperate.readOriginDataBySetting(mClient, mMac, iBleWriteResponse, readSleepSetting);
    }


    /*-------------------------------B8-------read origin data with day definition--------------*/
    IOriginDataListener mOriginDataListener;
    /**
     * Handles read_battery_original packets for devices whose stored origin protocol version is
     * not 3.
     */
    OriginOperate originOperate = new OriginOperate();
    /**
     * Handles origal_df_oprate packets for devices whose stored origin protocol version is 3.
     */
    Origin3Oprate origin3Operate = new Origin3Oprate();


    public void readOriginData(IBleWriteResponse iBleWriteResponse, IOriginDataListener listener, int watchday) {
        ReadOriginSetting readOriginSetting = new ReadOriginSetting(0, 1, false, watchday);
        readOriginDataBySetting(iBleWriteResponse, listener, readOriginSetting);
    }

    public void readOriginDataFromDay(IBleWriteResponse iBleWriteResponse, IOriginDataListener listener, int day, int position, int watchday) {
        ReadOriginSetting readOriginSetting = new ReadOriginSetting(day, position, false, watchday);
        readOriginDataBySetting(iBleWriteResponse, listener, readOriginSetting);
    }

    public void readOriginDataSingleDay(IBleWriteResponse iBleWriteResponse, IOriginDataListener listener, int day, int position, int watchday) {
        ReadOriginSetting readOriginSetting = new ReadOriginSetting(day, position, true, watchday);
        readOriginDataBySetting(iBleWriteResponse, listener, readOriginSetting);
    }


    /**
     * Positions below 1 are raised to 1 in the caller's own object, so 0 or -2 become 1. A stored
     * origin protocol version of 3 selects origin3Operate; any other value selects originOperate.
     */
    public void readOriginDataBySetting(IBleWriteResponse iBleWriteResponse, IOriginDataListener listener, ReadOriginSetting readOriginSetting) {
        VPLogger.i("**调用读取原始数据");
        mOriginDataListener = listener;
        if (readOriginSetting.getPosition() < 1) {
            readOriginSetting.setPosition(1);
        }

        int version = VpSpGetUtil.getVpSpVariInstance(mContext).getOriginProtocolVersion();
        if (version == 3) {
            origin3Operate.readOriginDataBySetting(mClient, mMac, iBleWriteResponse, readOriginSetting);
        } else {
            originOperate.readOriginDataBySetting(mClient, mMac, iBleWriteResponse, readOriginSetting);
        }

    }


    /*-----------------------------------B9-------read all health data, include(sleep + origin data) with day definition--------------------*/
    public void readAllHealthDataBySettingOrigin(final IAllHealthDataListener allHealthDataListener, final int days, final int position, final int watchday) {
        // Reads sleep first, from day 0, regardless of days. Only the origin read chained
        // afterwards uses days and position.
        readSleepData(mIBleWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                allHealthDataListener.onSleepDataChange(sleepData);
            }

            @Override
            public void onSleepProgress(float progress) {
                // Sleep fills the first tenth of overall progress; for example, sleep progress 0.5
                // is reported as 0.05.
                allHealthDataListener.onProgress(progress * SLEEP_PROGRESS_PRECENT);
            }

            @Override
            public void onReadSleepComplete() {
                allHealthDataListener.onReadSleepComplete();
                // The origin read starts only inside the sleep-complete callback. If sleep never
                // completes, origin data is never requested.
                readOriginDataFromDay(allHealthDataListener, days, position, watchday);
            }

            @Override
            public void onSleepProgressDetail(String day, int sleepState) {
            }
        }, watchday);
    }

    /**
     * Share of overall progress given to sleep; together with ORIGIN_PROGRESS_PRECENT it sums to
     * 1.
     */
    private static final float SLEEP_PROGRESS_PRECENT = 0.1f;

    /**
     * Share of overall progress given to origin data, which is added after the sleep share.
     */
    private static final float ORIGIN_PROGRESS_PRECENT = 0.9f;

    private void readOriginDataFromDay(final IAllHealthDataListener allHealthDataListener, int days, int position, int watchday) {

        readOriginDataFromDay(mIBleWriteResponse, new IOriginDataListener() {
            @Override
            public void onReadOriginProgress(float progress) {
                // Origin progress is shifted past the sleep share; for example, origin progress
                // 0.5 becomes 0.1 + 0.45 = 0.55.
                allHealthDataListener.onProgress(SLEEP_PROGRESS_PRECENT + progress * ORIGIN_PROGRESS_PRECENT);

            }

            @Override
            public void onOringinFiveMinuteDataChange(OriginData originData) {
                allHealthDataListener.onOringinFiveMinuteDataChange(originData);
            }

            @Override
            public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                allHealthDataListener.onOringinHalfHourDataChange(originHalfHourData);
            }

            @Override
            public void onReadOriginComplete() {
                allHealthDataListener.onReadOriginComplete();
                // Reports exactly 1 after completion, whatever the last scaled value was.
                allHealthDataListener.onProgress(1);
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
            }
        }, days, position, watchday);
    }

    /**
     * Same sleep-then-origin chain as readAllHealthDataBySettingOrigin, but the origin read uses
     * day 0 and position 1.
     */
    public void readAllHealthData(final IAllHealthDataListener allHealthDataListener, final int watchday) {
        readSleepData(mIBleWriteResponse, new ISleepDataListener() {
            @Override
            public void onSleepDataChange(SleepData sleepData) {
                allHealthDataListener.onSleepDataChange(sleepData);
            }

            @Override
            public void onSleepProgress(float progress) {
                allHealthDataListener.onProgress(progress * SLEEP_PROGRESS_PRECENT);
            }

            @Override
            public void onReadSleepComplete() {
                allHealthDataListener.onReadSleepComplete();
                readOriginData(allHealthDataListener, watchday);
            }

            @Override
            public void onSleepProgressDetail(String day, int sleepState) {
            }
        }, watchday);
    }

    /**
     * Write response for the chained health reads. It ignores the codes, so write results of those
     * reads are not reported to the caller.
     */
    IBleWriteResponse mIBleWriteResponse = new IBleWriteResponse() {
        @Override
        public void onResponse(int code) {
        }
    };

    private void readOriginData(final IAllHealthDataListener allHealthDataListener, int watchday) {
        readOriginData(mIBleWriteResponse, new IOriginDataListener() {
            @Override
            public void onReadOriginProgress(float progress) {
                allHealthDataListener.onProgress(SLEEP_PROGRESS_PRECENT + progress * ORIGIN_PROGRESS_PRECENT);
            }

            @Override
            public void onOringinFiveMinuteDataChange(OriginData originData) {
                allHealthDataListener.onOringinFiveMinuteDataChange(originData);
            }

            @Override
            public void onOringinHalfHourDataChange(OriginHalfHourData originHalfHourData) {
                allHealthDataListener.onOringinHalfHourDataChange(originHalfHourData);

            }

            @Override
            public void onReadOriginComplete() {
                allHealthDataListener.onReadOriginComplete();
                allHealthDataListener.onProgress(1);
            }

            @Override
            public void onReadOriginProgressDetail(int day, String date, int allPackage, int currentPackage) {
            }
        }, watchday);
    }


    /*------------------------OAD------------------*/

    public void checkVersionAndFile(OadSetting oadSetting, OnUpdateCheckListener onUpdateCheckListener) {
        // checkVersionAndFile and getOadVersion both create a new OadUpDateCheckOprate and call
        // getDeviceVersion; they differ only in the listener type they pass.
        OadUpDateCheckOprate oadUpDateCheckOprate = new OadUpDateCheckOprate(mContext, oadSetting, onUpdateCheckListener);
        oadUpDateCheckOprate.getDeviceVersion();
    }

    public void getOadVersion(OadSetting oadSetting, OnGetOadVersionListener onGetOadVersionListener) {
        OadUpDateCheckOprate oadUpDateCheckOprate = new OadUpDateCheckOprate(mContext, oadSetting, onGetOadVersionListener);
        oadUpDateCheckOprate.getDeviceVersion();
    }


    /**
     * A new finder is created per call, and each call invokes makeDeviceIntoOadModel.
     */
    public void findOadModelDevice(OadSetting oadSetting, OnFindOadDeviceListener onFindOadDeviceListener) {
        OadFindDeviceOprate oadFindDeviceOprate = new OadFindDeviceOprate(mContext, oadSetting, onFindOadDeviceListener);
        oadFindDeviceOprate.makeDeviceIntoOadModel();
    }

    /**
     * Set only on a successful connection, from the GATT profile. It is read by connectState and
     * by updateSdkInfo, which skips its checks when it is true.
     */
    private boolean isOADModel = false;


    /**
     * Passing null removes the raw hook; parsing and dispatch go on either way.
     */
    public void listenDeviceCallbackData(IBleNotifyResponse notifyResponse) {
        this.notifyResponse = notifyResponse;
    }

    /**
     * Returns "" when the reader throws IllegalAccessException.
     */
    public String traversalShareperence() {
        String sDeviceData = "";
        try {
            sDeviceData = VpSpGetUtil.getVpSpVariInstance(mContext).traversalShareperence();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return sDeviceData;
    }

    /**
     * Writes raw bytes through the password operate with no listener. Any reply is dispatched like
     * every other notification.
     */
    public void sendOrder(BleWriteResponse bleWriteResponse, byte[] value) {
        vpOperateFactory.createOperate("pwd_comfirm_oprate").sendOrder(mClient, mMac, bleWriteResponse, value);
    }

    /**
     * Static because it runs inside the first getMangerInstance call. Concatenating with "" turns
     * the Build values into strings, so a null model would be saved as "null".
     */
    private static void saveAppPhoneInfo() {
        getAppInfo(mContext);//init appinfo
        vpSpVariSaveUtil.savePhoneInfo(Build.MODEL + "", Build.VERSION.RELEASE + "", Build.VERSION.SDK_INT + "");
        vpSpVariSaveUtil.saveSdkVersionInfo(VPOperateManager.VPPROTOCOL_VERSION);
    }


    private void toasteUnSupport() {
        Toast.makeText(mContext, "This feature is not supported", Toast.LENGTH_SHORT).show();
    }
}
