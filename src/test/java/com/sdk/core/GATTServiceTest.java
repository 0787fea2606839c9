/*
 * Runs the SDK's GATTService under Robolectric against Monitor peripherals and watches what it
 * broadcasts through LocalBroadcastManager. bind registers a receiver for the service's actions,
 * then creates and binds the service. The receiver records each action with the GATTAction class
 * prefix removed, and keeps the byte extra of the latest one. Each test drives either scanning or
 * a connect, read, write, notify and disconnect cycle. It then compares the recorded actions and
 * data with what the monitors hold.
 */
package com.sdk.core;

import static com.sdk.Monitor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattDescriptor;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.AppCall;
import com.sdk.Monitor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GATTServiceTest {
    private final List<String> actions = new ArrayList<>();
    private byte[] data;
    private GATTService svc;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The prefix is stripped so actions read like ACTION_DATA_READ. data keeps only the
            // latest intent's extra, so each check reads it right after the broadcast it concerns.
            actions.add(intent.getAction().replace(GATTAction.class.getName() + ".", ""));
            data = intent.getByteArrayExtra(GATTAction.EXTRA_DATA);
        }
    };

    @Before
    public void bind() {
        IntentFilter filter = new IntentFilter();
        for (String a : new String[] {GATTAction.ACTION_DEVICE_DISCOVERED, GATTAction.ACTION_SCAN_TIMEOUT,
                GATTAction.ACTION_GATT_CONNECTED, GATTAction.ACTION_GATT_SERVICES_DISCOVERED, GATTAction.ACTION_DATA_READ,
                GATTAction.ACTION_DATA_WRITE, GATTAction.ACTION_GATT_DESCRIPTOR_WRITE, GATTAction.ACTION_GATT_DISCONNECTED}) {
            filter.addAction(a);
        }
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).registerReceiver(receiver, filter);
        // setupService creates the service, and onBind returns its LocalBinder, which hands back
        // the instance. Every test starts from a service whose Initialize returned true.
        svc = ((GATTService.LocalBinder) Robolectric.setupService(GATTService.class).onBind(new Intent())).GetService();
        assertTrue(svc.Initialize());
    }

    @After
    public void unbind() {
        LocalBroadcastManager.getInstance(AppCall.GetInstance()).unregisterReceiver(receiver);
    }

    @Test
    public void scanFindsKeyNamedDevicesOrTimesOut() {
        Monitor m = new Monitor("00:11:22:AA:BB:EE", "My AVE-2000", 0, 0);
        Monitor other = new Monitor("00:11:22:33:44:66", "Scale", 0, 0);
        shadowOf(adapter()).setAddress("01:02:03:04:05:06");
        svc.AddKeyName("ave");
        svc.ScanLEDevice(null, true);
        // m is reported twice and other once. Yet a single discovery, for m alone, is expected: a
        // repeated address is dropped, Scale lacks the key, and My AVE-2000 matches ave whatever
        // its case.
        for (Monitor seen : new Monitor[] {m, other, m}) {
            shadowOf(adapter()).getSingleLeScanCallback().onLeScan(seen.device, -50, new byte[0]);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The same 4 s brings ACTION_SCAN_TIMEOUT in the second pass. So a pass that found a
        // device ends without that broadcast.
        assertEquals("[ACTION_DEVICE_DISCOVERED]", actions.toString());
        // The discovery broadcast carries the device address as bytes.
        assertEquals(m.addr, new String(data));
        assertEquals(1, svc.GetScanCount());
        assertEquals("My AVE-2000", svc.GetName(m.addr));
        // An address that was seen but did not match has no stored name; an empty string is
        // expected, not null.
        assertEquals("", svc.GetName(other.addr));
        assertEquals("01:02:03:04:05:06", svc.GetLocalAdderss());

        // The new scan finds nothing, and the count is back at 0, so each scan starts its count
        // afresh.
        svc.ScanLEDevice(null, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(0, svc.GetScanCount());
        assertTrue(actions.contains("ACTION_SCAN_TIMEOUT"));
    }

    @Test
    public void connectReadWriteNotifyDisconnect() {
        Monitor m = new Monitor("00:11:22:AA:BB:EE", "AVE-2000", 0, 0);
        UUID bpm = UUID.fromString(BPM);
        // ConnectGATT returns true while the link is still pending. m.online completes it and runs
        // discovery, giving the two actions in that order.
        assertTrue(svc.ConnectGATT(m.addr));
        m.online();
        assertTrue(svc.IsConnected());
        assertEquals("[ACTION_GATT_CONNECTED, ACTION_GATT_SERVICES_DISCOVERED]", actions.toString());

        m.set(USER1, new byte[] {1, 2, 3, 4});
        assertTrue(svc.ReadData(bpm, UUID.fromString(USER1)));
        idle();
        // A read broadcasts the characteristic UUID in lower case, then #, then the raw value
        // bytes, here the chars 1 to 4.
        assertEquals(USER1.toLowerCase() + "#\1\2\3\4", new String(data));

        actions.clear();
        // The write and the descriptor write are both issued before idling, and the expected list
        // shows they complete in the order issued.
        assertTrue(svc.WriteData(bpm, UUID.fromString(USER2), new byte[] {5, 6}));
        assertTrue(svc.SetNotification(bpm, UUID.fromString(MD_FAMILY), CCC, true));
        idle();
        assertEquals("[ACTION_DATA_WRITE, ACTION_GATT_DESCRIPTOR_WRITE]", actions.toString());
        assertArrayEquals(new byte[] {5, 6}, m.value(USER2));
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, m.attr(MD_FAMILY).getDescriptor(CCC).getValue());
        // A descriptor UUID the characteristic does not have makes SetNotification return false.
        assertFalse(svc.SetNotification(bpm, UUID.fromString(MD_FAMILY), UUID.randomUUID(), true));

        actions.clear();
        svc.DisconnectGATT();
        idle();
        assertEquals("[ACTION_GATT_DISCONNECTED]", actions.toString());
        assertFalse(svc.IsConnected());
        // Once disconnected, a read is refused at once.
        assertFalse(svc.ReadData(bpm, UUID.fromString(USER1)));
        assertTrue(shadowOf(m.gatt()).isClosed());

        // Connected again, then to another monitor: the first client is closed.
        assertTrue(svc.ConnectGATT(m.addr));
        m.online();
        // No Monitor plays this address, so this link never completes; only its effect on m's
        // client is checked.
        assertTrue(svc.ConnectGATT("00:11:22:33:44:66"));
        assertTrue(shadowOf(m.gatt()).isClosed());
    }
}
