/*
 * Builds a fake blood-pressure peripheral out of Robolectric's shadowed Bluetooth objects. The
 * constructor registers a remote device on the shadow adapter and fills two GATT services: a GAP
 * one holding the name, and a BPM one holding guest mode, password status and empty attributes.
 * After the SDK under test has opened a GATT client on the device, online attaches both services
 * to the newest client and reports the connection, and send plays a notification through that
 * client's callback. As the SDK's listener, it appends one string per event to a list that await
 * polls. keepAliveTimer and fireKeepAlive reach the SDK's private keep-alive timer and task by
 * reflection.
 */
package com.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Looper;

import com.sdk.core.OnBPxxActionListener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Plays a blood-pressure monitor through Robolectric's Bluetooth shadows and records the
 * listener's events.
 */
public class Monitor implements OnBPxxActionListener {
    /**
     * UUIDs are kept as strings so tests can pass them straight to set, value, attr and send. GAP
     * and NAME are the standard Generic Access service and Device Name characteristic; every other
     * characteristic here lives in the BPM service.
     */
    public static final String BPM = "2E514660-30F4-11E5-9320-0002A5D5C51B";
    public static final String GAP = "00001800-0000-1000-8000-00805F9B34FB";
    public static final String NAME = "00002A00-0000-1000-8000-00805F9B34FB";
    public static final String DATE_TIME = "6E817700-30F4-11E5-9EEC-0002A5D5C51B";
    public static final String DATE_FILTER = "CCC9B940-E6A6-11E5-9EFD-0002A5D5C51B";
    public static final String GUEST_MODE = "CD07790A-8FED-42E2-AAB0-4B237FAA283A";
    public static final String MD_FAMILY = "49A66D80-30F6-11E5-8BA8-0002A5D5C51B";
    public static final String NEW_PASSWORD = "27566080-E6A6-11E5-BD7F-0002A5D5C51B";
    public static final String PASSWORD = "C257E280-E6A5-11E5-ADA5-0002A5D5C51B";
    public static final String PASSWORD_STATUS = "1ADCB660-E6A6-11E5-AA15-0002A5D5C51B";
    public static final String USER1 = "0AB5A540-30F7-11E5-A2E7-0002A5D5C51B";
    public static final String USER2 = "2243EB40-30F7-11E5-B9C6-0002A5D5C51B";
    /**
     * The client characteristic configuration descriptor. Every characteristic built here gets
     * one, so the SDK has somewhere to write its enable value.
     */
    public static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    public final String addr;
    public final BluetoothDevice device;
    /**
     * The list is synchronized because await reads it on the test thread while a timer thread may
     * append events.
     */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final BluetoothGattService bpm = new BluetoothGattService(UUID.fromString(BPM), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService gap = new BluetoothGattService(UUID.fromString(GAP), BluetoothGattService.SERVICE_TYPE_PRIMARY);

    /** A monitor with the given advertised and GAP name, guest-mode byte and password status. */
    public Monitor(String addr, String name, int mode, int status) {
        this.addr = addr;
        // The shadow adapter hands out the device, and the shadow name is what a scan sees. The
        // GAP name characteristic gets the same name, so a scan and a GATT read agree.
        device = adapter().getRemoteDevice(addr);
        shadowOf(device).setName(name);
        attr(gap, NAME, name.getBytes());
        // Both are single bytes that the tests read back, for example password status 0x21 or
        // 0x4B.
        attr(bpm, GUEST_MODE, (byte) mode);
        attr(bpm, PASSWORD_STATUS, (byte) status);
        // These are passed no bytes, so each starts with an empty value until a test calls set.
        for (String uuid : new String[] {DATE_TIME, DATE_FILTER, MD_FAMILY, NEW_PASSWORD, PASSWORD, USER1, USER2}) {
            attr(bpm, uuid);
        }
    }

    /**
     * The adapter is enabled on every fetch, so the SDK finds Bluetooth on whichever code fetches
     * it first.
     */
    public static BluetoothAdapter adapter() {
        BluetoothAdapter adapter = ((BluetoothManager) AppCall.GetInstance().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Only PROPERTY_INDICATE is set, not NOTIFY. That is why the tests expect an enable to write
     * ENABLE_INDICATION_VALUE to the descriptor.
     */
    private static void attr(BluetoothGattService service, String uuid, byte... value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        c.addDescriptor(new BluetoothGattDescriptor(CCC, 0));
        c.setValue(value);
        service.addCharacteristic(c);
    }

    /**
     * The BPM service is searched first, then GAP. A UUID found in neither gives null, so value
     * and set need a UUID this monitor defines.
     */
    public BluetoothGattCharacteristic attr(String uuid) {
        BluetoothGattCharacteristic c = bpm.getCharacteristic(UUID.fromString(uuid));
        return c != null ? c : gap.getCharacteristic(UUID.fromString(uuid));
    }

    /** What the device holds, or was last written, in an attribute. */
    public byte[] value(String uuid) {
        return attr(uuid).getValue();
    }

    public void set(String uuid, byte... value) {
        attr(uuid).setValue(value);
    }

    /**
     * The SDK may connect several times (reconnect, re-pairing), and the newest client is the one
     * in use. At least one connectGatt must have happened, or get(-1) throws.
     */
    public BluetoothGatt gatt() {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return gatts.get(gatts.size() - 1);
    }

    /** The device accepts the pending connection and offers its services. */
    public void online() {
        // The services are added before the connection is reported, so a discovery started from
        // the connection callback finds both of them.
        shadowOf(gatt()).addDiscoverableService(gap);
        shadowOf(gatt()).addDiscoverableService(bpm);
        shadowOf(gatt()).notifyConnection(addr);
        // Idling runs the posted connection and discovery callbacks and whatever reads the SDK
        // chains on them. This is how tests see Ready right after online.
        idle();
    }

    /** The device notifies a value on an attribute. */
    public void send(String uuid, byte... value) {
        set(uuid, value);
        // The two-argument callback carries no value, so the receiver takes it from the
        // characteristic; this is why set comes first.
        shadowOf(gatt()).getGattCallback().onCharacteristicChanged(gatt(), attr(uuid));
        idle();
    }

    /** The bytes of the device's latest answered read. */
    public byte[] lastRead() {
        // Tests use this to check which attribute the SDK read last, for example 0x4B of password
        // status after a keep-alive.
        return shadowOf(gatt()).getLatestReadBytes();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for an event that a timer thread reports. */
    public boolean await(String event) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s. After idling, the list is checked once
        // more, so an event posted to the main looper also counts.
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            Thread.sleep(50);
        }
        idle();
        return events.contains(event);
    }

    /** The SDK's pending keep-alive timer, or null. */
    public static Object keepAliveTimer(Object sdk) throws Exception {
        // The field is read by name. Tests treat non-null as a scheduled keep-alive and null as
        // none.
        Field f = sdk.getClass().getDeclaredField("mKeepAliveTimer");
        f.setAccessible(true);
        return f.get(sdk);
    }

    /** Runs the SDK's keep-alive task at once, as its 45 s timer would. */
    public static void fireKeepAlive(Object sdk) throws Exception {
        // taskKeepAlive is an inner class, so its constructor takes the outer SDK instance. The
        // task runs on the test thread, so no test waits on a real timer.
        Constructor<?> c = Class.forName(sdk.getClass().getName() + "$taskKeepAlive").getDeclaredConstructor(sdk.getClass());
        c.setAccessible(true);
        ((TimerTask) c.newInstance(sdk)).run();
        idle();
    }

    /**
     * Each callback adds one string. Events with a MAC carry it after a colon, for example
     * Discovered:00:11:22:AA:BB:CC, and tests match the whole string.
     */
    @Override public void OnBleOnline() { events.add("Online"); }
    @Override public void OnBleRead(String mac) { events.add("Read:" + mac); }
    @Override public void OnBleWrite() { events.add("Write"); }
    @Override public void OnBleDiscovered(String mac) { events.add("Discovered:" + mac); }
    @Override public void OnBleServicesDiscovered() { events.add("Services"); }
    @Override public void OnBleOffline() { events.add("Offline"); }
    @Override public void OnBleScanTimeout() { events.add("ScanTimeout"); }
    @Override public void OnSetPasswordComplete() { events.add("PasswordSet"); }
    @Override public void OnReady() { events.add("Ready"); }
    @Override public void OnUpdating() { events.add("Updating"); }
    @Override public void OnDataReceiveComplete() { events.add("Complete"); }
}
