/*
 * Drives VPOperateManager against a FakeWatch and checks scanning, connecting, state listeners,
 * raw notifications, writes and disconnecting through the callbacks they fire. Each test records
 * callback events as strings in got, in order. It moves the paused main looper clock with idle to
 * reach the timed steps.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.MAC;
import static com.evmero.protocol.FakeWatch.packet;
import static com.evmero.protocol.profile.VPProfile.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectTest {
    /**
     * Events from the callbacks, in the order they fired.
     */
    private final List<String> got = new ArrayList<>();

    @Test
    public void scanPassesOnlyTheWatch() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.advertise(MAC, "Watch", COMPANY_ID);
        // This device carries another company id and must not be reported.
        w.advertise("C0:00:00:00:00:02", "Other", 0x004C);
        SearchResponse r = new SearchResponse() {
            public void onSearchStarted() {
                got.add("started");
            }

            public void onDeviceFounded(SearchResult d) {
                // Byte 5 of the advertised record is the low byte of the company id, as
                // FakeWatch.advertise builds it.
                got.add(d.getAddress() + " " + d.getName() + " " + (d.getScanRecord()[5] & 0xFF));
            }

            public void onSearchStopped() {
                got.add("stopped");
            }

            public void onSearchCanceled() {
                got.add("canceled");
            }
        };
        w.manager().startScanDevice(r);
        w.idle(5900);
        // At 5.9 s the scan is still running and has reported only the watch, once.
        assertEquals(List.of("started", MAC + " Watch 142"), got);
        // Past 6 s the first scan ends by itself with onSearchStopped, as the next assertion
        // shows.
        w.idle(200);
        w.manager().startScanDevice(r);
        // Stopping a running scan fires onSearchCanceled, and no onSearchStopped follows in the
        // next 7 s.
        w.manager().stopScanDevice();
        w.idle(7000);
        assertEquals(List.of("started", MAC + " Watch 142", "stopped", "started", MAC + " Watch 142", "canceled"), got);
    }

    @Test
    public void connectDiscoversThenSubscribes() throws Exception {
        FakeWatch w = new FakeWatch(true);
        // The connect callback reports the code, the OAD flag and whether the discovered profile
        // has the battery service.
        w.manager().connectDevice(MAC, "Watch", (code, profile, oad) -> got.add(code + " " + oad + " "
                + profile.containsService(BATTERY_SERVICE_UUID)), s -> got.add("notify " + s));
        w.idle();
        assertEquals(List.of("0 true true"), got);
        // The notify callback comes only after a further second.
        w.idle(1000);
        assertEquals(List.of("0 true true", "notify 0"), got);
        // The last descriptor write is the value that enables notifications.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(w.gatt).getLatestWrittenBytes());
        assertTrue(w.manager().traversalShareperence().contains(MAC));
        // Connecting again to the watch that is already connected fires neither callback within 2
        // s and opens no second GATT.
        w.manager().connectDevice(MAC, (code, profile, oad) -> got.add("again"), s -> got.add("again"));
        w.idle(2000);
        assertEquals(2, got.size());
        assertEquals(1, shadowOf(w.device).getBluetoothGatts().size());
    }

    @Test
    public void connectFailsAfterThreeTimedOutAttempts() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.answers = false;
        w.manager().connectDevice(MAC, (code, profile, oad) -> got.add(code + " " + profile), s -> got.add("notify"));
        // With the watch never answering, three GATT attempts are made within 89 s and nothing is
        // reported yet.
        w.idle(89_000);
        assertEquals(List.of(), got);
        assertEquals(3, shadowOf(w.device).getBluetoothGatts().size());
        w.idle(2_000);
        // The failure arrives between 89 s and 91 s as code -7 with a null profile.
        assertEquals(List.of("-7 null"), got);
    }

    @Test
    public void stateListenersHearAdapterAndLink() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.manager().registerBluetoothStateListener(on -> got.add("bt " + on));
        w.manager().registerConnectStatusListener(MAC, (mac, s) -> got.add(mac + " " + s));
        // Turning the adapter off and then on reaches the state listener as false, then true.
        for (int state : new int[]{BluetoothAdapter.STATE_OFF, BluetoothAdapter.STATE_ON}) {
            w.context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                    .putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
        w.idle();
        assertEquals(0, w.connect());
        w.drop();
        // The link listener hears 2 on connect and 0 when the watch drops the link, and the GATT
        // ends up closed.
        assertEquals(List.of("bt false", "bt true", MAC + " 2", MAC + " 0"), got);
        assertTrue(shadowOf(w.gatt).isClosed());
    }

    @Test
    public void rawListenerSeesEveryPacket() throws Exception {
        FakeWatch w = new FakeWatch(false);
        assertEquals(0, w.connect());
        w.manager().listenDeviceCallbackData((s, c, v) -> got.add(s.equals(BATTERY_SERVICE_UUID) + " "
                + c.equals(BATTERY_READ_UUID) + " " + (v[0] & 0xFF) + " " + v[1]));
        // Unknown command bytes 0xFE and 0xFD still reach the raw listener unchanged, with the
        // battery service and read characteristic.
        w.reply(packet(0xFE, 7));
        w.reply(packet(0xFD, 2));
        assertEquals(List.of("true true 254 7", "true true 253 2"), got);
    }

    @Test
    public void sendOrderWritesAsGiven() throws Exception {
        FakeWatch w = new FakeWatch(false);
        assertEquals(0, w.connect());
        byte[] order = packet(0x33, 1, 2, 3);
        w.manager().sendOrder(code -> got.add("sent " + code), order);
        w.idle();
        assertArrayEquals(order, w.written.get(w.written.size() - 1));
        // Once the shadow reports a write result of 1, the send callback gets -1 instead of 0.
        shadowOf(w.gatt).setWriteCharacteristicResult(1);
        w.manager().sendOrder(code -> got.add("sent " + code), order);
        w.idle();
        assertEquals(List.of("sent 0", "sent -1"), got);
    }

    @Test
    public void disconnectWatchDropsTheLink() throws Exception {
        FakeWatch w = new FakeWatch(false);
        assertEquals(0, w.connect());
        w.manager().registerConnectStatusListener(MAC, (mac, s) -> got.add("status " + s));
        w.manager().disconnectWatch(code -> got.add("told"));
        w.idle();
        assertTrue(shadowOf(w.gatt).isClosed());
        // The link listener hears 0 before the disconnect callback runs.
        assertEquals(List.of("status 0", "told"), got);
        // A fresh connect still succeeds after disconnectWatch.
        assertEquals(0, w.connect());
    }
}
