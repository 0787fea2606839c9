/*
 * Drives one Bluetooth LE blood-pressure monitor as a GATT client callback: it reads device and
 * user attributes, writes the access password and settings, and collects measurement records that
 * the device sends as indications. Operations that need a chain of GATT round trips are queued as
 * command codes. ExecuteCmd starts the next one, and the completion callbacks (read, write,
 * descriptor write) call it again until the queue is empty, so at most one queued operation is in
 * flight. Decoded reads are saved in a static DataBox and reported to the OnBPxxActionListener. A
 * one-shot Timer re-arms the keep-alive read, and a second Timer detects the end of a measurement
 * burst.
 */
package com.sdk.healthkits.BloodPressureLite;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.util.Log;
import android.widget.Toast;

import com.sdk.AppCall;
import com.sdk.core.DataBox;
import com.sdk.core.EventAction;
import com.sdk.core.GATTAction;
import com.sdk.core.GATT_STATE;
import com.sdk.core.OnBPxxActionListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class BPxx extends BluetoothGattCallback {

	///////////////////////////////////////////////////////////////////////////
	// Variables

	private final boolean mDebugMode = AppCall.IsLogging();
	private final String LOG_TAG = String.format("[%s]", getClass().getSimpleName());

	/**
	 * Mode read from the first byte of the guest-mode attribute; comparisons only test for 0, so
	 * any other value selects the guest characteristics.
	 */
	private final int BPXX_MODE_FAMILY = 0;
	private final int BPXX_MODE_GUEST = 1;

	/**
	 * IDs 1 to 4 select one of the four user characteristics in GetUserInfo, SetUserInfo and
	 * GetData.
	 */
	public final static int ID_USER1 = 1;
	public final static int ID_USER2 = 2;
	public final static int ID_USER3 = 3;
	public final static int ID_USER4 = 4;
	public final static int ID_GUEST = 254;
	/**
	 * Used only by GetData, to look up the saved password value for the current mode.
	 */
	private final static int ID_PASSWORD = 5;

	private final int BPXX_DATA_MODE_ENHANCE = 1;
	private final int BPXX_DATA_MODE_NORMAL = 0;

	/**
	 * Quiet gap in milliseconds: if no measurement indication arrives for this long, the data
	 * receive is treated as complete.
	 */
	private final int DATA_FINISHED_PERIOD = 1500;
	/**
	 * Delay in milliseconds of the one-shot keep-alive timer; it is re-armed after each keep-alive
	 * reply.
	 */
	private final int KEEP_ALIVE_PERIOD = 45 * 1000;

	/**
	 * Kept in upper case because incoming UUIDs are upper-cased before they are compared with
	 * these strings.
	 */
	private final String AOI_BPM_SERVICE			= "2E514660-30F4-11E5-9320-0002A5D5C51B";
	private final String ATTR_DATE_TIME        		= "6E817700-30F4-11E5-9EEC-0002A5D5C51B";
	private final String ATTR_DATE_TIME_FILTER		= "CCC9B940-E6A6-11E5-9EFD-0002A5D5C51B";
	private final String ATTR_GUEST_MODE			= "CD07790A-8FED-42E2-AAB0-4B237FAA283A";
	private final String ATTR_MD_FAMILY				= "49A66D80-30F6-11E5-8BA8-0002A5D5C51B";
	private final String ATTR_MD_GUEST				= "3DAC546C-6B5A-4D5A-BE8B-4CC32D73133E";
	private final String ATTR_NEW_PASSWORD_FAMILY	= "27566080-E6A6-11E5-BD7F-0002A5D5C51B";
	private final String ATTR_PASSWORD_FAMILY		= "C257E280-E6A5-11E5-ADA5-0002A5D5C51B";
	private final String ATTR_PASSWORD_GUEST		= "5D0B50DC-8554-48A8-9557-FB06975DC97C";
	private final String ATTR_PASSWORD_STATUS_FAMILY= "1ADCB660-E6A6-11E5-AA15-0002A5D5C51B";
	private final String ATTR_PASSWORD_STATUS_GUEST	= "D5484952-4CA2-4E64-B6EC-A00A369CDD88";
	private final String ATTR_USER1					= "0AB5A540-30F7-11E5-A2E7-0002A5D5C51B";
	private final String ATTR_USER2					= "2243EB40-30F7-11E5-B9C6-0002A5D5C51B";
	private final String ATTR_USER3					= "C8ECFD80-30FA-11E5-8457-0002A5D5C51B";
	private final String ATTR_USER4					= "D23AE320-30FA-11E5-AF4F-0002A5D5C51B";

	private final String DEVICE_BP05                ="AVE-3000";     //not use

	private boolean mEnableShowToast = false;

	private int   mDataMode      = 0;
	private int   mBPxxMode      = 0;

	private boolean mIsNeedSendReady = false;
	private boolean mKeepAliveAction = false;
	private boolean mKeepAliveON     = false;
	private boolean mPowerON         = false; // Device power

	private BluetoothGatt mGattInst = null;
	private GATT_STATE	mGattState = GATT_STATE.DISCONNECTED;

	private String	mAccessKey = "";
	private String	mNewAccessKey = "";

	/**
	 * Synchronized because indications append here from GATT callbacks while callers read it
	 * through GetMeasurementData and GetMeasurementDataCount.
	 */
	private final List<String> mMeasureDataPool = Collections.synchronizedList(new ArrayList<String>());

	private Timer mKeepAliveTimer    = null;
	private Timer mReceiveFininsedTimer = null;
	private OnBPxxActionListener mActionListener = null;
	/**
	 * Static, so all BPxx instances share one store of decoded attribute values.
	 */
	private static DataBox mBPDataBox = new DataBox();


	///////////////////////////////////////////////////////////////////////////
	//  for CMD
	///////////////////////////////////////////////////////////////////////////
	private final int CMD_QUEUE_SIZE = 10;

	/**
	 * The codes only need to be distinct and non-zero, because ExecuteCmd returns 0 to mean the
	 * queue was empty.
	 */
	private final int CMD_DISABLE_DATA_CHANNEL 	= 0xC000 + 0x0001;
	private final int CMD_ENABLE_DATA_CHANNEL  	= 0xC000 + 0x0002;
	private final int CMD_GET_DEVICE_NAME      	= 0xC000 + 0x0003;
	private final int CMD_GET_WORK_TYPE        	= 0xC000 + 0x0004;
	private final int CMD_KEEP_ALIVE 			= 0xC000 + 0x0005;
	private final int CMD_SET_PASSWORD 			= 0xC000 + 0x0006;
	private final int CMD_SET_NEW_PASSWORD 		= 0xC000 + 0x0007;
	private final int CMD_GET_PASSWORD_STATUS 	= 0xC000 + 0x0008;

	/**
	 * Holds at most ten commands; offer drops a command pushed while ten are waiting, and PushCmd
	 * ignores that result.
	 */
	private BlockingQueue<Integer> mCmdQueue 	= new ArrayBlockingQueue<Integer>(CMD_QUEUE_SIZE);

	/**
	 * Scratch buffer for RetrieveData; four bytes hold one int.
	 */
	private ByteBuffer mBPxxDataBuf = ByteBuffer.allocate(4);

	///////////////////////////////////////////////////////////////////////////
	// Public
	///////////////////////////////////////////////////////////////////////////
	public BPxx(String accesskey) {
		mAccessKey = accesskey;
		// RetrieveData depends on little-endian order; a big-endian buffer would put the bytes at
		// the wrong end of the int.
		mBPxxDataBuf.order(ByteOrder.LITTLE_ENDIAN);
	}


	///////////////////////////////////////////////////////////////////////////
	// private class
	///////////////////////////////////////////////////////////////////////////
	private class taskReceiveFinished extends TimerTask {
		/**
		 * Runs on its Timer thread once no indication has arrived for DATA_FINISHED_PERIOD, so the
		 * listener's OnDataReceiveComplete is called from that thread.
		 */
		@Override
		public void run() {
			// Receiving is end
			CallActionListener(EventAction.EVENT_DATA_RECEIVE_COMPLETE, null);
		}
	}

	/**
	 * Fires once, KEEP_ALIVE_PERIOD after StartKeepAlive; the read it queues is followed up in
	 * onCharacteristicRead, which arms the next round.
	 */
	private class taskKeepAlive extends TimerTask {
		@Override
		public void run() {
			PushCmd(CMD_KEEP_ALIVE);
			ExecuteCmd();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// private functions
	private void CallActionListener(String action, Object obj) {
		// Without a listener every event is dropped; action strings with no branch here are also
		// ignored.
		if (mActionListener != null) {
			if( EventAction.EVENT_DATA_RECEIVE_COMPLETE.equals(action) ) {
				mActionListener.OnDataReceiveComplete();
			} else  if( EventAction.EVENT_SET_PASSWORD_COMPLETE.equals(action) ) {
				mActionListener.OnSetPasswordComplete();
			} else if( EventAction.EVENT_READY.equals(action) ) {
				mActionListener.OnReady();
			} else if( GATTAction.ACTION_GATT_CONNECTED.equals(action) ) {
				mActionListener.OnBleOnline();
			} else if( GATTAction.ACTION_GATT_DISCONNECTED.equals(action) ) {
				mActionListener.OnBleOffline();
			} else if( GATTAction.ACTION_DATA_READ.equals(action) ) {
				// Byte payloads are turned into a String with the platform default charset, and
				// string payloads are passed through as they are.
				mActionListener.OnBleRead( (obj instanceof byte[])? new String((byte[])obj) : (String)obj );
			} else if( GATTAction.ACTION_DATA_UPDATE.equals(action) ) {
				mActionListener.OnUpdating();
			} else if( GATTAction.ACTION_GATT_SERVICES_DISCOVERED.equals(action) ) {
				mActionListener.OnBleServicesDiscovered();
			} else if( GATTAction.ACTION_DATA_WRITE.equals(action) ) {
				mActionListener.OnBleWrite();
			}
		}
	}

	private boolean EnableDataChannel(boolean isEnable) {
		String descriptorID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		// The standard 16-bit descriptor ID is placed into the Bluetooth base UUID template; the
		// characteristic that gets subscribed depends on the family or guest mode found earlier.
		descriptorID = descriptorID.replace("PPPP", "2902");
		return SetNotification(UUID.fromString(AOI_BPM_SERVICE),
					(mBPxxMode == BPXX_MODE_FAMILY)? UUID.fromString(ATTR_MD_FAMILY) : UUID.fromString(ATTR_MD_GUEST) ,
					UUID.fromString(descriptorID),
					isEnable);
	}

	/**
	 * Takes one command, starts its GATT operation and returns its code, or 0 when nothing is
	 * queued. The operation's completion callback calls back here for the next command.
	 */
	private int ExecuteCmd() {
		// The keep-alive timer thread and the GATT callbacks drain the same queue, so it may be empty.
		Integer next = mCmdQueue.poll();
		if( next == null ) {
			return 0;
		}
		int cmd = next.intValue();
		String cmdTitle = "";
		boolean isSuccess = false;

		switch( cmd ) {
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
				isSuccess = GetBPXXMode();
				break;

			case CMD_KEEP_ALIVE:
				cmdTitle = "CMD_KEEP_ALIVE";
				// Set before the read starts so that onCharacteristicRead can tell the keep-alive
				// reply apart from ordinary reads.
				mKeepAliveAction = true;
				isSuccess = GetPasswordStatus();
				break;

			case CMD_SET_PASSWORD:
				cmdTitle = "CMD_SET_PASSWORD (waitting)";
				SetPassword(mAccessKey.getBytes());
				break;

			case CMD_SET_NEW_PASSWORD:
				cmdTitle = "CMD_SET_NEW_PASSWORD";
				// The pending key becomes the current key, so later CMD_SET_PASSWORD runs also
				// send the new key; getBytes uses the default charset.
				mAccessKey = mNewAccessKey;
				isSuccess = SetNewPassword(mAccessKey.getBytes());
				break;

			case CMD_GET_PASSWORD_STATUS:
				cmdTitle = "CMD_GET_PASSWORD_STATUS";
				isSuccess = GetPasswordStatus();
				break;

			default:
				isSuccess = false;
				Log.e(LOG_TAG, "Unknow execute command : " + cmd);
				break;
		}

		Log.i(LOG_TAG, String.format("%s ... %s", cmdTitle, isSuccess));
		if( mCmdQueue.size() == 0 ) {
			Log.i(LOG_TAG, "Execute queue finished!!");
		}

		// Returns the code that was run even when its GATT call failed; the result only goes to
		// the log.
		return cmd;
	}

	private void PushCmd(int cmd) {
		// Only queues the command. Callers follow it with ExecuteCmd, or a completion callback
		// runs it later.
		mCmdQueue.offer(cmd);
	}

	private boolean ReadData(UUID service, UUID attr) {
		boolean result = false;

		if( mGattInst == null ) {
			Log.w(LOG_TAG, "GATT is not connected !");
		} else {
			BluetoothGattService clientService = mGattInst.getService(service);
			if( clientService == null ) {
				Log.w(LOG_TAG, String.format("The %s is not found", service));
			} else {
				BluetoothGattCharacteristic characteristic = clientService.getCharacteristic(attr);
				if( characteristic == null ) {
					Log.w(LOG_TAG, String.format("The %s is not found", attr));
				} else {
					// Only starts the read; the value arrives later in onCharacteristicRead.
					result = mGattInst.readCharacteristic(characteristic);
				}
			}

			if( mDebugMode ) {
				Log.i(LOG_TAG, "Read API : " + result);
			}
		}
		return result;
	}

	private int RetrieveData(byte[] datas, int offset, int len) {
		// Zeroes all four bytes first, so a short field reads as an unsigned value: len 2 with
		// bytes 0x34 0x12 gives 0x00001234 = 4660. len must be 1 to 4; more bytes overflow the
		// buffer.
		mBPxxDataBuf.clear();
		mBPxxDataBuf.putInt(0);
		mBPxxDataBuf.clear();
		mBPxxDataBuf.put(datas, offset, len);
		mBPxxDataBuf.clear();
		// clear() resets the position to 0 so the int is read from the start of the buffer; the
		// earlier clear() calls rewind for the zeroing and for the copy in the same way.
		return mBPxxDataBuf.getInt();
	}

	private boolean SetNotification(UUID service, UUID attr, UUID descriptor, boolean isEnable)
	{
		boolean result = false;

		if( mGattInst == null ) {
			Log.w(LOG_TAG, "Device is not connected !");
		} else {
			BluetoothGattService clientService = mGattInst.getService(service);
			// The service, the characteristic and its descriptor must all exist in the discovered
			// table, or nothing is written and false is returned.
			if( clientService != null && clientService.getCharacteristic(attr) != null
					&& clientService.getCharacteristic(attr).getDescriptor(descriptor) != null ) {
				BluetoothGattCharacteristic char2902 = clientService.getCharacteristic(attr);
				// This only turns on local delivery of value changes; the descriptor write below
				// tells the device to start sending.
				mGattInst.setCharacteristicNotification(char2902, isEnable);

				BluetoothGattDescriptor descriptor_2902 = char2902.getDescriptor(descriptor);
				if( isEnable ) {
					// Enabling asks for indications, which the device must have confirmed;
					// disabling writes the all-off value.
					result = descriptor_2902.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
				} else {
					result = descriptor_2902.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
				}

				// True only if the write was started; its completion comes back through
				// onDescriptorWrite, which runs the next queued command.
				if( result ) {
					result = mGattInst.writeDescriptor(descriptor_2902);
				}
			} else {
				Log.w(LOG_TAG, "Service, characteristic or descriptor is not found");
			}
		}

		return result;
	}

	private boolean WriteData(UUID service, UUID attr, byte[] datas) {
		boolean result = false;

		if( mGattInst == null ) {
			Log.w(LOG_TAG, "GATT is not connected !");
		} else {
			BluetoothGattService clientService = mGattInst.getService(service);
			if( clientService == null ) {
				Log.w(LOG_TAG, String.format("The service is not found", service));
			} else {
				BluetoothGattCharacteristic characteristic = clientService.getCharacteristic(attr);
				if( characteristic == null ) {
					Log.w(LOG_TAG, String.format("The %s is not found", attr));
				} else {
					// setValue must succeed before writeCharacteristic sends the stored value;
					// completion arrives in onCharacteristicWrite.
					result = characteristic.setValue(datas);
					if( result ) {
						result = mGattInst.writeCharacteristic(characteristic);
					}
				}
			}

			if( mDebugMode ) {
				Log.i(LOG_TAG, "Write API : " + result);
			}
		}
		return result;
	}

	/**
	 * Decodes a read value by its upper-case UUID. Date-time becomes "Y/M/D h:m:s" and user
	 * records become "Y/M/D", with little-endian year and no zero padding. The guest-mode read
	 * also updates mBPxxMode. Anything else stays a byte array. The result is saved in the shared
	 * DataBox under the UUID and also returned.
	 */
	private Object Transform2BPxxStringData( String uuid, byte[] raws ) {
		String retStr = "";
		byte[] rawData = null;
		int year=0, month=0, day=0, hour=0, minute=0, second=0;

		if( ATTR_DATE_TIME.equals(uuid) ) {
			/*
	        Length Name
	        2      Year
	        1      Month of Year
	        1      Day of Month
	        1      Hours
	        1      Minutes
	        1      Seconds
	        */
			year   = RetrieveData(raws, 0, 2);
			// The year takes two bytes at offsets 0 to 1, so the single-byte fields start at
			// offset 2.
			month  = RetrieveData(raws, 2, 1);
			day    = RetrieveData(raws, 3, 1);
			hour   = RetrieveData(raws, 4, 1);
			minute = RetrieveData(raws, 5, 1);
			second = RetrieveData(raws, 6, 1);

			retStr = String.format("%d/%d/%d %d:%d:%d", year, month, day, hour, minute, second);
			rawData = null;

		} else if ( ATTR_USER1.equals(uuid) || ATTR_USER2.equals(uuid) ||
				    ATTR_USER3.equals(uuid) || ATTR_USER4.equals(uuid) ) {
			year   = RetrieveData(raws, 0, 2);
			month  = RetrieveData(raws, 2, 1);
			day    = RetrieveData(raws, 3, 1);

			retStr = String.format("%d/%d/%d", year, month, day);
			rawData = null;

		} else if ( ATTR_GUEST_MODE.equals(uuid) ) {
			// The byte is sign-extended; only 0 counts as family mode, and later password, status
			// and data-channel calls follow this value.
			mBPxxMode = raws[0];
			if( mBPxxMode == BPXX_MODE_FAMILY ) {
				Log.d(LOG_TAG, "BPxx mode : Family");
			} else {
				Log.d(LOG_TAG, "BPxx mode : Guest");
			}
			retStr = null;
			rawData = raws;

		} else {
			retStr = null;
			rawData = raws;
		}

		// Save to DataBox
		mBPDataBox.Save(uuid, ((retStr!=null)? retStr : rawData));

		return ((retStr!=null)? retStr : rawData);
	}

	//////////////////////////////////////////////////////////
	// GATT CallBack
	//////////////////////////////////////////////////////////
	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt,
										BluetoothGattCharacteristic characteristic) {
		// Handles measurement indications enabled through EnableDataChannel.
		super.onCharacteristicChanged(gatt, characteristic);
		Log.d(LOG_TAG, "onCharacteristicChanged");

		byte[] datas = characteristic.getValue();
		// A record needs 16 bytes: the nine fields below span offsets 0 to 15. Shorter values are
		// logged and dropped.
		if( datas == null || datas.length < 16 ) {
			Log.w(LOG_TAG, "Measurement data length is invalid : " + ((datas == null)? 0 : datas.length));
			return;
		}

		// Fields are read little-endian, unsigned for one and two bytes; bytes 0x78 0x00 at offset
		// 2 give 120. The 4-byte field at offset 11 can come out negative.
		int data1 = RetrieveData(datas,  0, 1);
		int data2 = RetrieveData(datas,  1, 1);
		int data3 = RetrieveData(datas,  2, 2);
		int data4 = RetrieveData(datas,  4, 2);
		int data5 = RetrieveData(datas,  6, 1);
		int data6 = RetrieveData(datas,  7, 2);
		int data7 = RetrieveData(datas,  9, 2);
		int data8 = RetrieveData(datas, 11, 4);
		int data9 = RetrieveData(datas, 15, 1);

		String bpmStr = String.format("%d,%d,%d,%d,%d,%d,%d,%d,%d",
				data1,	data2,	data3,	data4,
				data5,	data6,	data7,	data8,
				data9);
		// Records stay in arrival order; GetMeasurement empties the pool before a new request.
		mMeasureDataPool.add(bpmStr);

		// Notify
		CallActionListener(GATTAction.ACTION_DATA_UPDATE, null);

		// receiving finished detect
		if( mReceiveFininsedTimer != null ) {
			mReceiveFininsedTimer.cancel();
		}
		// Each indication cancels the pending timer and starts a new one, so completion fires
		// DATA_FINISHED_PERIOD after the last record of a burst.
		mReceiveFininsedTimer = new Timer();
		mReceiveFininsedTimer.schedule(new taskReceiveFinished(), DATA_FINISHED_PERIOD);
	}

	@Override
	public void onCharacteristicRead(BluetoothGatt gatt,
									 BluetoothGattCharacteristic characteristic,
									 int status) {
		super.onCharacteristicRead(gatt, characteristic, status);
		Log.d(LOG_TAG, "onCharacteristicRead");

		// A keep-alive reply is not decoded or reported. It re-arms the keep-alive timer, even if
		// EnableKeepAlive(false) was called, and resumes any queued work.
		if( status == BluetoothGatt.GATT_SUCCESS && mKeepAliveAction ) {
			// The reply to a keep-alive read is not reported; it schedules the next keep-alive.
			mKeepAliveAction = false;
			StartKeepAlive();
			if( !mCmdQueue.isEmpty() ) {
				ExecuteCmd();
			}
		} else if( status == BluetoothGatt.GATT_SUCCESS ) {
			// Upper-cased so the comparisons with the upper-case constants match.
			String rawStr = characteristic.getUuid().toString().toUpperCase();
			Object obj = Transform2BPxxStringData(rawStr, characteristic.getValue());

			// During the start-up sequence the reads and the password write run back to back.
			// OnReady fires only after the last queued command, the password status read, returns,
			// and its decoded value is passed along.
			if( mIsNeedSendReady ) {
				if( mCmdQueue.isEmpty() ) {
					mIsNeedSendReady = false;
					CallActionListener(EventAction.EVENT_READY, obj);
				} else {
					ExecuteCmd();
				}
			} else {
				// If it is set password ack, it will be notify.
				if( ATTR_PASSWORD_STATUS_FAMILY.equals(rawStr) ||
					ATTR_PASSWORD_STATUS_GUEST.equals(rawStr) ) {
					CallActionListener(EventAction.EVENT_SET_PASSWORD_COMPLETE, obj.toString());
				}

				// Execute queue command
				if( mCmdQueue.isEmpty() ) {
					// User-info and other direct reads also come here, so if commands are waiting
					// their reply is not reported and the next command runs instead.
					CallActionListener(GATTAction.ACTION_DATA_READ, obj);
				} else {
					ExecuteCmd();
				}
			}
		}
	}

	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
									  BluetoothGattCharacteristic characteristic,
									  int status) {
		super.onCharacteristicWrite(gatt, characteristic, status);
		Log.d(LOG_TAG, "onCharacteristicWrite");

		// A failed write stops the chain: queued commands wait until another successful callback
		// calls ExecuteCmd.
		if( status == BluetoothGatt.GATT_SUCCESS ) {
			if( mCmdQueue.isEmpty() ) {
				CallActionListener(GATTAction.ACTION_DATA_WRITE, null);
			} else {
				ExecuteCmd();
			}
		}
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status,
										int newState) {
		super.onConnectionStateChange(gatt, status, newState);
		Log.d(LOG_TAG, "onConnectionStateChange");

		if( newState == BluetoothProfile.STATE_CONNECTED ) {
			// The gatt handle is stored here; it is required by every read, write and
			// subscription, and is cleared on disconnect.
			mGattInst = gatt;
			mGattState = GATT_STATE.CONNECTED;
			// Discovery completes in onServicesDiscovered, which queues the start-up commands.
			gatt.discoverServices();

			CallActionListener(GATTAction.ACTION_GATT_CONNECTED, null);

		} else if( newState == BluetoothProfile.STATE_DISCONNECTED ) {
			// With the handle null, later ReadData and WriteData calls log and return false.
			mGattInst = null;
			mGattState = GATT_STATE.DISCONNECTED;
			// Commands and a keep-alive reply still awaited belong to the link that is gone.
			mCmdQueue.clear();
			mKeepAliveAction = false;

			CallActionListener(GATTAction.ACTION_GATT_DISCONNECTED, null);
		}
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt,
								  BluetoothGattDescriptor descriptor, int status) {
		super.onDescriptorWrite(gatt, descriptor, status);
		Log.d(LOG_TAG, "onDescriptorWrite");

		// Only a successful write runs the next command, such as the enable that follows the
		// disable in GetMeasurement.
		if( status == BluetoothGatt.GATT_SUCCESS ) {
			CallActionListener(GATTAction.ACTION_GATT_DESCRIPTOR_WRITE, null);
			// Keep-alive starts only after the notification descriptor write completes.
			if( mKeepAliveON ) {
				StartKeepAlive();
			}
			// With keep-alive on, each successful descriptor write restarts the 45-second
			// countdown.
			if( !mCmdQueue.isEmpty() ) {
				ExecuteCmd();
			}
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		super.onServicesDiscovered(gatt, status);
		Log.d(LOG_TAG, "onServicesDiscovered");

		if( status == BluetoothGatt.GATT_SUCCESS ) {
			List<BluetoothGattService> servicesList = gatt.getServices();
			Log.i(LOG_TAG, String.format("Total service count : %d", servicesList.size()));

			// Marks the start-up phase; onCharacteristicRead clears it and sends OnReady once the
			// queue drains.
			mIsNeedSendReady = true;

			// Start-up order is: device name, then work type if the device has the attribute, then
			// the password write and the status read. The work type must come before the password,
			// because SetPassword and GetPasswordStatus choose the family or guest characteristic
			// by the mode it sets.
			PushCmd(CMD_GET_DEVICE_NAME);
			if( IsAttrExisted(AOI_BPM_SERVICE, ATTR_GUEST_MODE) ) {
				PushCmd(CMD_GET_WORK_TYPE);
			}

			//-- Simple Password
			PushCmd(CMD_SET_PASSWORD);
			PushCmd(CMD_GET_PASSWORD_STATUS);

			// Only the first command starts here; each completion callback starts the next.
			ExecuteCmd();
			CallActionListener(GATTAction.ACTION_GATT_SERVICES_DISCOVERED, null);

		} else {
			Log.w(LOG_TAG, "onServicesDiscovered received: " + status);
			if( mEnableShowToast ) {
				Toast.makeText(AppCall.GetInstance(),
						String.format("onServicesDiscovered received :  %d", status),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	//////////////////////////////////////////////////////////
	// API
	//////////////////////////////////////////////////////////
	/**
	 * Enable/Disable show toast message
	 * <ul>
	 * <li>{@code true} :    show</li>
	 * <li>{@code false} :   hide</li>
	 * </ul>
	 */
	private void EnableShowToast(boolean isEnable) {
		mEnableShowToast = isEnable;
	}

	/**
	 * Check whether the GATT connection is established.
	 * @return true if connected
	 */
	public boolean IsConnected() {
		return (mGattState == GATT_STATE.CONNECTED);
	}

	/**
	 * Get data mode
	 * @return int
	 */
	public int GetDataMode() {
		return mDataMode;
	}

	/**
	 * Enable the keep alive action
	 * @param enabled - {@code TRUE}: enable keep alive, {@code FALSE}: disable it
	 */
	public void EnableKeepAlive(boolean enabled) {
		// Only sets the flag that onDescriptorWrite checks; it does not start or stop a running
		// timer.
		if( enabled ) {
			mKeepAliveON = true;
		} else {
			mKeepAliveON = false;
		}
	}

	/**
	 * Add Handler to receieve events
	 * @param actionListener	The handler
	 */
	public void SetOnActionListener(OnBPxxActionListener actionListener) {
		mActionListener = actionListener;
	}

	/**
	 * Starts the KeepAlive action
	 */
	public void StartKeepAlive() {
		// Cancels any pending timer first, so this instance has at most one pending keep-alive.
		StopKeepAlive();
		mKeepAliveTimer = new Timer();
		mKeepAliveTimer.schedule(new taskKeepAlive(), KEEP_ALIVE_PERIOD);
	}

	/**
	 * Stop the KeepAlive action
	 */
	public void StopKeepAlive() {
		if( mKeepAliveTimer != null ) {
			mKeepAliveTimer.cancel();
		}
		mKeepAliveTimer      = null;
	}

	/**
	 * Restart the KeepAlive action
	 */
	public void ReStartKeepAlive() {
		StopKeepAlive();
		StartKeepAlive();
	}

	///////////////////////////////////////////////////
	//  APIs to get BPxx info
	///////////////////////////////////////////////////
	public boolean GetAppearance() {
		String serviceID = "0000PPPP-0000-1000-8000-00805F9B34FB";
		String attrID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		// Reads a standard 16-bit attribute, 0x2A01 in service 0x1800, placed into the Bluetooth
		// base UUID template; the value arrives in onCharacteristicRead.
		serviceID    = serviceID.replace("PPPP", "1800");
		attrID       = attrID.replace("PPPP", "2A01");

		return ReadData(UUID.fromString(serviceID), UUID.fromString(attrID));
	}

	public boolean GetDateTime() {
		return ReadData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_DATE_TIME));
	}

	private boolean GetDeviceName() {
		String serviceID = "0000PPPP-0000-1000-8000-00805F9B34FB";
		String attrID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		serviceID    = serviceID.replace("PPPP", "1800");
		attrID       = attrID.replace("PPPP", "2A00");

		return ReadData(UUID.fromString(serviceID), UUID.fromString(attrID));
	}

	private boolean GetBPXXMode() {
		return ReadData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_GUEST_MODE));
	}

	@Deprecated
	public boolean GetFirmwareVer() {
		// Returns false and starts no GATT operation; the other deprecated getters behave the same
		// way.
		return false;
	}

	@Deprecated
	public boolean GetGeneralAttr() {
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
	public boolean GetModelNum() {
		return false;
	}

	public void GetMeasurement() {
		// Cleared so the pool holds only records from this request.
		mMeasureDataPool.clear();
		// The channel is unsubscribed and then subscribed again. The disable runs now, and the
		// enable runs when onDescriptorWrite reports that the first write has finished.
		PushCmd(CMD_DISABLE_DATA_CHANNEL);
		PushCmd(CMD_ENABLE_DATA_CHANNEL);
		ExecuteCmd();
	}

	public String GetMeasurementData(int idx) {
		// Throws IndexOutOfBoundsException when idx is outside 0 to GetMeasurementDataCount()
		// minus 1.
		return mMeasureDataPool.get(idx);
	}

	public int GetMeasurementDataCount() {
		return mMeasureDataPool.size();
	}

	private boolean GetNewPassword() {
		return ReadData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_NEW_PASSWORD_FAMILY));
	}

	public String GetData(int did) {
		String uuid = "";
		switch( did ) {
			case ID_USER1:
				uuid = ATTR_USER1;
				break;
			case ID_USER2:
				uuid = ATTR_USER2;
				break;
			case ID_USER3:
				uuid = ATTR_USER3;
				break;
			case ID_USER4:
				uuid = ATTR_USER4;
				break;
			case ID_PASSWORD:
				// The password key follows the current mode, in the same way that SetPassword
				// chooses the characteristic.
				uuid = (mBPxxMode==BPXX_MODE_FAMILY)? ATTR_PASSWORD_FAMILY : ATTR_PASSWORD_GUEST;
				break;
		}
		// Returns the value last saved by Transform2BPxxStringData for that UUID, so it is only
		// filled after a matching read has completed.
		return (String)mBPDataBox.Get(uuid);
	}

	private boolean GetPassowrd() {
		return ReadData(UUID.fromString(AOI_BPM_SERVICE),
					(mBPxxMode==BPXX_MODE_FAMILY)? UUID.fromString(ATTR_PASSWORD_FAMILY) : UUID.fromString(ATTR_PASSWORD_GUEST));
	}

	private boolean GetPasswordStatus() {
		return ReadData(UUID.fromString(AOI_BPM_SERVICE),
					(mBPxxMode==BPXX_MODE_FAMILY)? UUID.fromString(ATTR_PASSWORD_STATUS_FAMILY) : UUID.fromString(ATTR_PASSWORD_STATUS_GUEST));
	}

	public boolean GetPrivacy() {
		String serviceID = "0000PPPP-0000-1000-8000-00805F9B34FB";
		String attrID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		serviceID    = serviceID.replace("PPPP", "1800");
		attrID       = attrID.replace("PPPP", "2A02");

		return ReadData(UUID.fromString(serviceID), UUID.fromString(attrID));
	}

	public boolean GetReconnectionAddr() {
		String serviceID = "0000PPPP-0000-1000-8000-00805F9B34FB";
		String attrID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		serviceID    = serviceID.replace("PPPP", "1800");
		attrID       = attrID.replace("PPPP", "2A03");

		return ReadData(UUID.fromString(serviceID), UUID.fromString(attrID));
	}

	public boolean GetReconnectionPara() {
		String serviceID = "0000PPPP-0000-1000-8000-00805F9B34FB";
		String attrID = "0000PPPP-0000-1000-8000-00805F9B34FB";

		serviceID    = serviceID.replace("PPPP", "1800");
		attrID       = attrID.replace("PPPP", "2A04");

		return ReadData(UUID.fromString(serviceID), UUID.fromString(attrID));
	}

	@Deprecated
	public boolean GetSerialNum() {
		return false;
	}

	@Deprecated
	public boolean GetSystemID() {
		return false;
	}

	@Deprecated
	public boolean GetSoftwareVer() {
		return false;
	}

	//////////////////////////////////////
	/**
	 * Get the user info
	 * @param	id			:[IN]:User id
	 * @return	true:   success
	 * 		    false:  fail
	 */
	public boolean GetUserInfo(int id) {
		boolean result = false;
		UUID serviceUUID = UUID.fromString(AOI_BPM_SERVICE);
		UUID attrUUID = null;

		switch( id ) {
			case ID_USER1:
				attrUUID = UUID.fromString(ATTR_USER1);
				break;
			case ID_USER2:
				attrUUID = UUID.fromString(ATTR_USER2);
				break;
			case ID_USER3:
				attrUUID = UUID.fromString(ATTR_USER3);
				break;
			case ID_USER4:
				attrUUID = UUID.fromString(ATTR_USER4);
				break;
			default:
				Log.w(LOG_TAG, "Invalid user id");
				break;
		}
		// Any ID other than 1 to 4 returns false without a GATT call. These reads bypass the
		// queue, but their completion still runs a queued command if one is waiting.
		if( attrUUID != null ) {
			result = ReadData(serviceUUID, attrUUID);
		}
		return result;
	}

	/**
	 * Set the user info
	 * @param	id			:[IN]:User id
	 * @param	data		:[IN]:User info data
	 * @return	true:   success
	 * 		    false:  fail
	 */
	public boolean SetUserInfo(int id, byte[] data) {
		boolean result = false;
		UUID serviceUUID = UUID.fromString(AOI_BPM_SERVICE);
		UUID attrUUID = null;

		switch( id ) {
			case ID_USER1:
				attrUUID = UUID.fromString(ATTR_USER1);
				break;
			case ID_USER2:
				attrUUID = UUID.fromString(ATTR_USER2);
				break;
			case ID_USER3:
				attrUUID = UUID.fromString(ATTR_USER3);
				break;
			case ID_USER4:
				attrUUID = UUID.fromString(ATTR_USER4);
				break;
			default:
				Log.w(LOG_TAG, "Invalid user id");
				break;
		}
		// Sent directly rather than through the queue; data must already be in the device's
		// user-record layout.
		if( attrUUID != null ) {
			result = WriteData(serviceUUID, attrUUID, data);
		}
		return result;
	}

	/**
	 * Set date and time
	 * @param	datetime			:[IN]:Date and time data
	 * @return	true:   success
	 * 		    false:  fail
	 */
	public boolean SetDateTime(byte[] datetime) {
		return WriteData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_DATE_TIME), datetime);
	}

	private boolean SetNewPassword(byte[] password) {
		// Always targets the family new-password characteristic, whatever the current mode.
		return WriteData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_NEW_PASSWORD_FAMILY), password);
	}

	public void SetNewPassword(String newPassword) {
		// Stored until CMD_SET_NEW_PASSWORD runs, which then makes it the current access key.
		mNewAccessKey = newPassword;
		PushCmd(CMD_SET_NEW_PASSWORD);
		PushCmd(CMD_GET_PASSWORD_STATUS);
		ExecuteCmd();
	}

	//////////////////////////////////////
	/**
	 * Check if the target attribute is existed or not.
	 * @param 	service
	 * @param	attr
	 * @return	true:   is existed
	 * 		    false:  is not existed
	 */
	private boolean IsAttrExisted(String service, String attr) {
		if( mGattInst == null ) {
			Log.w(LOG_TAG, "GATT is not connected !");
		} else {
			BluetoothGattService clientService = mGattInst.getService(UUID.fromString(service));
			if( clientService != null ) {
				BluetoothGattCharacteristic characteristic = clientService.getCharacteristic(UUID.fromString(attr));
				if( characteristic != null ) {
					return true;
				}
			}
		}

		return false;
	}

	private boolean SetPassword(byte[] password) {
		// Writes the current access key to the password characteristic for the current mode; the
		// status read queued after it confirms the result.
		return WriteData(UUID.fromString(AOI_BPM_SERVICE),
				(mBPxxMode==BPXX_MODE_FAMILY)?
						UUID.fromString(ATTR_PASSWORD_FAMILY) : UUID.fromString(ATTR_PASSWORD_GUEST),
				password);
	}

	public void SetPassword(String newPassword) {
		// The key is replaced immediately, so a later reconnect's start-up sequence also sends
		// this key.
		mAccessKey = newPassword;
		PushCmd(CMD_SET_PASSWORD);
		PushCmd(CMD_GET_PASSWORD_STATUS);
		ExecuteCmd();
	}

	public boolean SetDateTimeFilter(byte[] dt) {
		// Written directly, bypassing the command queue; completion arrives in
		// onCharacteristicWrite.
		return WriteData(UUID.fromString(AOI_BPM_SERVICE), UUID.fromString(ATTR_DATE_TIME_FILTER), dt);
	}
}
