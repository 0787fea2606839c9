/*
 * Stands in for the watch under Robolectric. The constructor resets the VPOperateManager
 * singleton, loads the manifest meta-data and enables the adapter. It also builds the battery,
 * blood-pressure and optional OAD services that every GATT opened to the device will offer. Writes
 * to the battery write characteristic are recorded in written and may trigger replies from
 * responder, posted to the main looper. Nothing runs until idle moves the paused looper, so tests
 * call it after each step.
 */
package com.evmero.protocol;

import static android.bluetooth.BluetoothGattCharacteristic.*;
import static com.evmero.protocol.profile.VPProfile.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.*;
import android.bluetooth.le.*;
import android.content.Context;
import android.os.*;
import java.time.Duration;
import java.util.*;
import java.util.function.Function;
import org.robolectric.RuntimeEnvironment;

/** Plays the watch through Robolectric's Bluetooth shadows. */
public class FakeWatch {
    public static final String MAC = "C0:00:00:00:00:01";
    public final Context context = RuntimeEnvironment.getApplication();
    public final BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
    public final BluetoothDevice device = adapter.getRemoteDevice(MAC);
    /** Packets written to BATTERY_WRITE_UUID. */
    public final List<byte[]> written = new ArrayList<>();
    /** Replies (on BATTERY_READ_UUID) to each written packet; may return null. */
    public Function<byte[], List<byte[]>> responder;
    /** False: connects time out. */
    public boolean answers = true;
    /**
     * Set by the connection interceptor for each GATT opened to the device; null before the first
     * connect.
     */
    public BluetoothGatt gatt;
    /**
     * Filled by service() in the constructor and added to every GATT the interceptor sees.
     */
    private final List<BluetoothGattService> services = new ArrayList<>();

    public FakeWatch(boolean oad) throws Exception {
        // Clearing the static singleton makes manager() build a fresh manager for this test's
        // context, so this must happen before manager() is first called.
        var f = VPOperateManager.class.getDeclaredField("mBleOperateManger");
        f.setAccessible(true);
        f.set(null, null);
        manifestMetaData(context);
        shadowOf(adapter).setEnabled(true);
        var bat = service(BATTERY_SERVICE_UUID, BATTERY_READ_UUID);
        bat.addCharacteristic(new BluetoothGattCharacteristic(BATTERY_WRITE_UUID, PROPERTY_WRITE, 0) {
            @Override
            public boolean setValue(byte[] value) {
                // Cloned so that later reuse of the caller's array cannot change the recorded
                // packet.
                written.add(value.clone());
                List<byte[]> replies = responder == null ? null : responder.apply(value);
                if (replies != null) {
                    // Replies are posted rather than sent at once, so they arrive after the write
                    // and only when the looper runs.
                    replies.forEach(r -> new Handler(Looper.getMainLooper()).post(() -> send(BATTERY_READ_UUID, r)));
                }
                return super.setValue(value);
            }
        });
        service(BP_SERVICE_UUID, BP_READ_UUID);
        if (oad) {
            // No characteristic is added: only the presence of the service matters.
            service(OAD_SERVICE_UUID, null);
        }
        shadowOf(device).setGattConnectionInterceptor(g -> {
            gatt = g;
            for (BluetoothGattService s : services) {
                shadowOf(g).addDiscoverableService(s);
                s.getCharacteristics().forEach(c -> shadowOf(g).allowCharacteristicNotification(c));
            }
            // Without notifyConnection the connect attempt never completes and has to time out.
            if (answers) {
                shadowOf(g).notifyConnection(MAC);
            }
        });
    }

    /** Robolectric without a resource APK keeps no manifest meta-data: copy the manifest's in. */
    private static void manifestMetaData(Context c) throws Exception {
        // The path is relative, so the tests must run with the module directory as the working
        // directory.
        var nodes = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.File("src/main/AndroidManifest.xml")).getElementsByTagName("meta-data");
        Bundle b = new Bundle();
        for (int i = 0; i < nodes.getLength(); i++) {
            var e = (org.w3c.dom.Element) nodes.item(i);
            // Every value is stored as a string, whatever its type in the manifest.
            b.putString(e.getAttribute("android:name"), e.getAttribute("android:value"));
        }
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData = b;
    }

    private BluetoothGattService service(UUID uuid, UUID notifyUuid) {
        var s = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        if (notifyUuid != null) {
            var c = new BluetoothGattCharacteristic(notifyUuid, PROPERTY_NOTIFY, 0);
            // This is the standard client characteristic configuration descriptor, where enabling
            // notifications is written.
            c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
            s.addCharacteristic(c);
        }
        services.add(s);
        return s;
    }

    public VPOperateManager manager() {
        return VPOperateManager.getMangerInstance(context);
    }

    /** connectDevice, then the looper past the 1 s notify delay; returns the notify state. */
    public int connect() {
        // -99 stays if the notify callback never ran.
        int[] state = {-99};
        manager().connectDevice(MAC, (code, profile, oad) -> { }, s -> state[0] = s);
        idle(1100);
        return state[0];
    }

    /** A scan result with manufacturer data starting with companyId. */
    public void advertise(String mac, String name, int companyId) {
        BluetoothDevice d = adapter.getRemoteDevice(mac);
        shadowOf(d).setName(name);
        // A flags structure, then manufacturer data of length 5: type 0xFF, the company id low
        // byte then high byte, and two data bytes.
        byte[] rec = {2, 1, 6, 5, (byte) 0xFF, (byte) companyId, (byte) (companyId >> 8), 1, 2};
        var r = new ScanResult(d, ScanRecord.parseFromBytes(rec), -50, 0);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(r);
    }

    /** Notifies on BATTERY_READ_UUID, then runs the looper. */
    public void reply(byte[] packet) {
        send(BATTERY_READ_UUID, packet);
        idle();
    }

    /** Notifies on BATTERY_READ_UUID or BP_READ_UUID. */
    public void send(UUID character, byte[] value) {
        // Any characteristic other than BP_READ_UUID is looked up in the battery service.
        var s = gatt.getService(character.equals(BP_READ_UUID) ? BP_SERVICE_UUID : BATTERY_SERVICE_UUID);
        // The callback runs synchronously on the calling thread, not through the looper.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, s.getCharacteristic(character), value);
    }

    /** The watch drops the link. */
    public void drop() {
        shadowOf(gatt).notifyDisconnection(MAC);
        idle();
    }

    public void idle() {
        idle(0);
    }

    public void idle(long ms) {
        // Advances the looper clock by ms and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** 20 bytes, zero-filled. */
    public static byte[] packet(int... bytes) {
        byte[] p = new byte[20];
        for (int i = 0; i < bytes.length; i++) {
            // Only the low 8 bits of each int are kept, and more than 20 values throw
            // ArrayIndexOutOfBoundsException.
            p[i] = (byte) bytes[i];
        }
        return p;
    }
}
