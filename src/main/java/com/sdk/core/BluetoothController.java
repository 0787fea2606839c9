/*
 * Wraps the Android Bluetooth LE API around a single GATT client: a scan filters devices by name
 * keywords, ConnectGATT opens a client, and read, write and notification requests go to that
 * client. Results are not returned to callers; the GATT callback and the scan callback publish
 * them as local broadcasts named by GATTAction, with the characteristic UUID and its bytes as
 * extras. The scan callback, GetName and the scan timeout task share the scan result list, and the
 * public calls and the disconnect callback share the client field. Init, which the constructor
 * runs, must find an adapter before scanning or connecting, because those calls use the adapter
 * and the list it creates.
 */
package com.sdk.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.AppCall;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothController implements BluetoothAdapter.LeScanCallback {
    /**
     * The tag is the runtime simple class name in brackets, for example "[BluetoothController]"
     * for this class.
     */
    private final String LOG_TAG = String.format("[%s]", this.getClass().getSimpleName());
    /**
     * Delay in milliseconds between starting a scan and running taskFinishScan, so a scan lasts
     * ten seconds.
     */
    private final int SCAN_PERIOD = 10000;
    /**
     * This is read once, at construction. onLeScan checks AppCall.IsLogging() directly instead.
     */
    private boolean mbDebugMode = AppCall.IsLogging(); // true: Debug
    private boolean mEnableShowToast = false;
    private boolean mbInit = false;
    private boolean mbScanning = false;

    private String mPairedAddr = null;
    /**
     * ConnectGATT sets CONNECTING, only onConnectionStateChange sets CONNECTED, and DISCONNECTED
     * returns only when the current client reports a disconnect.
     */
    private GATT_STATE mGattState = GATT_STATE.DISCONNECTED;
    private BluetoothAdapter mAdapter = null;
    /**
     * Init creates this only when an adapter exists. It holds the devices that onLeScan accepted,
     * unique by address.
     */
    private List<BluetoothDevice> mScanResult = null;
    /**
     * Name keywords that IsOur tests. Init clears them, so they must be added after construction.
     */
    private List<String> mKeyNameList = new ArrayList<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this controller, so
     * that thread needs a Looper. The scan timeout and the failure Toast run on it.
     */
    private Handler mWorker = new Handler();

    private BluetoothGatt mGattInst = null;
    /**
     * One callback serves every client that ConnectGATT creates. Each handler turns a successful
     * event into a local broadcast.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);

            // Sent on every change with the characteristic UUID and its current value, once
            // SetNotification has enabled updates.
            SendBroadcast(GATTAction.ACTION_DATA_UPDATE, characteristic);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

            // A failed read sends nothing, so a receiver waiting for ACTION_DATA_READ hears
            // nothing when the read fails.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_DATA_READ, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_DATA_WRITE, characteristic);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mGattState = GATT_STATE.CONNECTED;
                SendBroadcast(GATTAction.ACTION_GATT_CONNECTED);

                // Discovery runs on the stored client. Its outcome arrives in
                // onServicesDiscovered.
                boolean result = mGattInst.discoverServices();

                Log.i(LOG_TAG, "Connected to GATT server.");
                if (mbDebugMode) {
                    Log.d(LOG_TAG, "Attempting to start service discovery:" + result);
                }
            }
            else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The client is closed and dropped on every disconnect, so the reuse path in
                // ConnectGATT cannot apply after this. A late callback of a client already
                // replaced closes only that client.
                gatt.close();
                if (gatt == mGattInst) {
                    mGattInst = null;
                    mGattState = GATT_STATE.DISCONNECTED;
                    SendBroadcast(GATTAction.ACTION_GATT_DISCONNECTED);
                }

                Log.i(LOG_TAG, "Disconnected from GATT server.");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            // Completes the descriptor write that SetNotification started. The broadcast carries
            // no extras.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_GATT_DESCRIPTOR_WRITE);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                int srvcCount = gatt.getServices().size();
                Log.i(LOG_TAG, String.format("Total service count : %d", srvcCount));

                // Service and characteristic listing
                if (mbDebugMode) {
                    for (int iIndex = 0; iIndex < srvcCount; iIndex++) {
                        for (BluetoothGattCharacteristic curAttr : gatt.getServices().get(iIndex).getCharacteristics()) {
                            Log.d(LOG_TAG, String.format("%s", curAttr.getUuid().toString().toUpperCase()));
                        }
                    }
                }

                // getService lookups in ReadData, WriteData, SetNotification and IsAttrExisted
                // find services only once discovery has succeeded.
                SendBroadcast(GATTAction.ACTION_GATT_SERVICES_DISCOVERED);
            }
            else {
                Log.w(LOG_TAG, "onServicesDiscovered received: " + status);
                if (mEnableShowToast) {
                    // Callbacks come on a binder thread, which has no Looper for a Toast.
                    mWorker.post(() -> Toast.makeText(AppCall.GetInstance(), String.format("onServicesDiscovered received :  %d", status), Toast.LENGTH_SHORT).show());
                }
            }
        }
    };

    public BluetoothController() {
        // After construction the controller holds the adapter and an empty scan list, provided an
        // adapter exists.
        Init();
    }

    // Public method.
    public void AddKeyName(String sKeywork) {
        // Duplicates are kept. With no keywords, IsOur rejects every device.
        mKeyNameList.add(sKeywork);
    }

    public boolean ConnectGATT(String sAddr) {
        // Previously connected device.  Try to reconnect.
        if (mGattInst != null && mPairedAddr != null && sAddr.equals(mPairedAddr)) {
            if (mbDebugMode) {
                Log.d(LOG_TAG, "Trying to use an existing mBluetoothGatt for connection.");
            }
            if (mGattInst.connect()) {
                mGattState = GATT_STATE.CONNECTING;
                return true;
            }
            else {
                return false;
            }
        }

        // getRemoteDevice throws IllegalArgumentException for a malformed address; the address is
        // not checked first.
        final BluetoothDevice device = mAdapter.getRemoteDevice(sAddr);
        if (device == null) {
            Log.w(LOG_TAG, "Device not found. Unable to connect.");
            return false;
        }

        // We want to directly connect to the device, so we are setting the autoConnect parameter to false.
        mPairedAddr = sAddr;
        // A client left from an earlier connection is closed before it is replaced.
        if (mGattInst != null) {
            mGattInst.close();
        }
        mGattInst = device.connectGatt(AppCall.GetInstance(), false, mGattCallback);
        // Asks the new client to drop its cached services so that discovery reads them fresh. The
        // outcome is ignored.
        RefreshCache(mGattInst);

        // A true result only means the connect request was issued; ACTION_GATT_CONNECTED confirms
        // the link.
        mGattState = GATT_STATE.CONNECTING;

        if (mbDebugMode) {
            Log.d(LOG_TAG, "Trying to create a new connection.");
        }

        return true;
    }

    /**
     * Drops the adapter and the scan list, so Init must run again before any scan, connect or
     * GetName call.
     */
    public void DeInit() {
        mAdapter = null;
        mScanResult.clear();
        mScanResult = null;
        mbInit = false;
    }

    /**
     * Does nothing when there is no client. The client is closed and dropped later by the
     * disconnect callback. The scan results are cleared as well, so GetName returns "" until the
     * next scan.
     */
    public void DisconnectGATT() {
        if (mGattInst != null) {
            mPairedAddr = null;
            mGattInst.disconnect();

            mScanResult.clear();
        }
    }

    public void EnableBluetooth(boolean bEnable) {
        if (bEnable) {
            mAdapter.enable();
        }
        else {
            mAdapter.disable();
        }
    }

    public void EnableShowToast(boolean bEnable) {
        mEnableShowToast = bEnable;
    }

    /**
     * Linear search over the current scan results. Returns "" for a null address or an address
     * that is not in the list.
     */
    public String GetName(String sAddr) {
        if (sAddr != null) {
            for (BluetoothDevice curDevice : mScanResult) {
                if (sAddr.equals(curDevice.getAddress())) {
                    return curDevice.getName();
                }
            }
        }

        return "";
    }

    public void Init() {
        mKeyNameList.clear();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to BluetoothAdapter through bluetooth manager.
            final BluetoothManager bluetoothManager = (BluetoothManager)AppCall.GetInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mAdapter = bluetoothManager.getAdapter();
            }
        }
        else {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        // Without an adapter, the scan list stays null and mbInit stays false.
        if (mAdapter != null) {
            mScanResult = new ArrayList<>();
            mScanResult.clear();

            mbInit = true;
        }
    }

    public boolean IsBluetoothOn() {
        return mAdapter.isEnabled();
    }

    public boolean IsConnected() {
        return mGattState == GATT_STATE.CONNECTED;
    }

    /**
     * UUID.fromString throws IllegalArgumentException if either string is not a UUID.
     */
    public boolean IsAttrExisted(final String sCheckSrvcUUID, final String sCheckAttrUUID) {
        boolean bFound = false;

        if (mGattInst == null) {
            Log.w(LOG_TAG, "GATT is not connected !");
        }
        else {
            ///
            // Get the service that corresponds to a characteristic.
            //
            BluetoothGattService service = mGattInst.getService(UUID.fromString(sCheckSrvcUUID));
            if (service != null) {
                if (service.getCharacteristic(UUID.fromString(sCheckAttrUUID)) != null) {
                    bFound = true;
                }
            }
        }

        return bFound;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        boolean bNoName = false;
        boolean bExisted = false;

        if (device.getName() == null) {
            bNoName = true;
        }

        for (BluetoothDevice curDevice : mScanResult) {
            if(curDevice.getAddress().equals(device.getAddress())) {
                bExisted = true;
            }
        }

        if (!bNoName && !bExisted) {
            if(IsOur(device.getName())) {
                if (AppCall.IsLogging()) {
                    Log.d(LOG_TAG, String.format("Add device to scan result. (%s)", device.getName()));
                }
                mScanResult.add(device);

                // The address string's bytes, in the platform default charset, go out as
                // EXTRA_DATA.
                SendBroadcast(GATTAction.ACTION_DEVICE_DISCOVERED, device.getAddress().getBytes());
            }
        }
    }

    /**
     * Returns false when there is no client, or when the service or characteristic is missing.
     * Otherwise it returns whether the read was queued.
     */
    public boolean ReadData(UUID srvcUUID, UUID attrUUID) {
        boolean bRet = false;

        if (mGattInst == null) {
            Log.w(LOG_TAG, "GATT is not connected !");
        }
        else {
            ///
            // Get the service that corresponds to a characteristic.
            //
            BluetoothGattService service = mGattInst.getService(srvcUUID);
            if (service == null) {
                Log.w(LOG_TAG,String.format("The %s is not found", srvcUUID));
            }
            else {
                ///
                // Get the characteristic that corresponds to a value that is being requested.
                //
                BluetoothGattCharacteristic attr = service.getCharacteristic(attrUUID);
                if (attr == null) {
                    Log.w(LOG_TAG,String.format("The %s is not found", attrUUID));
                }
                else {
                    // The value comes back through onCharacteristicRead as ACTION_DATA_READ.
                    bRet = mGattInst.readCharacteristic(attr);
                }
            }

            if (mbDebugMode) {
                Log.i(LOG_TAG, "Read API : " + bRet);
            }
        }

        return bRet;
    }

    public boolean SetNotification(UUID srvcUUID, UUID attrUUID, UUID descriUUID, boolean bEnable) {
        boolean bRet = false;

        if (mGattInst == null) {
            Log.w(LOG_TAG, "Device is not connected !");
        }
        else {
            BluetoothGattService service = mGattInst.getService(srvcUUID);
            // All three (service, characteristic and descriptor) must exist, or nothing is changed
            // and false is returned.
            if (service != null && service.getCharacteristic(attrUUID) != null
                    && service.getCharacteristic(attrUUID).getDescriptor(descriUUID) != null) {
                BluetoothGattCharacteristic attr = service.getCharacteristic(attrUUID);
                // This only changes local delivery to onCharacteristicChanged. The peer switches
                // only after the descriptor write below.
                mGattInst.setCharacteristicNotification(attr,  bEnable);

                ///
                // Write configuration to notification.
                //
                BluetoothGattDescriptor descriptor = attr.getDescriptor(descriUUID);

                bRet = true;
                if (bEnable) {
                    // Enabling writes the indication value. Disabling writes
                    // DISABLE_NOTIFICATION_VALUE.
                    bRet = descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                }
                else {
                    bRet = descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                }

                if (bRet) {
                    // The write's completion arrives in onDescriptorWrite.
                    bRet = mGattInst.writeDescriptor(descriptor);
                }
            }
            else {
                Log.w(LOG_TAG, "Service, characteristic or descriptor is not found");
            }
        }

        return bRet;
    }

    public boolean WriteData(UUID srvcUUID, UUID attrUUID, byte[] data) {
        boolean bRet = false;

        if (mGattInst == null) {
            Log.w(LOG_TAG, "GATT is not connected !");
        }
        else {
            ///
            // Get the service that corresponds to a characteristic.
            //
            BluetoothGattService service = mGattInst.getService(srvcUUID);
            if (service == null) {
                Log.w(LOG_TAG,String.format("The service is not found", srvcUUID));
            }
            else {
                ///
                // Get the characteristic that corresponds to a value that is being requested.
                //
                BluetoothGattCharacteristic attr = service.getCharacteristic(attrUUID);
                if (attr == null) {
                    Log.w(LOG_TAG,String.format("The %s is not found", attrUUID));
                }
                else {
                    // The value is staged on the characteristic object first. writeCharacteristic
                    // sends whatever the characteristic holds.
                    bRet = attr.setValue(data);
                    if (bRet) {
                        // Completion arrives in onCharacteristicWrite as ACTION_DATA_WRITE.
                        bRet = mGattInst.writeCharacteristic(attr);
                    }
                }
            }

            if (mbDebugMode) {
                Log.i(LOG_TAG, "Write API : " + bRet);
            }
        }

        return bRet;
    }

    public void ScanLEDevice(final UUID srvcUUID, boolean bStart) {
        if (bStart) {
            mbScanning = true;

            // Stopping any running scan and emptying the results makes the duplicate check in
            // onLeScan start fresh.
            mAdapter.stopLeScan(this);
            mScanResult.clear();

            // A timeout left over from an earlier start is cancelled, so the ten seconds count
            // from this call.
            mWorker.removeCallbacks(taskFinishScan);

            if (srvcUUID == null) {
                boolean boResult = mAdapter.startLeScan(this);
                if (!boResult) {
                    if (mbDebugMode) {
                        Log.d(LOG_TAG, "Start scan failure.");
                    }
                }
            }
            else {
                // With this filter, only devices that advertise this one service UUID are
                // reported.
                UUID[] services = new UUID[1];
                services[0] = srvcUUID;

                boolean boResult = mAdapter.startLeScan(services, this);
                if (!boResult) {
                    if (mbDebugMode) {
                        Log.d(LOG_TAG, "Start scan failure.");
                    }
                }
            }

            // This is posted even if the start failed, so a failed start still ends in
            // ACTION_SCAN_TIMEOUT.
            mWorker.postDelayed(taskFinishScan, SCAN_PERIOD);
        }
        else {
            // Stopping leaves taskFinishScan pending. When it runs, mbScanning is false, so it
            // only stops the scan again.
            mbScanning = false;
            mAdapter.stopLeScan(this);
        }
    }

    // Private method.
    @Deprecated
    private boolean RefreshCache(final BluetoothGatt gatt) {
        // refresh is looked up by reflection on the client's runtime class. A missing method or a
        // failed call is logged and yields false.
        try {
            final Method refreshMethod = gatt.getClass().getMethod("refresh");
            if (refreshMethod != null) {
                return (Boolean) refreshMethod.invoke(gatt);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "An exception occured while refreshing device");
        }

        return false;
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered with it in this process.
     */
    private void SendBroadcast(String sAction) {
        final Intent intent = new Intent(sAction);
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    private void SendBroadcast(String sAction, byte[] bData) {
        final Intent intent = new Intent(sAction);

        intent.putExtra(GATTAction.EXTRA_DATA, bData);
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    private void SendBroadcast(String sAction, BluetoothGattCharacteristic charInst) {
        final Intent intent = new Intent(sAction);

        // The UUID goes out as a lowercase string, unlike the uppercase debug listing in
        // onServicesDiscovered.
        intent.putExtra(GATTAction.EXTRA_ATTR, charInst.getUuid().toString());
        intent.putExtra(GATTAction.EXTRA_DATA, charInst.getValue());
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    /**
     * Accepts a name when any keyword appears in it, ignoring case. Both strings are upper-cased
     * before contains.
     */
    private boolean IsOur(String sDeviceName) {
        boolean bMatch = false;

        Log.i(LOG_TAG, "Check name ... " + sDeviceName);
        if (sDeviceName != null) {
            for (String sKey : mKeyNameList) {
                if(sDeviceName.toUpperCase().contains(sKey.toUpperCase())) {
                    bMatch = true;
                }
            }
        }

        return bMatch;
    }

    // Runnable.
    private Runnable taskFinishScan = new Runnable() {
        @Override
        public void run() {
            // Timeout is announced only when a scan is still running and found nothing. A scan
            // that found devices ends without a broadcast.
            if (mbScanning && mScanResult.size() == 0) {
                mbScanning = false;
                SendBroadcast(GATTAction.ACTION_SCAN_TIMEOUT);
            }

            // Always stops the scan, which also clears mbScanning.
            ScanLEDevice(null, false);
        }
    };
}
