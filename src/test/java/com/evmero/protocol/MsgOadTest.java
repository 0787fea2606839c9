/*
 * Checks social-message switches, message content packets, OAD entry and firmware lookup against a
 * FakeWatch. For firmware versions it also uses a local MakerServer serving files from a temporary
 * folder. Results from listeners and write callbacks are gathered in got, in order. The
 * server-backed calls answer from a worker thread, so await runs the looper until enough results
 * have come.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.MAC;
import static com.evmero.protocol.FakeWatch.packet;
import static org.junit.Assert.*;

import com.evmero.protocol.listener.oad.*;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class MsgOadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Object> got = new ArrayList<>();
    private FakeWatch w;

    /**
     * Each call builds a new FakeWatch, which resets the manager singleton, and then connects it.
     */
    private VPOperateManager watch(boolean oad) throws Exception {
        w = new FakeWatch(oad);
        assertEquals(0, w.connect());
        return w.manager();
    }

    private static OadSetting setting(String mac, int number, String version) {
        return new OadSetting(mac, version, "00.00.00.00", number, false);
    }

    @Test
    public void socialMsgSwitchesSetAndRead() throws Exception {
        FunctionSocailMsgData d = new FunctionSocailMsgData();
        d.setWechat(EFunctionStatus.SUPPORT_OPEN);
        d.setOther(EFunctionStatus.SUPPORT_CLOSE);
        byte[] state = new byte[16];
        VPOperateManager m = watch(false);
        w.responder = v -> {
            // A set write (byte 1 = 1) stores its 16 switch bytes. Every write is answered with
            // those bytes after 4, its own sub-command and 1, so a read returns whatever was last
            // set.
            if (v[1] == 1) System.arraycopy(v, 2, state, 0, 16);
            byte[] r = packet(4, v[1], 1);
            System.arraycopy(state, 0, r, 3, 16);
            return List.of(r);
        };
        m.settingSocialMsg(c -> { }, s -> got.add(s.toString()), d);
        m.readSocialMsg(c -> { }, s -> got.add(s.toString()));
        w.idle();
        // SUPPORT_OPEN lands as 2 in the wechat byte (index 4) and SUPPORT_CLOSE as 3 in the other
        // byte (index 17); unset switches stay 0.
        assertArrayEquals(packet(4, 1, 0, 0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3), w.written.get(0));
        assertArrayEquals(packet(4, 2), w.written.get(1));
        // Both listeners get data equal to the original, so the switch bytes parse back unchanged.
        assertEquals(List.of(d.toString(), d.toString()), got);
    }

    @Test
    public void messagesAreSentAsVpContentUtilBuildsThem() throws Exception {
        VPOperateManager m = watch(false);
        m.sendSocialMsgContent(got::add, new ContentPhoneSetting(0, "Alexandra Smith", "110"));
        m.sendSocialMsgContent(got::add, new ContentSmsSetting(2, 5, "Bartholomew Jones", "", "hello"));
        m.sendSocialMsgContent(got::add, new ContentSocailSetting(ESocailMsg.LINE, 0, 5, "T", "hi"));
        // Longer than the packet counts allow: cut so that byte 3 counts every packet sent.
        m.sendSocialMsgContent(got::add, new ContentPhoneSetting(1, "Alexandra Smith", "110"));
        m.sendSocialMsgContent(got::add, new ContentSmsSetting(0, 2, "Ann", "", "a message longer than fourteen"));
        m.sendSocialMsgContent(got::add, new ContentSmsSetting(0, 1, "Ann", "", "hi"));
        m.sendSocialMsgContent(got::add, new ContentSocailSetting(ESocailMsg.LINE, 0, 1, "T", "a longer message"));
        w.idle();
        List<String> sent = new ArrayList<>();
        for (byte[] p : w.written) {
            // Byte 0 is the command, 1 the type, 2 the text length in this packet, 4 the packet
            // number from 1, and 5 marks name (1) or content (2). The text starts at byte 6.
            sent.add((p[0] & 0xFF) + " " + p[1] + " " + p[2] + " " + p[3] + " " + p[4] + " " + p[5] + " " + new String(p, 6, p[2]));
        }
        // A packet holds at most 14 text bytes, so the 17-character name spans two packets, and
        // the social title and content are joined with ':'. The phone text is cut to 12 bytes when
        // the first argument is 0 and to 14 when it is 1.
        assertEquals(List.of("194 0 12 1 1 1 Alexandra Sm", "194 1 14 3 1 1 Bartholomew Jo", "194 1 3 3 2 1 nes",
                "194 1 5 3 3 2 hello", "194 10 4 1 1 2 T:hi", "194 0 14 1 1 1 Alexandra Smit",
                "194 1 3 2 1 1 Ann", "194 1 14 2 2 2 a message long", "194 1 3 1 1 1 Ann",
                "194 10 14 1 1 2 T:a longer mes"), sent);
        // The write callback fires once per packet, so seven calls give ten codes, all 0.
        assertEquals(Collections.nCopies(10, 0), got);
    }

    @Test
    public void enterOadWritesTheCommand() throws Exception {
        watch(false).enterOad(got::add);
        w.idle();
        // OAD entry is the command 7, 1.
        assertArrayEquals(packet(7, 1), w.written.get(0));
        assertEquals(List.of(0), got);
    }

    @Test
    public void findOadModelDeviceConnectsToTheWatchFoundInTheScan() throws Exception {
        OnFindOadDeviceListener l = new OnFindOadDeviceListener() {
            public void findOadDevice(String mac) {
                got.add(mac);
            }

            public void unFindOadDevice() {
                got.add("none");
            }
        };
        VPOperateManager m = watch(false);
        w.advertise(MAC, "Watch", 0);
        m.findOadModelDevice(setting(MAC, 1, "1"), l);
        w.idle();
        // Without the OAD service, the call writes the OAD entry command and reports no device
        // after one looper run.
        assertArrayEquals(packet(7, 1), w.written.get(0));
        assertEquals(List.of("none"), got);
        watch(true).findOadModelDevice(setting("C0:00:00:00:00:02", 1, "1"), l);
        // With the OAD service but another address, no device is reported after 6 s.
        w.idle(6000);
        watch(true).findOadModelDevice(setting(MAC, 1, "1"), l);
        // With the OAD service and the watch's own address, that address is reported within one
        // looper run.
        w.idle();
        assertEquals(List.of("none", "none", MAC), got);
    }

    /** Runs the main looper until n results came from the worker thread, 10 s at most. */
    private void await(int n) throws Exception {
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(50);
            w.idle();
        }
        // The count must match exactly, so an extra result also fails.
        assertEquals(n, got.size());
    }

    private class OadListener implements OnGetOadVersionListener, OnUpdateCheckListener {
        public void onNetVersion(String v) {
            got.add(v);
        }

        public void onCheckSuccess(String v, boolean newer, File f) {
            // A missing file is recorded as null, otherwise as its length in bytes.
            got.add(v + " " + newer + " " + (f == null ? null : f.length()));
        }

        public void onCheckFail(boolean unknownDevice) {
            got.add("fail " + unknownDevice);
        }
    }

    @Test
    public void firmwareVersionAndFileFromTheServer() throws Exception {
        // Files are named deviceNumber_version.bin; their lengths of 1 and 3 show which file was
        // fetched.
        Files.write(tmp.newFile("12_1.0.9.bin").toPath(), new byte[1]);
        Files.write(tmp.newFile("12_1.0.10.bin").toPath(), new byte[3]);
        VPOperateManager m = watch(false);
        MakerServer s = null;
        // The port may still be held from an earlier run, so binding is retried every 300 ms, for
        // up to 101 tries.
        for (int i = 0; s == null; i++) {
            try {
                s = MakerServer.start(18080, tmp.getRoot());
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(300);
            }
        }
        try {
            // 1.0.10 wins over 1.0.9, which plain text order would not give, so version parts
            // compare as numbers.
            m.getOadVersion(setting(MAC, 12, "1.0.9"), new OadListener());
            await(1);
            // From 1.0.9 a newer version is found, and the 3-byte file for 1.0.10 comes back.
            m.checkVersionAndFile(setting(MAC, 12, "1.0.9"), new OadListener());
            await(2);
            // 01.00.10 counts as equal to 1.0.10, so the result is not newer and has no file.
            m.checkVersionAndFile(setting(MAC, 12, "01.00.10"), new OadListener());
            await(3);
            // The server has no file for device 13, so the check fails with true.
            m.getOadVersion(setting(MAC, 13, "1.0.0"), new OadListener());
            await(4);
        } finally {
            s.stop();
        }
        // With the server stopped, the check fails with false.
        m.checkVersionAndFile(setting(MAC, 12, "1.0.0"), new OadListener());
        await(5);
        assertEquals(List.of("1.0.10", "1.0.10 true 3", "1.0.10 false null", "fail true", "fail false"), got);
    }
}
