/*
 * Wraps Android Bluetooth LE scanning and a single GATT client connection in a bound Service, and
 * reports every result as a local broadcast whose action comes from GATTAction, with any payload
 * under EXTRA_DATA. Initialize must run first, because it creates mScanResult and obtains
 * mAdapter, which nearly every other method dereferences. ScanLEDevice starts a legacy scan;
 * onLeScan keeps named devices that match the key names and are not yet listed, and taskFinishScan
 * stops the scan after SCAN_PERIOD. ConnectGATT opens mGattInst, mGattCallback tracks mGattState
 * and starts service discovery, and ReadData, WriteData and SetNotification only queue requests
 * whose results return as broadcasts.
 */
package com.sdk.core;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.AppCall;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class GATTService extends Service implements BluetoothAdapter.LeScanCallback {
    /**
     * getClass() is the runtime class, so for this class the tag reads "[GATTService]".
     */
    private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());
    /**
     * Sampled once when the service is constructed; onLeScan calls AppCall.IsLogging() directly
     * instead.
     */
    private final boolean mbDebugMode = AppCall.IsLogging();
    /**
     * Milliseconds handed to postDelayed, so each scan ends four seconds after it starts.
     */
    private final int SCAN_PERIOD = 4000;
    private boolean mEnableShowToast = false;
    /**
     * Address given to the last ConnectGATT that found a device; it decides whether an existing
     * client is reused, and it is not cleared on disconnect.
     */
    private String mPairedAddr = null;
    private boolean mbInit = false;

    private GATT_STATE mGattState = GATT_STATE.DISCONNECTED;            /* Keep BLE state:Connected, Disconnected, Connecting */
    private BluetoothAdapter mAdapter = null;
    private BluetoothGatt mGattInst = null;
    /**
     * Null until Initialize, so GetName, GetScanCount, onLeScan and taskFinishScan throw
     * NullPointerException before then.
     */
    private List<BluetoothDevice> mScanResult = null;
    /**
     * Case-insensitive name fragments tested by IsOur; while it is empty, no scanned device is
     * accepted.
     */
    private List<String> mKeyNameList = new ArrayList<>();
    /**
     * Bound to the Looper of the thread that constructs the service; it runs taskFinishScan and
     * the toast posted from GATT callbacks.
     */
    private Handler mWorker = new Handler();
    private final IBinder mBinder = new LocalBinder();
    private ScanCallback mBLEScanCB = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };
    /**
     * Passed to connectGatt; the stack calls it off the main thread, and every outcome below is
     * turned into a local broadcast.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            // Discovery starts as soon as the link is up, and its result arrives in
            // onServicesDiscovered, which broadcasts ACTION_GATT_SERVICES_DISCOVERED.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                mGattState = GATT_STATE.CONNECTED;
                SendBroadcast(GATTAction.ACTION_GATT_CONNECTED);
                Log.i(LOG_TAG, "Attempting to start service discovery:" + mGattInst.discoverServices());
                if (mbDebugMode) {
                    Log.d(LOG_TAG, "Connected to GATT server.");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing the instance makes the next ConnectGATT create a new connection. Read,
                // write and notify calls return false until then. The client itself is closed.
                gatt.close();
                mGattInst = null;
                mGattState = GATT_STATE.DISCONNECTED;
                SendBroadcast(GATTAction.ACTION_GATT_DISCONNECTED);
                if (mbDebugMode) {
                    Log.d(LOG_TAG, "Disconnected from GATT server.");
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mbDebugMode) {
                    /* Print all service UUID. */
                    int count = gatt.getServices().size();
                    Log.d(LOG_TAG, String.format("#D Total service count : %d", count));
                    for (int i = 0; i < count; i++) {
                        Log.d(LOG_TAG, String.format("#D Service : %s", gatt.getServices().get(i).getUuid().toString().toUpperCase()));
                        for (BluetoothGattCharacteristic cha : gatt.getServices().get(i).getCharacteristics()) {
                            Log.d(LOG_TAG, String.format("#D %s", cha.getUuid().toString().toUpperCase()));
                        }
                    }
                }

                // In the empty case the client is only disconnected here; the STATE_DISCONNECTED
                // callback that follows closes it through its gatt argument, since mGattInst is
                // already null.
                if (gatt.getServices().size() != 0) {
                    SendBroadcast(GATTAction.ACTION_GATT_SERVICES_DISCOVERED);
                } else {    /* No services found: drop the connection. */
                    mGattInst.disconnect();
                    mGattInst = null;
                }
            } else {
                Log.w(LOG_TAG, "onServicesDiscovered received: " + status);
                if (mEnableShowToast) {
                    // Callbacks come on a binder thread, which has no Looper for a Toast.
                    mWorker.post(() -> Toast.makeText(AppCall.GetInstance(), String.format("onServicesDiscovered received :  %d", status), Toast.LENGTH_SHORT).show());
                }
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            // A failed read broadcasts nothing, so a caller waiting for ACTION_DATA_READ hears
            // nothing back.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_DATA_READ, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_DATA_WRITE);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // Notifications and indications are broadcast without a status check, using the same
            // UUID#value payload as reads.
            SendBroadcast(GATTAction.ACTION_DATA_UPDATE, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                SendBroadcast(GATTAction.ACTION_GATT_DESCRIPTOR_WRITE);
            }
        }
    };
    /* Stops the scan when the scan period ends. */
    private Runnable taskFinishScan = new Runnable() {
        // Runs SCAN_PERIOD after the last scan start; ACTION_SCAN_TIMEOUT is sent only when
        // nothing matched, since matches were already announced one by one.
        @Override
        public void run() {
            ScanLEDevice(null, false);
            if (mScanResult.size() == 0) {
                SendBroadcast(GATTAction.ACTION_SCAN_TIMEOUT);
            }
        }
    };

    public GATTService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Callers in the same process cast the binder to LocalBinder and call GetService to invoke
        // this service's methods directly.
        return mBinder;
    }

    /**
     * Call after Initialize, which clears the list; duplicates are kept and do no harm to
     * matching.
     */
    public void AddKeyName(String name) {
        mKeyNameList.add(name);
    }

    /**
     * Returns true once a connection attempt has started; the outcome arrives later as
     * ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED. The same address with a live client
     * reuses it through connect(); any other case builds a new client.
     */
    public boolean ConnectGATT(String address) {
        boolean ret = true;
        if (mGattInst != null && mPairedAddr != null && address.equals(mPairedAddr)) {
            if (mbDebugMode) {
                Log.d(LOG_TAG, "Trying to use an existing mBluetoothGatt for connection.");
            }
            if (mGattInst.connect()) {
                mGattState = GATT_STATE.CONNECTING;
            } else {
                ret = false;
            }
        } else {

            final BluetoothDevice dev = mAdapter.getRemoteDevice(address);
            if (dev == null) {
                Log.w(LOG_TAG, "Device not found. Unable to connect.");
                ret = false;
            } else {
                mPairedAddr = address;
                // A connection left to another address is closed before it is replaced.
                if (mGattInst != null) {
                    mGattInst.close();
                }
                // autoConnect false asks for a direct connection instead of waiting in the
                // background for the device to appear.
                mGattInst = dev.connectGatt(AppCall.GetInstance(), false, mGattCallback);
                mGattState = GATT_STATE.CONNECTING;
                if (mbDebugMode) {
                    Log.d(LOG_TAG, "Trying to create a new connection.");
                }
            }
        }
        return ret;
    }

    public void DeInit() {
        mbInit = false;
    }

    public void DisconnectGATT() {
        // Needs a client from ConnectGATT; with none, mGattInst is null and this throws
        // NullPointerException. The disconnect finishes in the STATE_DISCONNECTED callback, which
        // closes the client.
        mGattInst.disconnect();
    }

    /**
     * Adapter state changes asynchronously and the boolean results are dropped, so check
     * IsBluetoothOn later rather than right after this call.
     */
    public void EnableBluetooth(boolean enable) {
        if (enable) {
            mAdapter.enable();
        } else {
            mAdapter.disable();
        }
    }

    public void EnableShowToast(boolean enable) {
        mEnableShowToast = enable;
    }

    public String GetLocalAdderss() {
        return mAdapter.getAddress();
    }

    /**
     * Looks only in the current scan results, so it returns "" for a null address, an address not
     * seen since the last scan start, or after a new scan cleared the list.
     */
    public String GetName(String address) {
        if (address != null) {
            String name = "";
            /* find */
            for (BluetoothDevice dev : mScanResult) {
                if (address.equals(dev.getAddress())) {
                    name = dev.getName();
                    break;
                }
            }
            return name;

        } else {
            return "";
        }
    }

    public int GetScanCount() {
        // Counts accepted devices since the last scan start, because ScanLEDevice clears the list
        // each time it starts.
        return mScanResult.size();
    }

    /**
     * Resets key names and scan results, then obtains the adapter; on false, mAdapter is null and
     * later calls that use it throw NullPointerException.
     */
    public boolean Initialize() {
        boolean retValue = true;

        mbInit = true;
        mKeyNameList.clear();
        mScanResult = new ArrayList<>();

        /* For API level 18 and above, get a reference to BluetoothAdapter through BluetoothManager. */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            final BluetoothManager bluetoothManager = (BluetoothManager) AppCall.GetInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                retValue = false;
                mbInit = false;
                Log.w(LOG_TAG, "Unable to initialize BluetoothManager.");
            } else {
                mAdapter = bluetoothManager.getAdapter();
                if (mAdapter == null) {
                    retValue = false;
                    mbInit = false;
                    Log.w(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
                }
            }
        } else {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mAdapter == null) {
                retValue = false;
                mbInit = false;
                Log.w(LOG_TAG, "Unable to obtain a BluetoothAdapter.");
            }
        }

        if (mbDebugMode) {
            // Only logged; the value is not used anywhere else.
            String addr = Settings.Secure.getString(AppCall.GetInstance().getContentResolver(), "bluetooth_address");
            Log.d(LOG_TAG, String.format("The mac address of adapter is %s", addr));
        }

        return retValue;
    }

    public boolean IsBluetoothOn() {
        return mAdapter.isEnabled();
    }

    public boolean IsConnected() {
        return mGattState == GATT_STATE.CONNECTED;
    }

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        boolean noName = device.getName() == null;
        boolean existed = false;
        for (BluetoothDevice dev : mScanResult) {
            if (dev.getAddress().equals(device.getAddress())) {
                existed = true;
                break;
            }
        }

        /**
         * 1. the device name must be not null.</br>
         * 2. not reduplicate, we will skip device which has same address.</br>
         * 3. determine by key name.</br>
         *  */
        if (!noName && !existed && IsOur(device.getName())) {
            if (AppCall.IsLogging()) {
                Log.d(LOG_TAG, String.format("Add device to scan result. (%s)", device.getName()));
            }
            mScanResult.add(device);
            // The payload is the address text encoded as bytes, with no characteristic prefix.
            SendBroadcast(GATTAction.ACTION_DEVICE_DISCOVERED, device.getAddress().getBytes());
        }
    }

    /**
     * Returns true only when the read was queued. Services exist only after discovery, so before
     * ACTION_GATT_SERVICES_DISCOVERED the service lookup fails and this returns false.
     */
    public boolean ReadData(UUID service, UUID characteristic) {
        boolean ret = true;
        if (mGattInst == null) {
            ret = false;
            Log.w(LOG_TAG, "GATT is not connected !");
        } else {
            BluetoothGattCharacteristic cha;
            BluetoothGattService ser = mGattInst.getService(service);
            if (ser == null) {
                ret = false;
                Log.w(LOG_TAG, String.format("The %s is not found", service));
            } else {
                cha = ser.getCharacteristic(characteristic);
                if (cha == null) {
                    ret = false;
                    Log.w(LOG_TAG, String.format("The %s is not found", characteristic));
                } else {
                    ret = mGattInst.readCharacteristic(cha);
                }
            }
            if (mbDebugMode) {
                Log.i(LOG_TAG, "Read API : " + ret);
            }
        }
        return ret;
    }

    /**
     * Starting always stops any running scan, clears results and cancels the pending timeout, so
     * calling it mid-scan restarts the four-second window with an empty list. A non-null service
     * limits results to advertisements listing that UUID.
     */
    public void ScanLEDevice(final UUID service, boolean enable) {
        if (enable) {
            mAdapter.stopLeScan(this);
            mScanResult.clear();
            mWorker.removeCallbacks(taskFinishScan);

            if (service == null) {
                if (!mAdapter.startLeScan(this)) {
                    if (mbDebugMode) Log.d(LOG_TAG, "Start scan failure.");
                }
            } else {
                UUID[] uuids = new UUID[1];
                uuids[0] = service;
                if (!mAdapter.startLeScan(uuids, this)) {
                    if (mbDebugMode) Log.d(LOG_TAG, "Start scan failure.");
                }
            }
            // Posted even when startLeScan fails, so a failed start still ends in
            // ACTION_SCAN_TIMEOUT because the list stays empty.
            mWorker.postDelayed(taskFinishScan, SCAN_PERIOD);
        } else {
            // The pending timeout stays posted, so it still runs and can send ACTION_SCAN_TIMEOUT
            // if no device matched.
            mAdapter.stopLeScan(this);
        }
    }

    /**
     * Send because of connection ,disconnection and discover.
     *
     * @param action
     */
    private void SendBroadcast(String action) {
        final Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    /**
     * Send because of get .
     *
     * @param action    belong to GATTAction.
     * @param payload   raw data would get from GATT server.
     */
    private void SendBroadcast(String action, byte[] payload) {
        final Intent intent = new Intent(action);
        intent.putExtra(GATTAction.EXTRA_DATA, payload);
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    /**
     * Sends the characteristic UUID followed by '#' and the characteristic value.
     *
     * @param action         belong to GATTAction.
     * @param characteristic should assign Service UUID
     */
    private void SendBroadcast(String action, BluetoothGattCharacteristic characteristic) {
        final Intent intent = new Intent(action);
        // A UUID string is 36 ASCII characters, so the prefix is 37 bytes and its char count
        // equals its byte count; a 3-byte value gives a 40-byte payload.
        String str = String.format("%s#", characteristic.getUuid().toString());
        byte[] payload = new byte[str.length() + characteristic.getValue().length];
        System.arraycopy(str.getBytes(), 0, payload, 0, str.length());
        System.arraycopy(characteristic.getValue(), 0, payload, str.length(), characteristic.getValue().length);
        intent.putExtra(GATTAction.EXTRA_DATA, payload);
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(intent);
    }

    /**
     * Returns true when the descriptor write was queued; completion arrives as
     * ACTION_GATT_DESCRIPTOR_WRITE. It is false when desUUID is not on the characteristic. Enabling
     * writes the indication value, and disabling writes the notification-off value.
     */
    public boolean SetNotification(UUID serviceUUID, UUID characteristicUUID, UUID desUUID, boolean enable) {

        boolean ret = true;
        if (mGattInst == null) {
            ret = false;
            Log.w(LOG_TAG, "GATT is not connected !");
        } else {
            BluetoothGattCharacteristic cha;

            /* Service UUID assign right ? */
            final BluetoothGattService ser = mGattInst.getService(serviceUUID);
            if (ser == null) {
                ret = false;
                Log.w(LOG_TAG, String.format("The service is not found", serviceUUID));
            } else {
                cha = ser.getCharacteristic(characteristicUUID);
                if (cha == null || cha.getDescriptor(desUUID) == null) {
                    ret = false;
                    Log.w(LOG_TAG, String.format("The %s or its descriptor is not found", characteristicUUID));
                } else {
                    // This enables local delivery to onCharacteristicChanged, and the descriptor
                    // write below tells the peripheral to send; its return value is not checked.
                    mGattInst.setCharacteristicNotification(cha, enable);
                    final BluetoothGattDescriptor descriptor = cha.getDescriptor(desUUID);
                    if (enable) {
                        ret = descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
                    } else {
                        ret = descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    }
                    // The write is queued only if the descriptor accepted the value.
                    if (ret) {
                        ret = mGattInst.writeDescriptor(descriptor);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same lookup chain as ReadData; the data is stored in the characteristic object and
     * sent with that characteristic's current write type, and success returns as
     * ACTION_DATA_WRITE.
     */
    public boolean WriteData(UUID service, UUID characteristic, byte[] data) {
        boolean ret = true;
        if (mGattInst == null) {
            ret = false;
            Log.w(LOG_TAG, "GATT is not connected !");
        } else {
            BluetoothGattCharacteristic cha;
            BluetoothGattService ser = mGattInst.getService(service);
            if (ser == null) {
                ret = false;
                Log.w(LOG_TAG, String.format("The service is not found", service));
            } else {
                cha = ser.getCharacteristic(characteristic);
                if (cha == null) {
                    ret = false;
                    Log.w(LOG_TAG, String.format("The %s is not found", characteristic));
                } else {
                    ret = cha.setValue(data);
                    if (ret) {
                        ret = mGattInst.writeCharacteristic(cha);
                    }
                }
            }
            if (mbDebugMode) Log.i(LOG_TAG, "Write API : " + ret);
        }
        return ret;
    }

    /**
     * Each key is tested as an uppercase substring of the uppercased name; "bp" accepts "MyBP-01",
     * and an empty key accepts every name.
     */
    private boolean IsOur(String devName) {
        Log.i(LOG_TAG, "Check name ... " + devName);
        boolean ret = false;
        if (devName != null) {
            for (String filterName : mKeyNameList) {
                if (devName.toUpperCase().contains(filterName.toUpperCase())) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /**
     * Exposes the outer service instance so that bound clients can call it without IPC.
     */
    public class LocalBinder extends Binder {
        public GATTService GetService() {
            return GATTService.this;
        }
    }
}
