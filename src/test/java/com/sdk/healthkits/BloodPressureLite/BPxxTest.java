/*
 * Tests the Lite BPxx, which is itself the GATT callback: online passes it straight to connectGatt
 * instead of pairing. The SDK is built with password 1234, which the ready sequence writes. The
 * Lite variant hands values over as text, for example a read date as 2024/5/6 7:8:9 and a
 * measurement record as comma-separated decimals. online returns, then clears, the events of the
 * connect, so each test checks only its own events.
 */
package com.sdk.healthkits.BloodPressureLite;

import static com.sdk.Monitor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.sdk.AppCall;
import com.sdk.Monitor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BPxxTest {
    private final BPxx bp = new BPxx("1234");
    /**
     * The password status byte 0x33 is what the ready sequence and the keep-alive are expected to
     * read back.
     */
    private final Monitor m = new Monitor("00:11:22:AA:BB:DD", "AVE-2000", 0, 0x33);

    /** The app hands the SDK to connectGatt and the monitor comes online. */
    private String online() {
        bp.SetOnActionListener(m);
        // The app opens the GATT client itself, with bp as the callback.
        m.device.connectGatt(AppCall.GetInstance(), false, bp);
        m.online();
        String events = m.events.toString();
        m.events.clear();
        return events;
    }

    @After
    public void tearDown() {
        bp.StopKeepAlive();
    }

    @Test
    public void connectRunsReadySequence() {
        String events = online();
        assertTrue(bp.IsConnected());
        // The event list is the failure message, so a miss shows what did arrive.
        assertTrue(events, events.contains("Online") && events.contains("Ready"));
        assertArrayEquals("1234".getBytes(), m.value(PASSWORD));
        assertArrayEquals(new byte[] {0x33}, m.lastRead());
    }

    @Test
    public void measurementIsParsedIntoText() throws Exception {
        online();
        bp.GetMeasurement();
        // sys 0x78, dia 0x50, two 16-bit, one byte, two 16-bit, one 32-bit, one byte, little-endian
        int[] rec = {0x78, 0x50, 0x1234, 0x07E8, 5, 0x0102, 0x0304, 0x01020304, 9};
        // These are the byte widths of the fields in rec: 1+1+2+2+1+2+2+4+1 = 16, the size of raw.
        int[] sizes = {1, 1, 2, 2, 1, 2, 2, 4, 1};
        byte[] raw = new byte[16];
        for (int i = 0, at = 0; i < rec.length; at += sizes[i++]) {
            for (int b = 0; b < sizes[i]; b++) {
                // Little-endian: byte b of a field is its value shifted right by 8·b bits. For
                // example, 0x1234 at offset 2 gives 0x34, then 0x12.
                raw[at + b] = (byte) (rec[i] >> (8 * b));
            }
        }
        m.send(MD_FAMILY, raw);
        // The second notification is 15 zero bytes. One record and then Complete are expected, so
        // this notification ends the transfer and adds no record.
        m.send(MD_FAMILY, new byte[15]);
        assertTrue(m.await("Complete"));
        assertEquals("[Updating, Complete]", m.events.toString());
        assertEquals(1, bp.GetMeasurementDataCount());
        // Each field appears in decimal: 0x78=120, 0x50=80, 0x1234=4660, 0x07E8=2024,
        // 0x01020304=16909060.
        assertEquals("120,80,4660,2024,5,258,772,16909060,9", bp.GetMeasurementData(0));
    }

    @Test
    public void userInfoIsReadAsDateAndWritten() {
        online();
        m.set(USER2, new byte[] {(byte) 0xD0, 0x07, 3, 4});
        assertTrue(bp.GetUserInfo(BPxx.ID_USER2));
        assertEquals("[Read:2000/3/4]", m.events.toString());
        assertEquals("2000/3/4", bp.GetData(BPxx.ID_USER2));

        byte[] changed = {(byte) 0xD1, 0x07, 5, 6};
        assertTrue(bp.SetUserInfo(BPxx.ID_USER1, changed));
        assertArrayEquals(changed, m.value(USER1));
        assertFalse(bp.SetUserInfo(BPxx.ID_GUEST, new byte[] {9}));
        assertFalse(bp.GetUserInfo(BPxx.ID_GUEST));
        assertArrayEquals(changed, shadowOf(m.gatt()).getLatestWrittenBytes());
        // The refused guest calls add no event; only Write follows the read.
        assertEquals("[Read:2000/3/4, Write]", m.events.toString());
    }

    @Test
    public void dateTimeIsReadAsTextAndWritten() {
        online();
        m.set(DATE_TIME, new byte[] {(byte) 0xE8, 0x07, 5, 6, 7, 8, 9});
        assertTrue(bp.GetDateTime());
        assertEquals("[Read:2024/5/6 7:8:9]", m.events.toString());

        byte[] later = {(byte) 0xE9, 0x07, 1, 2, 3, 4, 5}, from = {(byte) 0xE8, 0x07, 1, 1, 0, 0, 0};
        assertTrue(bp.SetDateTime(later));
        assertTrue(bp.SetDateTimeFilter(from));
        assertArrayEquals(later, m.value(DATE_TIME));
        assertArrayEquals(from, m.value(DATE_FILTER));
    }

    @Test
    public void passwordsAreWrittenThenStatusRead() {
        online();
        // SetPassword and SetNewPassword return nothing. Each is checked by the bytes written and
        // a PasswordSet event, with no idle in between.
        bp.SetPassword("5678");
        assertArrayEquals("5678".getBytes(), m.value(PASSWORD));
        assertTrue(m.events.contains("PasswordSet"));
        m.events.clear();
        bp.SetNewPassword("9012");
        assertArrayEquals("9012".getBytes(), m.value(NEW_PASSWORD));
        assertTrue(m.events.contains("PasswordSet"));
    }

    @Test
    public void keepAliveStartsOnNotifyAndItsReplyOnlySchedulesTheNext() throws Exception {
        online();
        bp.EnableKeepAlive(true);
        bp.GetMeasurement();
        assertNotNull(keepAliveTimer(bp));
        bp.ReStartKeepAlive();
        assertNotNull(keepAliveTimer(bp));
        bp.StopKeepAlive();
        assertNull(keepAliveTimer(bp));

        // The read of 0x33 by the keep-alive adds no event and only schedules the next timer.
        fireKeepAlive(bp);
        assertArrayEquals(new byte[] {0x33}, m.lastRead());
        assertEquals("[]", m.events.toString());
        assertNotNull(keepAliveTimer(bp));
    }

    @Test
    public void disconnectGoesOffline() {
        online();
        // The disconnect reaches bp directly as the callback, and Offline is expected without
        // idling.
        shadowOf(m.gatt()).notifyDisconnection(m.addr);
        assertEquals("[Offline]", m.events.toString());
        assertFalse(bp.IsConnected());
    }
}
