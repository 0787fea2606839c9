/*
 * Exercises the full BPxx SDK against a Monitor. Most tests use ready, which makes the monitor
 * BPxx's listener, powers BPxx on, pairs and brings the monitor online. They then check the events
 * Monitor records or the bytes left on its attributes. Reads and writes complete when the main
 * looper is idled. Measurement records arrive through send, and their Complete is awaited since it
 * may come from another thread. tearDown stops the keep-alive and powers off after every test, so
 * a timer from one test does not run into the next.
 */
package com.sdk.healthkits.BloodPressure;

import static com.sdk.Monitor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.sdk.Monitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class BPxxTest {
    private static final String ADDR = "00:11:22:AA:BB:CC";
    private final BPxx bp = new BPxx();

    /** A powered-on BPxx paired with a monitor that has gone through its ready sequence. */
    private Monitor ready(String name, int mode, int status) {
        Monitor m = new Monitor(ADDR, name, mode, status);
        bp.SetOnActionListener(m);
        bp.PowerON(true);
        bp.Pairing(ADDR);
        m.online();
        return m;
    }

    @After
    public void tearDown() {
        bp.StopKeepAlive();
        bp.PowerON(false);
    }

    @Test
    public void scanReportsMonitorsOrTimesOut() {
        Monitor m = new Monitor(ADDR, "AVE-2000", 0, 0);
        Monitor other = new Monitor("00:11:22:33:44:55", "Scale", 0, 0);
        bp.SetOnActionListener(m);
        bp.PowerON(true);
        assertTrue(bp.IsPowerON());
        bp.Scan();
        // Scale is scanned first, yet only the AVE-named monitor is expected as Discovered.
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(other.device, -60, new byte[0]);
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(m.device, -60, new byte[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("[Discovered:" + ADDR + "]", m.events.toString());

        // A second scan that finds nothing is expected to report ScanTimeout within 10 s of looper
        // time.
        bp.Scan();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(m.events.contains("ScanTimeout"));
        bp.Scan();
        // Stopping right after starting must leave no LE scan callback registered with the
        // adapter.
        bp.StopScan();
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void pairingConnectsAndRemembersAddress() {
        assertFalse(bp.IsSetup());
        Monitor m = ready("AVE-2000", 0, 0);
        assertTrue(m.events.contains("Online"));
        assertTrue(bp.IsConnected());
        assertTrue(bp.IsSetup());
        assertEquals(ADDR, bp.GetDefaultAddr());

        // Rest forgets the setup and the remembered address, and a default address can then be set
        // by hand.
        bp.Rest();
        assertFalse(bp.IsSetup());
        assertNull(bp.GetDefaultAddr());
        bp.SetDefaultAddr("00:11:22:33:44:55");
        assertEquals("00:11:22:33:44:55", bp.GetDefaultAddr());
        Monitor second = new Monitor("00:11:22:33:44:55", "AVE-2000", 0, 0);
        // Pairing with null uses that default address, so exactly one GATT client is opened on
        // second's device.
        bp.Pairing(null);
        assertEquals(1, shadowOf(second.device).getBluetoothGatts().size());
    }

    @Test
    public void pairingAnotherMonitorClosesTheOldLinkAndIgnoresItsLateDisconnect() {
        Monitor m = ready("AVE-2000", 0, 0);
        BluetoothGatt old = m.gatt();
        Monitor next = new Monitor("00:11:22:33:44:55", "AVE-2000", 0, 0);
        // Pairing a new address while connected closes the old client at once.
        bp.Pairing(next.addr);
        assertTrue(shadowOf(old).isClosed());
        m.events.clear();
        // A late disconnect from the closed client is replayed. The expected list has no Offline,
        // so it is ignored, and only the new link's Online and Ready follow.
        shadowOf(old).getGattCallback().onConnectionStateChange(old, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        next.online();
        assertTrue(bp.IsConnected());
        assertEquals("[Online, Ready]", m.events.toString());
    }

    @Test
    public void servicesDiscoveredReadNameAndModeThenReady() {
        // Guest-mode byte 1 and the name AVE-3000 are expected to give non-family mode and one
        // valid measurement.
        Monitor m = ready("AVE-3000", 1, 0);
        assertTrue(m.events.contains("Ready"));
        assertFalse(bp.IsFamily());
        assertEquals(1, bp.GetMeasurementValidCount());
        // This guest-mode monitor has no guest measurement attribute to enable.
        bp.GetMeasurement();
    }

    @Test
    public void nameReadSetsDataModeOfMonitorNowLinked() {
        ready("AVE-3000", 0, 0);
        assertEquals(1, bp.GetMeasurementValidCount());
        bp.Disconnect();
        idle();
        Monitor next = new Monitor("00:11:22:33:44:55", "AVE-2000", 0, 0);
        bp.Pairing(next.addr);
        next.online();
        // AVE-3000 gave 1 and the AVE-2000 linked now gives 0, so the mode follows the name read
        // from the current monitor.
        assertEquals(0, bp.GetMeasurementValidCount());
    }

    @Test
    public void measurementCollectsNotifiedRecords() throws Exception {
        Monitor m = ready("AVE-2000", 0, 0);
        // After idling, enabling measurement has written the indication value to MD_FAMILY's
        // descriptor.
        bp.GetMeasurement();
        idle();
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE,
                m.attr(MD_FAMILY).getDescriptor(CCC).getValue());
        byte[] first = {1, 2, 3}, second = {4, 5, 6, 7};
        // Each notification is expected to become one record, kept byte for byte and in order.
        m.send(MD_FAMILY, first);
        m.send(MD_FAMILY, second);
        assertTrue(m.await("Complete"));
        assertEquals(2, bp.GetMeasurementDataCount());
        assertArrayEquals(first, bp.GetMeasurementData(0));
        assertArrayEquals(second, bp.GetMeasurementData(1));
    }

    @Test
    public void userInfoIsReadWrittenAndCached() {
        Monitor m = ready("AVE-2000", 0, 0);
        byte[] info = {(byte) 0xD0, 0x07, 3, 4};
        m.set(USER2, info);
        assertTrue(bp.GetUserInfo(BPxx.ID_USER2));
        idle();
        assertTrue(m.events.contains("Complete"));
        // The user bytes come back from GetData unchanged.
        assertArrayEquals(info, bp.GetData(BPxx.ID_USER2));

        byte[] changed = {(byte) 0xD1, 0x07, 5, 6};
        // No idle comes before the check: the value is already on the monitor's characteristic
        // when SetUserInfo returns.
        assertTrue(bp.SetUserInfo(BPxx.ID_USER1, changed));
        assertArrayEquals(changed, m.value(USER1));
        // The guest ID has no user attribute, so set and get both return false. The last written
        // bytes stay those for USER1, and nothing is cached for the guest.
        assertFalse(bp.SetUserInfo(BPxx.ID_GUEST, new byte[] {9}));
        assertFalse(bp.GetUserInfo(BPxx.ID_GUEST));
        assertArrayEquals(changed, shadowOf(m.gatt()).getLatestWrittenBytes());
        assertNull(bp.GetData(BPxx.ID_GUEST));
    }

    @Test
    public void dateTimeIsReadAndWritten() {
        Monitor m = ready("AVE-2000", 0, 0);
        byte[] now = {(byte) 0xE8, 0x07, 5, 6, 7, 8, 9};
        m.set(DATE_TIME, now);
        assertTrue(bp.GetDateTime());
        idle();
        // The monitor answered GetDateTime's read with exactly the stored bytes, and Complete was
        // reported.
        assertArrayEquals(now, m.lastRead());
        assertTrue(m.events.contains("Complete"));

        byte[] later = {(byte) 0xE9, 0x07, 1, 2, 3, 4, 5}, from = {(byte) 0xE8, 0x07, 1, 1, 0, 0, 0};
        // Setting the time and the filter are plain writes; each lands on its own attribute.
        assertTrue(bp.SetDateTime(later));
        assertTrue(bp.SetDateTimeFilter(from));
        assertArrayEquals(later, m.value(DATE_TIME));
        assertArrayEquals(from, m.value(DATE_FILTER));
    }

    @Test
    public void setPasswordReReadsStatus() {
        // The status is 0x21. After SetPassword the status is expected to be read again and cached
        // under ID_PASSWORD_STATUS.
        Monitor m = ready("AVE-2000", 0, 0x21);
        assertTrue(bp.SetPassword("1357".getBytes()));
        idle();
        assertArrayEquals("1357".getBytes(), m.value(PASSWORD));
        assertArrayEquals(new byte[] {0x21}, bp.GetData(BPxx.ID_PASSWORD_STATUS));
        assertTrue(m.events.contains("Complete"));
    }

    @Test
    public void keepAliveReadsStatusAndReschedules() throws Exception {
        // Keep-alive is enabled before pairing, and a timer is expected once ready finishes.
        bp.EnableKeepAlive(true);
        Monitor m = ready("AVE-2000", 0, 0x4B);
        assertNotNull(keepAliveTimer(bp));
        bp.StopKeepAlive();
        assertNull(keepAliveTimer(bp));
        bp.ReStartKeepAliveTimer();
        assertNotNull(keepAliveTimer(bp));

        bp.StopKeepAlive();
        // With the timer stopped, running the task by hand reads password status (0x4B answered),
        // raises no Complete, and leaves a new timer scheduled.
        fireKeepAlive(bp);
        assertArrayEquals(new byte[] {0x4B}, m.lastRead());
        assertFalse(m.events.contains("Complete"));
        assertNotNull(keepAliveTimer(bp));
    }

    @Test
    public void stopKeepAliveLeavesNoTimerRunning() throws Exception {
        bp.EnableKeepAlive(true);
        ready("AVE-2000", 0, 0);
        // The first timer is held so the test can prove it was cancelled by StopKeepAlive, not
        // left running behind a newer one after GetMeasurement.
        Timer first = (Timer) keepAliveTimer(bp);
        bp.GetMeasurement();
        idle();
        bp.StopKeepAlive();
        // A cancelled Timer refuses new tasks; a running one would still send the keep-alive.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            @Override public void run() { }
        }, 0));
    }

    @Test
    public void disconnectAndPowerOff() {
        Monitor m = ready("AVE-2000", 0, 0);
        bp.Disconnect();
        idle();
        assertTrue(m.events.contains("Offline"));
        assertFalse(bp.IsConnected());

        bp.PowerON(false);
        assertFalse(bp.IsPowerON());
        // Once powered off, a scan result for the monitor must raise no Discovered event.
        bp.Scan();
        shadowOf(adapter()).getSingleLeScanCallback().onLeScan(m.device, -60, new byte[0]);
        idle();
        assertFalse(m.events.contains("Discovered:" + ADDR));
    }
}
