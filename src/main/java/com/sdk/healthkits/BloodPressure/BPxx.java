/*
 * Drives a Bluetooth LE blood pressure monitor through a BluetoothController and turns its GATT
 * events into listener callbacks and local broadcasts. PowerON(true) registers the mWatchDog
 * receiver, which handles every GATT event, so it must run before Connect or Pairing for replies
 * to be seen. Commands that need a device reply go through the bounded mCmdQueue: ExecuteCmd runs
 * one, and mWatchDog runs the next when a later event arrives, so they proceed one reply at a
 * time. Characteristic reads are stored in the static mBPDataBox under their uppercased UUID, and
 * notifications collect in the static mMeasureDataPool.
 */
package com.sdk.healthkits.BloodPressure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.AppCall;
import com.sdk.core.BluetoothController;
import com.sdk.core.DataBox;
import com.sdk.core.EventAction;
import com.sdk.core.GATTAction;
import com.sdk.core.OnBPxxActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BPxx {
	/**
	 * The constructor sets NORMAL. In AUTO, discovery, disconnection and scan timeouts are handled
	 * here by scanning and connecting rather than being reported to the listener.
	 */
	private enum WORKING_MODE {
		NONE, AUTO, NORMAL
	};
	private final boolean mDebugMode = AppCall.IsLogging();
	private final String LOG_TAG = String.format("[%s]",
			getClass().getSimpleName());
	private final String DEVICE_BP01 = "AVE-2000";
	private final String DEVICE_BP03 = "AVE-2000PLUS";
	/**
	 * CheckDeviceModel switches mDataMode to enhanced only when the device name equals this model
	 * name. The constructor registers only the first model name with AddKeyName.
	 */
	private final String DEVICE_BP05 = "AVE-3000";
	/**
	 * Key in the preferences file named by mPrefKeyName. It holds the uppercased address of the
	 * first device connected after the key was cleared.
	 */
	private final String PREF_KEY_LAST_CONNECTED_ADDR = "LAST_CONNECTED_ADDR";
	private final int BPXX_DATA_MODE_NORMAL = 0;
	private final int BPXX_DATA_MODE_ENHANCE = 1;
	private final int BPXX_MODE_FAMILY = 0;
	private final int BPXX_MODE_GUEST = 1;
	/**
	 * Quiet time in ms after the latest notification before EVENT_DATA_RECEIVE_COMPLETE is sent.
	 */
	private final int DATA_FINISHED_PERIOD = 1500;
	/**
	 * Delay in ms before each one-shot keep-alive read.
	 */
	private final int KEEP_ALIVE_PERIOD = 45000;
	/**
	 * The attribute strings are uppercase, so they match the uppercased UUID strings that
	 * mWatchDog compares and stores as mBPDataBox keys.
	 */
	private final String AOI_BPM_SERVICE = "2E514660-30F4-11E5-9320-0002A5D5C51B";
	private final String ATTR_DATE_TIME = "6E817700-30F4-11E5-9EEC-0002A5D5C51B";
	private final String ATTR_DATE_TIME_FILTER = "CCC9B940-E6A6-11E5-9EFD-0002A5D5C51B";
	private final String ATTR_GUEST_MODE = "CD07790A-8FED-42E2-AAB0-4B237FAA283A";
	private final String ATTR_MD_FAMILY = "49A66D80-30F6-11E5-8BA8-0002A5D5C51B";
	private final String ATTR_MD_GUEST = "3DAC546C-6B5A-4D5A-BE8B-4CC32D73133E";
	private final String ATTR_NEW_PASSWORD_FAMILY = "27566080-E6A6-11E5-BD7F-0002A5D5C51B";
	private final String ATTR_PASSWORD_FAMILY = "C257E280-E6A5-11E5-ADA5-0002A5D5C51B";
	private final String ATTR_PASSWORD_GUEST = "5D0B50DC-8554-48A8-9557-FB06975DC97C";
	private final String ATTR_PASSWORD_STATUS_FAMILY = "1ADCB660-E6A6-11E5-AA15-0002A5D5C51B";
	private final String ATTR_PASSWORD_STATUS_GUEST = "D5484952-4CA2-4E64-B6EC-A00A369CDD88";
	private final String ATTR_USER1 = "0AB5A540-30F7-11E5-A2E7-0002A5D5C51B";
	private final String ATTR_USER2 = "2243EB40-30F7-11E5-B9C6-0002A5D5C51B";
	private final String ATTR_USER3 = "C8ECFD80-30FA-11E5-8457-0002A5D5C51B";
	private final String ATTR_USER4 = "D23AE320-30FA-11E5-AF4F-0002A5D5C51B";
	/**
	 * Base name of an older preferences file that RenamePrefsName moves to the current name.
	 */
	private final String OLD_PREFKEY_NAME = "COM.SDK.HEALTHKITS.BLOODPRESSURE.BP01";
	/**
	 * Ids 1 to 4 select a user characteristic in GetData, GetUserInfo and SetUserInfo. Ids 5 and 6
	 * are accepted only by GetData, where they map to the family or guest password
	 * characteristics.
	 */
	public static final int ID_USER1 = 1;
	public static final int ID_USER2 = 2;
	public static final int ID_USER3 = 3;
	public static final int ID_USER4 = 4;
	public static final int ID_GUEST = 254;
	public static final int ID_PASSWORD = 5;
	public static final int ID_PASSWORD_STATUS = 6;
	/**
	 * Static, so reads stored by one BPxx instance are visible through GetData on every instance.
	 */
	private static DataBox mBPDataBox = new DataBox();
	/**
	 * Static and shared by all instances. It is cleared only by GetMeasurement, so notifications
	 * received without it keep accumulating.
	 */
	private static ArrayList<byte[]> mMeasureDataPool = new ArrayList<byte[]>();
	private boolean mEnableShowToast = false;
	private WORKING_MODE mWorkingMode = WORKING_MODE.NONE;
	private int mDataMode = BPXX_DATA_MODE_NORMAL;
	/**
	 * Set from the first byte of the guest-mode read. 0 means family, and any other value, for
	 * example 1 or 5, selects the guest characteristics everywhere the mode is tested.
	 */
	private int mBPxxMode = BPXX_MODE_FAMILY;
	/**
	 * True between issuing a keep-alive password-status read and receiving its reply, so that
	 * reply is consumed without being stored or reported.
	 */
	private boolean mKeepAliveAction = false;
	private boolean mKeepAliveON = false;
	/**
	 * Set by Connect and cleared on the first guest-mode read after it, so EVENT_READY is sent
	 * once per Connect.
	 */
	private boolean mIsNeedSendReady = false;
	private boolean mPowerON = false;
	private BluetoothController mGATTCoreInst = null;
	private String mBLEAddr = null;
	private String mPrefKeyName = null;
	private Timer mKeepAliveTimer = null;
	private Timer mReceiveFininsedTimer = null;
	private OnBPxxActionListener mActionListener = null;
	private final int CMD_QUEUE_SIZE = 10;
	private final int CMD_DISABLE_DATA_CHANNEL = 0xC001;
	private final int CMD_ENABLE_DATA_CHANNEL = 0xC002;
	private final int CMD_GET_DEVICE_NAME = 0xC003;
	private final int CMD_GET_WORK_TYPE = 0xC004;
	private final int CMD_KEEP_ALIVE = 0xC005;
	/**
	 * Capacity 10. PushCmd uses offer, so a push while ten commands are waiting is dropped without
	 * an error.
	 */
	private BlockingQueue<Integer> mCmdQueue = new ArrayBlockingQueue<Integer>(
			CMD_QUEUE_SIZE);
	public BPxx() {
		mGATTCoreInst = new BluetoothController();
		mGATTCoreInst.AddKeyName(DEVICE_BP01);
		// For example, the simple name "BPxx" becomes "BPXX", so the preferences are kept in a
		// file with that name.
		mPrefKeyName = getClass().getSimpleName().toUpperCase(Locale.ENGLISH);
		mWorkingMode = WORKING_MODE.NORMAL;
	}
	/**
	 * Maps an event string to one listener callback. Only EVENT_BLE_DISCOVERED uses the message.
	 * Events with no matching callback, and any event while no listener is set, do nothing.
	 */
	private void CallListener(String event, String message) {
		if (mActionListener != null) {
			if (EventAction.EVENT_BLE_DISCOVERED.equals(event)) {
				mActionListener.OnBleDiscovered(message);

			} else if (EventAction.EVENT_BLE_OFFLINE.equals(event)) {
				mActionListener.OnBleOffline();

			} else if (EventAction.EVENT_BLE_ONLINE.equals(event)) {
				mActionListener.OnBleOnline();

			} else if (EventAction.EVENT_BLE_SCAN_TIMEOUT.equals(event)) {
				mActionListener.OnBleScanTimeout();

			} else if (EventAction.EVENT_BLE_SERVICES_DISCOVERED.equals(event)) {
				mActionListener.OnBleServicesDiscovered();
			} else if (EventAction.EVENT_DATA_RECEIVE_COMPLETE.equals(event)) {
				mActionListener.OnDataReceiveComplete();

			} else if (EventAction.EVENT_READY.equals(event)) {
				mActionListener.OnReady();
			}
		}
	}
	/**
	 * Each byte is turned into one char. The name is matched against DEVICE_BP05 ignoring case. A
	 * match sets mDataMode to enhanced, any other name to normal.
	 */
	private void CheckDeviceModel(byte[] bytes) {
		StringBuilder newBuf = new StringBuilder(bytes.length);
		for (byte tempData : bytes) {
			newBuf.append(String.format("%c", tempData));
		}
		// For example, the bytes of "ave-3000" become "AVE-3000", which matches, so mDataMode
		// becomes 1. Any other name, or an empty array, gives 0.
		mDataMode = DEVICE_BP05.equals(newBuf.toString().toUpperCase()) ? BPXX_DATA_MODE_ENHANCE
				: BPXX_DATA_MODE_NORMAL;
	}
	public void Connect(String deviceAddr) {
		mIsNeedSendReady = true;
		mBLEAddr = deviceAddr;
		mGATTCoreInst.ConnectGATT(deviceAddr);
	}
	public void Disconnect() {
		mGATTCoreInst.DisconnectGATT();
	}
	public void EnableBluetooth(boolean enabled) {
		mGATTCoreInst.EnableBluetooth(enabled);
	}
	private boolean EnableDataChannel(boolean enabled) {
		UUID service, charactristic, descriptor;
		service = UUID.fromString(AOI_BPM_SERVICE);
		// Any mode other than family uses the guest measurement characteristic.
		charactristic = (mBPxxMode == BPXX_MODE_FAMILY) ? UUID.fromString(ATTR_MD_FAMILY)
				: UUID.fromString(ATTR_MD_GUEST);
		// Expands 2902 into the Bluetooth base UUID, giving the standard Client Characteristic
		// Configuration descriptor that turns notifications on or off.
		descriptor = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB"
				.replace("*", "2902"));
		return mGATTCoreInst.SetNotification(service, charactristic,
				descriptor, enabled);
	}
	public void EnableKeepAlive(boolean enabled){
		// Only sets the flag. The timer starts on the next descriptor write or queued command, or
		// when StartKeepAlive is called directly.
		if (enabled)
			mKeepAliveON = true;
		else
			mKeepAliveON = false;
	}
	public void EnableShowToast(boolean isEnable) {
		mEnableShowToast = isEnable;
		if (mGATTCoreInst != null)
			mGATTCoreInst.EnableShowToast(isEnable);
	}
	/**
	 * Runs exactly one command from the head of the queue. Callers push before calling, but the
	 * keep-alive timer thread and mWatchDog drain the same queue, so it may be empty: then nothing
	 * runs and 0 is returned. Any further queued command runs later, from mWatchDog, when the next
	 * GATT event arrives.
	 */
	private int ExecuteCmd() {
		// poll does not block, so a call from a timer thread never waits for a command to arrive.
		Integer nextCmd = mCmdQueue.poll();
		if (nextCmd == null)
			return 0;
		int cmdValue = nextCmd;
		String cmdTitle = "";
		boolean isSuccess = false;

		switch (cmdValue) {
		case CMD_DISABLE_DATA_CHANNEL:
			cmdTitle = "CMD_DISABLE_DATA_CHANNEL -";
			isSuccess = EnableDataChannel(false);
			break;
		case CMD_ENABLE_DATA_CHANNEL:
			cmdTitle = "CMD_ENABLE_DATA_CHANNEL +";
			isSuccess = EnableDataChannel(true);
			break;
		case CMD_GET_DEVICE_NAME:
			cmdTitle = "CMD_GET_DEVICE_MODEL";
			isSuccess = GetDeviceName();
			break;
		case CMD_GET_WORK_TYPE:
			cmdTitle = "CMD_GET_WORK_TYPE";
			isSuccess = GetGuestMode();
			break;
		case CMD_KEEP_ALIVE:
			cmdTitle = "CMD_KEEP_ALIVE";
			// Set before the read so that mWatchDog treats the next data read as the keep-alive
			// reply.
			mKeepAliveAction = true;
			isSuccess = GetPasswordStatus();
			break;
		default:
			Log.e(LOG_TAG, "Unknow execute command : " + cmdValue);
			break;
		}

		Log.i(LOG_TAG, String.format("%s ... %s", cmdTitle, isSuccess));
		if (mCmdQueue.size() == 0) {
			Log.i(LOG_TAG, "Execute queue finished!!");
		}
		return cmdValue;
	}
	public boolean GetAppearance() {
		UUID service, charactristic;
		service = UUID
				.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*", "1800"));
		charactristic = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*",
				"2A01"));
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	/**
	 * Returns the bytes last stored for the characteristic chosen by userId. Ids 5 and 6 pick the
	 * family or guest attribute from the mode at the time of the call. Other ids match none of the
	 * cases and leave the key empty.
	 */
	public byte[] GetData(int userId) {
		String idName = "";
		switch (userId) {
		case ID_USER1:
			idName = ATTR_USER1;
			break;
		case ID_USER2:
			idName = ATTR_USER2;
			break;
		case ID_USER3:
			idName = ATTR_USER3;
			break;
		case ID_USER4:
			idName = ATTR_USER4;
			break;
		case ID_PASSWORD:
			idName = (mBPxxMode == BPXX_MODE_FAMILY) ? ATTR_PASSWORD_FAMILY
					: ATTR_PASSWORD_GUEST;
			break;
		case ID_PASSWORD_STATUS:
			idName = (mBPxxMode == BPXX_MODE_FAMILY) ? ATTR_PASSWORD_STATUS_FAMILY
					: ATTR_PASSWORD_STATUS_GUEST;
			break;
		}
		return (byte[]) mBPDataBox.Get(idName);
	}
	/**
	 * Returns mDataMode rather than a count: 1 after the device name matched the enhanced model,
	 * otherwise 0.
	 */
	public int GetMeasurementValidCount() {
		return mDataMode;
	}
	public boolean GetDateTime() {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = UUID.fromString(ATTR_DATE_TIME);
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	/**
	 * The stored address takes priority. With nothing stored, it falls back to the current target
	 * address, uppercased, or null when there is none.
	 */
	public String GetDefaultAddr() {
		SharedPreferences pref = AppCall.GetInstance().getSharedPreferences(
				mPrefKeyName, Context.MODE_PRIVATE);
		return pref.getString(PREF_KEY_LAST_CONNECTED_ADDR, mBLEAddr != null
				? mBLEAddr.toUpperCase(Locale.ENGLISH) : null);
	}
	public boolean GetDeviceName() {
		UUID service, charactristic;
		service = UUID
				.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*", "1800"));
		charactristic = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*",
				"2A00"));
		return mGATTCoreInst.ReadData(service, charactristic);
	}

	/**
	 * Covers every GATT action that mWatchDog branches on.
	 */
	private final IntentFilter GetGATTIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(GATTAction.ACTION_DATA_READ);
		intentFilter.addAction(GATTAction.ACTION_DATA_UPDATE);
		intentFilter.addAction(GATTAction.ACTION_DATA_WRITE);
		intentFilter.addAction(GATTAction.ACTION_DEVICE_DISCOVERED);
		intentFilter.addAction(GATTAction.ACTION_GATT_CONNECTED);
		intentFilter.addAction(GATTAction.ACTION_GATT_DESCRIPTOR_WRITE);
		intentFilter.addAction(GATTAction.ACTION_GATT_DISCONNECTED);
		intentFilter.addAction(GATTAction.ACTION_GATT_SERVICES_DISCOVERED);
		intentFilter.addAction(GATTAction.ACTION_SCAN_TIMEOUT);
		return intentFilter;
	}
	private boolean GetGuestMode() {
		UUID characteristic, service;
		service = UUID.fromString(AOI_BPM_SERVICE);
		characteristic = UUID.fromString(ATTR_GUEST_MODE);
		return mGATTCoreInst.ReadData(service, characteristic);
	}
	/**
	 * Queues disable then enable of the notification channel and runs only the disable. The enable
	 * runs from mWatchDog when the next GATT event arrives, and its descriptor write can then
	 * start the keep-alive. Notifications that follow fill the pool.
	 */
	public void GetMeasurement() {
		mMeasureDataPool.clear();
		PushCmd(CMD_DISABLE_DATA_CHANNEL);
		PushCmd(CMD_ENABLE_DATA_CHANNEL);
		ExecuteCmd();
	}
	/**
	 * Valid indexes run from 0 to GetMeasurementDataCount() - 1. ArrayList throws for any other
	 * index.
	 */
	public byte[] GetMeasurementData(int index) {
		return mMeasureDataPool.get(index);
	}
	public int GetMeasurementDataCount() {
		return mMeasureDataPool.size();
	}
	@Deprecated
	public boolean GetModelNum() {
		return false;
	}
	public boolean GetNewPasswordUser() {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = UUID.fromString(ATTR_NEW_PASSWORD_FAMILY);
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	public boolean GetPassowrd() {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = (mBPxxMode == BPXX_MODE_FAMILY) ? UUID
				.fromString(ATTR_PASSWORD_FAMILY) : UUID
				.fromString(ATTR_PASSWORD_GUEST);
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	/**
	 * Also serves as the keep-alive read, and runs again after every password write.
	 */
	public boolean GetPasswordStatus() {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = (mBPxxMode == BPXX_MODE_FAMILY) ? UUID
				.fromString(ATTR_PASSWORD_STATUS_FAMILY) : UUID
				.fromString(ATTR_PASSWORD_STATUS_GUEST);
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	public boolean GetPrivacy() {
		UUID service, charactristic;
		service = UUID
				.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*", "1800"));
		charactristic = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB"
				.replace("*", "2A02"));
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	public boolean GetReconnectionAddr() {
		UUID service, charactristic;
		service = UUID
				.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*", "1800"));
		charactristic = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB"
				.replace("*", "2A03"));
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	public boolean GetReconnectionPara() {
		UUID service, charactristic;
		service = UUID
				.fromString("0000*-0000-1000-8000-00805F9B34FB".replace("*", "1800"));
		charactristic = UUID.fromString("0000*-0000-1000-8000-00805F9B34FB"
				.replace("*", "2A04"));
		return mGATTCoreInst.ReadData(service, charactristic);
	}
	@Deprecated
	public boolean GetSystemID() {
		return false;
	}
	/**
	 * Ids other than 1 to 4 log a warning and return false without any read.
	 */
	public boolean GetUserInfo(int userId) {
		boolean isSuccess = false;
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = null;

		switch (userId) {
		case ID_USER1:
			charactristic = UUID.fromString(ATTR_USER1);
			break;
		case ID_USER2:
			charactristic = UUID.fromString(ATTR_USER2);
			break;
		case ID_USER3:
			charactristic = UUID.fromString(ATTR_USER3);
			break;
		case ID_USER4:
			charactristic = UUID.fromString(ATTR_USER4);
			break;
		default:
			Log.w(LOG_TAG, "Invalid user id");
			break;
		}

		if (charactristic != null)
			isSuccess = mGATTCoreInst.ReadData(service, charactristic);

		return isSuccess;
	}
	public boolean IsBLESupport() {
		PackageManager pm = AppCall.GetInstance().getPackageManager();
		return pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	public boolean IsBluetoothOn() {
		return mGATTCoreInst.IsBluetoothOn();
	}
	public boolean IsConnected() {
		return mGATTCoreInst.IsConnected();
	}
	public boolean IsFamily() {
		return (mBPxxMode == BPXX_MODE_FAMILY);
	}
	public boolean IsPowerON() {
		return mPowerON;
	}
	/**
	 * True only while an address is stored, which happens on the first connection after the key
	 * was cleared or through SetDefaultAddr.
	 */
	public boolean IsSetup() {
		SharedPreferences pref = AppCall.GetInstance().getSharedPreferences(
				mPrefKeyName, Context.MODE_PRIVATE);
		String prefBLEAddr = pref.getString(PREF_KEY_LAST_CONNECTED_ADDR, null);
		return (prefBLEAddr != null);
	}
	/**
	 * A null or empty argument reuses the stored address. If nothing is stored either, only a
	 * warning is logged and no connection is tried.
	 */
	public void Pairing(String deviceAddr) {
		if (deviceAddr == null || deviceAddr.isEmpty()) {
			SharedPreferences pref = AppCall.GetInstance()
					.getSharedPreferences(mPrefKeyName, Context.MODE_PRIVATE);
			mBLEAddr = pref
					.getString(PREF_KEY_LAST_CONNECTED_ADDR, null);
		} else {
			mBLEAddr = deviceAddr;
		}
		if (mBLEAddr != null)
			Connect(mBLEAddr);
		else
			Log.w(LOG_TAG, "Target adderss is null.");
	}
	/**
	 * Registering mWatchDog here is what lets this object react to GATT events. Turning power off
	 * unregisters it, so events after that are ignored.
	 */
	public void PowerON(boolean isOn) {
		if (isOn) {
			// Move preferences stored under the old name to the current one
			RenamePrefsName();
			LocalBroadcastManager.getInstance(AppCall.GetInstance())
					.registerReceiver(mWatchDog, GetGATTIntentFilter());

			// In AUTO, Bluetooth is switched on if needed and a scan starts immediately. In
			// NORMAL, the caller must scan or connect.
			if (mWorkingMode == WORKING_MODE.AUTO) {
				if (!mGATTCoreInst.IsBluetoothOn())
					mGATTCoreInst.EnableBluetooth(true);
				mGATTCoreInst.ScanLEDevice(null, true);
			}
			mPowerON = true;
			Log.i(LOG_TAG, "BP switch to ON");

			if (mDebugMode && (mWorkingMode == WORKING_MODE.AUTO))
				Log.d(LOG_TAG, "Power on, auto scan");
		} else {
			LocalBroadcastManager.getInstance(AppCall.GetInstance())
					.unregisterReceiver(mWatchDog);

			if (mWorkingMode == WORKING_MODE.AUTO) {
				if (mGATTCoreInst.IsConnected())
					mGATTCoreInst.DisconnectGATT();
				mGATTCoreInst.ScanLEDevice(null, false);
			}
			
			// A pending keep-alive timer would otherwise still fire after power-off.
			if (mKeepAliveON)
				StopKeepAlive();

			mPowerON = false;
			Log.i(LOG_TAG, "BP switch to OFF");
		}
	}
	/**
	 * The result of offer is ignored, so a full queue loses the command.
	 */
	private void PushCmd(int cmdValue) {
		mCmdQueue.offer(cmdValue);
	}
	/**
	 * Works on the preferences XML file directly under the app's data directory. It renames the
	 * old file only if that file exists, and ignores the result of renameTo.
	 */
	private void RenamePrefsName() {
		String oldPath = String.format("/data/data/%s/shared_prefs/%s.xml",
				AppCall.GetInstance().getPackageName(), OLD_PREFKEY_NAME);
		File oldPrefName = new File(oldPath);
		if (oldPrefName.exists()) {
			String newPath = String.format("/data/data/%s/shared_prefs/%s.xml",
					AppCall.GetInstance().getPackageName(), mPrefKeyName);
			File newPrefName = new File(newPath);
			oldPrefName.renameTo(newPrefName);
		}
	}
	public void ReStartKeepAliveTimer() {
		StopKeepAlive();
		StartKeepAlive();
	}
	/**
	 * Per Android's SharedPreferences, putting null removes the key, so IsSetup reports false
	 * afterwards and the next connection stores its address again.
	 */
	public void Rest() {
		SharedPreferences pref = AppCall.GetInstance().getSharedPreferences(
				mPrefKeyName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_KEY_LAST_CONNECTED_ADDR, null);
		editor.commit();
		mBLEAddr = null;
	}
	public void Scan() {
		mGATTCoreInst.ScanLEDevice(null, true);
	}
	/**
	 * Sends the local broadcast first, then calls the matching listener callback.
	 */
	private void SendBroadcast(String action) {
		Intent intent = new Intent(action);
		LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(
				intent);
		CallListener(action, null);
	}
	/**
	 * Attaches the bytes as EXTRA_DATA but, unlike the other two overloads, does not call the
	 * listener.
	 */
	private void SendBroadcast(String action, byte[] data) {
		Intent intent = new Intent(action);
		intent.putExtra(EventAction.EXTRA_DATA, data);
		LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(
				intent);
	}
	private void SendBroadcast(String action, String data) {
		Intent intent = new Intent(action);
		intent.putExtra(EventAction.EXTRA_DATA, data);
		LocalBroadcastManager.getInstance(AppCall.GetInstance()).sendBroadcast(
				intent);
		CallListener(action, data);
	}
	public void SetOnActionListener(OnBPxxActionListener actionListener) {
		mActionListener = actionListener;
	}
	public boolean SetDateTime(byte[] dateTime) {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = UUID.fromString(ATTR_DATE_TIME);
		return mGATTCoreInst.WriteData(service, charactristic, dateTime);
	}
	public boolean SetDateTimeFilter(byte[] dateTime) {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = UUID.fromString(ATTR_DATE_TIME_FILTER);
		return mGATTCoreInst.WriteData(service, charactristic, dateTime);
	}
	public void SetDefaultAddr(String deviceAddr) {
		SharedPreferences pref = AppCall.GetInstance().getSharedPreferences(
				mPrefKeyName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString(PREF_KEY_LAST_CONNECTED_ADDR, deviceAddr);
		editor.commit();
	}
	public boolean SetNewPasswordUser(byte[] newPassword) {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = UUID.fromString(ATTR_NEW_PASSWORD_FAMILY);
		return mGATTCoreInst.WriteData(service, charactristic, newPassword);
	}
	public boolean SetPassword(byte[] password) {
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = (mBPxxMode == BPXX_MODE_FAMILY) ? UUID
				.fromString(ATTR_PASSWORD_FAMILY) : UUID
				.fromString(ATTR_PASSWORD_GUEST);
		return mGATTCoreInst.WriteData(service, charactristic, password);
	}
	public boolean SetUserInfo(int userId, byte[] newUserInfo) {
		boolean isSuccess = false;
		UUID service, charactristic;
		service = UUID.fromString(AOI_BPM_SERVICE);
		charactristic = null;

		switch (userId) {
		case ID_USER1:
			charactristic = UUID.fromString(ATTR_USER1);
			break;
		case ID_USER2:
			charactristic = UUID.fromString(ATTR_USER2);
			break;
		case ID_USER3:
			charactristic = UUID.fromString(ATTR_USER3);
			break;
		case ID_USER4:
			charactristic = UUID.fromString(ATTR_USER4);
			break;
		default:
			Log.w(LOG_TAG, "Invalid user id");
			break;
		}

		if (charactristic != null)
			isSuccess = mGATTCoreInst.WriteData(service, charactristic,
					newUserInfo);

		return isSuccess;
	}
	/**
	 * Logs the bytes as text and as hex. For example, {0x41, 0x0A} gives "A" followed by a newline
	 * and "41 0A ".
	 */
	private void ShowByteInfo(byte[] data) {
		StringBuilder newBuf = new StringBuilder(data.length);
		for (byte item : data)
			newBuf.append(String.format("%02X ", item));
		Log.d(LOG_TAG, new String(data) + "\n" + newBuf.toString());
	}
	/**
	 * One-shot, not periodic: it fires once after 45000 ms. The next run is scheduled when the
	 * keep-alive reply arrives. A keep-alive already pending is cancelled first.
	 */
	public void StartKeepAlive() {
		StopKeepAlive();
		mKeepAliveTimer = new Timer();
		mKeepAliveTimer.schedule(new taskKeepAlive(), KEEP_ALIVE_PERIOD);
	}
	/**
	 * A cancelled Timer cannot schedule again, so the field is cleared and StartKeepAlive creates
	 * a new Timer.
	 */
	public void StopKeepAlive() {
		if (mKeepAliveTimer != null)
			mKeepAliveTimer.cancel();
		mKeepAliveTimer = null;
	}
	public void StopScan() {
		mGATTCoreInst.ScanLEDevice(null, false);
	}
	@Deprecated
	public boolean GetFirmwareVer() {
		return false;
	}
	@Deprecated
	public boolean GetHardwareVer() {
		return false;
	}
	@Deprecated
	public boolean GetManufacturer() {
		return false;
	}
	@Deprecated
	public boolean GetSerialNum() {
		return false;
	}
	@Deprecated
	public boolean GetGeneralAttr() {
		return false;
	}
	@Deprecated
	public boolean GetSoftwareVer() {
		return false;
	}
	/**
	 * Runs on the Timer's own thread, so the command is sent off the thread that delivers
	 * broadcasts.
	 */
	private class taskKeepAlive extends TimerTask {
		@Override
		public void run() {
			PushCmd(CMD_KEEP_ALIVE);
			ExecuteCmd();
		}
	}
	/**
	 * Runs on the Timer thread, so OnDataReceiveComplete is called there rather than on the
	 * receiver's thread.
	 */
	private class taskReceiveFinished extends TimerTask {
		@Override
		public void run() {
			SendBroadcast(EventAction.EVENT_DATA_RECEIVE_COMPLETE);
		}
	}
	/**
	 * Handles every GATT action in the filter. Only data, connection, descriptor and service
	 * events reach the trailing queue step. Discovery, disconnection and scan-timeout events never
	 * run queued commands.
	 */
	private final BroadcastReceiver mWatchDog = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();

			Log.i(LOG_TAG, String.format("BLE action monitor : %s", action));
			if (mEnableShowToast)
				Toast.makeText(AppCall.GetInstance(),
						String.format("BLE action monitor : %s", action),
						Toast.LENGTH_LONG).show();

			if (GATTAction.ACTION_DEVICE_DISCOVERED.equals(action)) {
				// The discovered device's address arrives as bytes in EXTRA_DATA and is used as
				// the address string.
				String discoverSerialNumber = new String(
						intent.getByteArrayExtra(GATTAction.EXTRA_DATA));
				if (mWorkingMode == WORKING_MODE.AUTO) {
					Log.d(LOG_TAG, String.format("BLE Name : %s",
							mGATTCoreInst.GetName(discoverSerialNumber)));
					// With no target address, AUTO connects to the first device reported.
					// Otherwise it waits for the device whose address matches.
					if ((mBLEAddr == null)
							|| (discoverSerialNumber.equals(mBLEAddr))) {
						mGATTCoreInst.ScanLEDevice(null, false);
						Connect(discoverSerialNumber);
					}
				} else {
					SendBroadcast(EventAction.EVENT_BLE_DISCOVERED,
							discoverSerialNumber);
				}
			} else if (GATTAction.ACTION_GATT_DISCONNECTED.equals(action)) {
				if(mKeepAliveON)
					StopKeepAlive();
				// Commands and a keep-alive reply still awaited belong to the link that is gone.
				mCmdQueue.clear();
				mKeepAliveAction = false;
				// In AUTO, a lost link immediately starts a new scan instead of reporting offline.
				if (mWorkingMode == WORKING_MODE.AUTO) {
					Scan();
					if (mDebugMode)
						Log.d(LOG_TAG, "Disconnect, rescan again");
				} else {
					SendBroadcast(EventAction.EVENT_BLE_OFFLINE);
				}
			} else if (GATTAction.ACTION_SCAN_TIMEOUT.equals(action)) {
				if (mWorkingMode == WORKING_MODE.AUTO) {
					mGATTCoreInst.ScanLEDevice(null, true);
					if (mDebugMode)
						Log.d(LOG_TAG, "Scan timeout, rescan again");
				} else {
					SendBroadcast(EventAction.EVENT_BLE_SCAN_TIMEOUT);
				}
			} else {
				if (GATTAction.ACTION_DATA_READ.equals(action)) {
					// The keep-alive reply only reschedules the next keep-alive 45 s later. Its
					// data is not saved and no event is sent.
					if (mKeepAliveAction) {
						mKeepAliveAction = false;
						StartKeepAlive();
					} else {
						String claimUUID = intent.getStringExtra(
								GATTAction.EXTRA_ATTR).toUpperCase();
						byte[] readData = intent
								.getByteArrayExtra(GATTAction.EXTRA_DATA);
						mBPDataBox.Save(claimUUID, readData);

						if (mDebugMode && (readData != null)
								&& (readData.length > 0))
							ShowByteInfo(readData);

						if (ATTR_GUEST_MODE.equals(claimUUID)) {
							// Only the first byte is used. For example, 0 gives family, and 1
							// switches to the guest password and measurement characteristics.
							mBPxxMode = ((byte[]) mBPDataBox
									.Get(claimUUID))[0];
							if (mBPxxMode == BPXX_MODE_FAMILY)
								Log.d(LOG_TAG, "BPxx mode : Family");
							else
								Log.d(LOG_TAG, "BPxx mode : Guest");

							// EVENT_READY comes only from this guest-mode read, so it is sent only
							// when the service discovery step queued that read.
							if (mIsNeedSendReady) {
								mIsNeedSendReady = false;
								SendBroadcast(EventAction.EVENT_READY);
							}
						} else if ("0000*-0000-1000-8000-00805F9B34FB".replace("*", "2A00")
								.toUpperCase().equals(claimUUID)) {
							CheckDeviceModel((byte[]) mBPDataBox.Get(claimUUID));
						} else {
							// Any other characteristic read is reported as complete, and the
							// caller then fetches the bytes through GetData.
							SendBroadcast(EventAction.EVENT_DATA_RECEIVE_COMPLETE);
						}
					}
				} else if (GATTAction.ACTION_DATA_UPDATE.equals(action)) {
					// Each notification is one measurement record, appended in arrival order.
					byte[] measureData = intent
							.getByteArrayExtra(GATTAction.EXTRA_DATA);
					mMeasureDataPool.add(measureData);

					if (mDebugMode && (measureData != null)
							&& (measureData.length > 0))
						ShowByteInfo(measureData);

					// Restarting the timer on every packet delays completion until the packets
					// stop. For example, packets at 0, 400 and 900 ms give
					// EVENT_DATA_RECEIVE_COMPLETE at about 2400 ms.
					if (mReceiveFininsedTimer != null)
						mReceiveFininsedTimer.cancel();
					mReceiveFininsedTimer = new Timer();
					mReceiveFininsedTimer.schedule(new taskReceiveFinished(),
							DATA_FINISHED_PERIOD);
				} else if (GATTAction.ACTION_DATA_WRITE.equals(action)) {
					String claimUUID = intent.getStringExtra(GATTAction.EXTRA_ATTR)
							.toUpperCase();
					// Password written, read its status again
					if (ATTR_PASSWORD_FAMILY.equals(claimUUID)
							|| ATTR_PASSWORD_GUEST.equals(claimUUID)) {
						// Called directly rather than queued, so its reply can itself trigger the
						// next queued command.
						GetPasswordStatus();
					}
				} else if (GATTAction.ACTION_GATT_CONNECTED.equals(action)) {
					// Remember the connected device address if none is stored yet
					SharedPreferences pref = AppCall.GetInstance()
							.getSharedPreferences(mPrefKeyName, Context.MODE_PRIVATE);
					// The empty default separates "nothing stored" from a real address, so the
					// first device connected stays the stored one until Rest or SetDefaultAddr
					// changes it.
					String prefBLEAddr = pref.getString(PREF_KEY_LAST_CONNECTED_ADDR, "");
					if(prefBLEAddr.isEmpty()){
						SharedPreferences.Editor editor = pref.edit();
						editor.putString(PREF_KEY_LAST_CONNECTED_ADDR, mBLEAddr.toUpperCase(Locale.ENGLISH));
						editor.commit();
					}
					SendBroadcast(EventAction.EVENT_BLE_ONLINE);
				} else if (GATTAction.ACTION_GATT_DESCRIPTOR_WRITE.equals(action)) {
					// A descriptor write ends the notification enable and disable steps, so the
					// keep-alive countdown starts after them.
					if (mKeepAliveON)
						StartKeepAlive();
				} else if (GATTAction.ACTION_GATT_SERVICES_DISCOVERED
						.equals(action)) {
					// The device name is read first and the work type second. Each reply's event
					// runs the next command, and the trailing step below runs this first one.
					PushCmd(CMD_GET_DEVICE_NAME);
					if (mGATTCoreInst.IsAttrExisted(AOI_BPM_SERVICE,
							ATTR_GUEST_MODE))
						PushCmd(CMD_GET_WORK_TYPE);
				}
				// Run the next queued command
				if (mCmdQueue.size() != 0) {
					// Restarting the countdown keeps the keep-alive read 45 s after the latest
					// queued command, so it does not start while a reply is still expected.
					if(mKeepAliveON)
						ReStartKeepAliveTimer();
					ExecuteCmd();
				}
			}
		}
	};
}
