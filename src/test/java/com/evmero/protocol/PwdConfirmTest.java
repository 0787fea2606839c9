/*
 * Covers the password handshake on a FakeWatch: the bytes of the confirm and modify commands, how
 * each reply status reaches the pwd listener, and the function, social and custom-setting
 * listeners fed by the packets after a successful confirm. It also covers the licence check,
 * answered by a local MakerServer or a cached entry, which ends with the connect-status listener
 * receiving 0. Further tests check the key=value dump from traversalShareperence and that a
 * command whose function flag is off writes nothing. Tests set w.responder to script the watch's
 * answers to each write; null stops them.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.MAC;
import static com.evmero.protocol.FakeWatch.packet;
import static org.junit.Assert.*;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.SerializeUtil;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class PwdConfirmTest {
    private final List<Object> got = new ArrayList<>();

    /** The two function-support pages the watch sends after a password confirm: every flag on or off, then the origin protocol version. */
    public static byte[][] functionPages(boolean allOn, int originVersion) {
        int on = allOn ? 1 : 0;
        byte[] page1 = packet(3, 1, 1);
        // Bytes 3 to 19 are the seventeen page-1 flags. Page 2 has six flags, then the origin
        // version at byte 9.
        Arrays.fill(page1, 3, 20, (byte) on);
        return new byte[][]{page1, packet(3, 2, 1, on, on, on, on, on, on, originVersion)};
    }

    /** A pwd reply: status, device number 300, version 1.2.3, test version as given. */
    private static byte[] pwdReply(int op, int status, int test) {
        // The third byte is 0 only for status 0. 44,1 is 300 little-endian, 1,2,3 print as
        // 01.02.03, and test fills the last of the four test-version bytes.
        return packet(op, 1, status == 0 ? 0 : 1, status, 44, 1, 1, 2, 3, 0, 0, 0, test);
    }

    @Test
    public void confirmWritesPwdAndTimeThenRepliesReachTheFourListeners() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        // Every write is answered with a status-2 pwd reply, both function pages with version 3, a
        // social packet and a custom-setting packet.
        w.responder = v -> {
            List<byte[]> r = new ArrayList<>(List.of(pwdReply(1, 2, 0)));
            r.addAll(List.of(functionPages(true, 3)));
            r.add(packet(4, 2, 1, 2, 3));
            r.add(packet(5, 2, 1, 1, 1, 2, 0, 0, 0, 0, 0, 0, 0, 0, 7, 0, 0, 0, 0, 3));
            return r;
        };
        w.manager().confirmDevicePwd(c -> { }, d -> got.add(d.toString()), f -> got.add(f.isBreath() + " "
                + f.isCheckWear() + " " + f.getOriginProtocolVersion()), s -> got.add(s.getPhone() + " " + s.getMsg()),
                c -> got.add(c.getStatus() + " " + c.is24Hour() + " " + c.getMetricSystem() + " " + c.isMetricSystemValue()
                        + " " + c.getSkinLevel() + " " + c.getPpg()), "12", false, new DeviceTimeSetting(2024, 2, 29, 13, 4, 5));
        w.idle();
        // The password "12" is padded with two zero bytes to four characters. Then come 1 and the
        // supplied time, with the year as 0xE8,7.
        assertArrayEquals(packet(1, 1, '1', '2', 0, 0, 1, 0xE8, 7, 2, 29, 13, 4, 5), w.written.get(0));
        // The function listener fires once per page: after page 1, check-wear is still false and
        // the origin version 0; after page 2, both are set.
        assertEquals(List.of("PwdData{mStatus=CHECK_AND_TIME_SUCCESS, deviceNumber=300, deviceVersion=01.02.03, "
                        + "deviceTestVersion=00.00.00.00}", "true false 0", "true true 3", EFunctionStatus.SUPPORT_OPEN + " "
                        + EFunctionStatus.SUPPORT_CLOSE, ECustomStatus.READ_SUCCESS + " true SUPPORT_OPEN true 7 SUPPORT_CLOSE"),
                got);
        // With no responder, the next confirms get no reply, so only their writes are checked.
        w.responder = null;
        w.manager().confirmDevicePwd(c -> { }, null, null, null, null, "1234", true);
        // This overload takes one listener fewer. With false and no time setting, it writes 0 and
        // no time bytes, while the two writes carrying a time have 1 there.
        w.manager().confirmDevicePwd(c -> { }, null, null, null, "4321", false);
        w.idle();
        // The second write carries the current clock, so the year is checked from bytes 7 and 8,
        // then bytes 7 to 13 are zeroed for the exact compare.
        byte[] now = w.written.get(1);
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), (now[7] & 0xFF) | now[8] << 8);
        Arrays.fill(now, 7, 14, (byte) 0);
        assertArrayEquals(packet(1, 1, '1', '2', '3', '4', 1), now);
        assertArrayEquals(packet(1, 1, '4', '3', '2', '1', 0), w.written.get(2));
    }

    @Test
    public void wrongPwdReportsCheckFailAndNothingFollows() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        // Five characters are refused before anything is written.
        assertThrows(IllegalArgumentException.class, () -> w.manager().confirmDevicePwd(c -> { }, null, null,
                null, null, "12345", true));
        w.manager().registerConnectStatusListener(MAC, (mac, s) -> got.add(s));
        w.responder = v -> List.of(pwdReply(1, 0, 9));
        w.manager().confirmDevicePwd(c -> { }, d -> got.add(d.getmStatus()), f -> got.add(f), null, null, "0000", true);
        w.idle();
        // The sleep and second idle give any delayed work time to run. Even so, neither the
        // function listener nor the connect-status listener is called after status 0.
        Thread.sleep(300);
        w.idle();
        assertEquals(List.of(EPwdStatus.CHECK_FAIL), got);
        // A failed check stores no device number.
        assertFalse(w.manager().traversalShareperence().contains("device_number"));
    }

    @Test
    public void licenceRefusedByTheServerDisconnectsAndSavesFirstDay() throws Exception {
        // Local server on port 18080, with its files under target.
        MakerServer server = MakerServer.start(18080, new File("target"));
        try {
            FakeWatch w = new FakeWatch(false);
            w.connect();
            w.manager().registerConnectStatusListener(MAC, (mac, s) -> got.add(s));
            w.responder = v -> List.of(pwdReply(1, 1, 4));
            w.manager().confirmDevicePwd(c -> { }, d -> got.add(d.getmStatus()), null, null, null, "1234", true);
            // Polls up to 100 × 50 ms, idling each time, until the status listener reports 0.
            for (int i = 0; i < 100 && !got.contains(0); i++) {
                Thread.sleep(50);
                w.idle();
            }
            assertEquals(List.of(EPwdStatus.CHECK_SUCCESS, 0), got);
            // The server answered (a refusal), rather than the check failing to reach it.
            assertTrue(ShadowLog.getLogsForTag("VPOperateManager").stream().noneMatch(l -> l.msg.startsWith("sdk check failed")));
            // Today's date is stored under use_date_info after the refusal.
            assertTrue(w.manager().traversalShareperence().contains("use_date_info=" + DateUtil.getToday()));
        } finally {
            server.stop();
        }
    }

    @Test
    public void unexpiredCacheForOtherWatchesDisconnectsWithoutAskingTheServer() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        w.manager().registerConnectStatusListener(MAC, (mac, s) -> got.add(s));
        // A cached entry keyed by device number 300, the number pwdReply reports, dated by
        // getoffetday(1) and listing only 301.
        VpSpSaveUtil.getVpSpVariInstance(w.context).saveUpdateInfo("300", SerializeUtil.serialization(
                new SerializeUtil.UpdateInfo(DateUtil.getoffetday(1), List.of(301))));
        w.responder = v -> List.of(pwdReply(1, 1, 4));
        w.manager().confirmDevicePwd(c -> { }, null, null, null, null, "1234", true);
        w.idle();
        // After a single idle, only the connect-status 0 arrives, with no server started and no
        // use_date_info stored.
        assertEquals(List.of(0), got);
        assertFalse(w.manager().traversalShareperence().contains("use_date_info"));
    }

    @Test
    public void modifyPwdNeedsFourCharacters() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        // Three characters throw; four are written as ASCII bytes.
        assertThrows(IllegalArgumentException.class, () -> w.manager().modifyDevicePwd(c -> { }, null, "123"));
        w.responder = v -> List.of(pwdReply(2, 4, 0));
        w.manager().modifyDevicePwd(c -> got.add(c), d -> got.add(d.getmStatus()), "9876");
        w.idle();
        assertArrayEquals(packet(2, 1, '9', '8', '7', '6'), w.written.get(0));
        // The write callback's 0 arrives before the SETTING_SUCCESS decoded from status 4.
        assertEquals(List.of(0, EPwdStatus.SETTING_SUCCESS), got);
    }

    @Test
    public void traversalListsStoredValues() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        w.manager().confirmDevicePwd(c -> { }, null, null, null, null, "0852", false);
        String text = w.manager().traversalShareperence();
        // The password and default device name are stored at confirm time, with no reply yet
        // received.
        assertTrue(text, text.contains("device_pwd=0852\n") && text.contains("device_name=none\n"));
    }

    @Test
    public void failedCapabilityCheckWritesAndCallsNothing() throws Exception {
        FakeWatch w = new FakeWatch(false);
        w.connect();
        // All flags off and origin version 0.
        for (byte[] p : functionPages(false, 0)) {
            w.reply(p);
        }
        w.manager().startDetectHeart(c -> got.add(c), null);
        w.idle();
        assertEquals(List.of(), got);
        // Heart detection is refused before any write, callback or stored key.
        assertEquals(List.of(), w.written);
        assertFalse(w.manager().traversalShareperence().contains("detect_heart"));
    }
}
