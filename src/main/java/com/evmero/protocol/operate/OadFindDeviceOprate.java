package com.evmero.protocol.operate;

import android.content.Context;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.listener.oad.OnFindOadDeviceListener;
import com.evmero.protocol.model.settings.OadSetting;
import com.evmero.protocol.util.VpBleByteUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

/**
 * Tells the watch to enter OAD mode, then scans for the setting's address and connects to it to
 * see whether it now offers the OAD service. The command goes through the manager's public
 * enterOad, which writes with the manager's client to the current address, so the manager needs
 * no accessor. The scan and the check connect use a client of their own: the BluetoothClient
 * works on the one adapter of the phone, and keeps the manager's link out of the check.
 */
public class OadFindDeviceOprate  {
    /**
     * One scan pass, as long as the manager's scan.
     */
    private static final int SCAN_TIME = 6000;
    private final Context mContext;
    private final OadSetting mOadSetting;
    private final OnFindOadDeviceListener mListener;
    private final BluetoothClient mClient;

    public OadFindDeviceOprate(Context context, OadSetting oadSetting, OnFindOadDeviceListener listener) {
        mContext = context;
        mOadSetting = oadSetting;
        mListener = listener;
        mClient = new BluetoothClient(context);
    }

    public void makeDeviceIntoOadModel() {
        VPOperateManager.getMangerInstance(mContext).enterOad(new IBleWriteResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_TIME, 1).build();
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                if (device.getAddress().equals(mOadSetting.getDeviceAddress())) {
                    // Cancels the search: onSearchStopped is not heard after this.
                    mClient.stopSearch();
                    checkOadService(device.getAddress());
                }
            }

            @Override
            public void onSearchStopped() {
                mListener.unFindOadDevice();
            }

            @Override
            public void onSearchCanceled() {
            }
        });
    }

    /**
     * The watch is in OAD mode when the services it offers hold VPProfile's OAD service.
     */
    private void checkOadService(final String mac) {
        mClient.connect(mac, new BleConnectOptions.Builder().build(), new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                boolean isOad = code == SUCCESS && VpBleByteUtil.isOadModel(data);
                // Leaves the watch free for the firmware transfer.
                mClient.disconnect(mac);
                if (isOad) {
                    mListener.findOadDevice(mac);
                } else {
                    mListener.unFindOadDevice();
                }
            }
        });
    }
}
