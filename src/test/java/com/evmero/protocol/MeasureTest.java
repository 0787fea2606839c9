/*
 * Checks the bytes that each measurement and setting call writes, and how the watch's replies
 * reach the listeners. Every test starts from a newly connected FakeWatch. support feeds the
 * function pages that switch on feature-dependent behaviour. sent runs the looper and takes the
 * oldest written packet, so writes are checked in order. Replies fed with reply reach the
 * listeners when it runs the looper.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.packet;
import static org.junit.Assert.*;

import com.evmero.protocol.listener.base.IBleWriteResponse;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    private final List<String> got = new ArrayList<>();
    /**
     * Write results are ignored; the tests check the written bytes instead.
     */
    private final IBleWriteResponse ok = code -> { };
    private FakeWatch w;
    private VPOperateManager m;

    @Before
    public void setUp() throws Exception {
        w = new FakeWatch(false);
        assertEquals(0, w.connect());
        m = w.manager();
    }

    /** The watch sends both function pages with these page-1 flags on. */
    private void support(int... flags) {
        byte[] page = packet(3, 1, 1);
        for (int f : flags) {
            // Flag f sits at byte 3 + f of page 1, so f runs from 0 to 16; support(2, 3) sets
            // bytes 5 and 6.
            page[3 + f] = 1;
        }
        w.reply(page);
        w.reply(packet(3, 2, 1));
        // The traffic caused by the function pages is cleared, so sent sees only later writes.
        w.written.clear();
    }

    /** The next packet written is these bytes, zero-filled. */
    private void sent(int... bytes) {
        w.idle();
        // Removing the head moves the next check on to the following packet; an empty list throws.
        assertArrayEquals(packet(bytes), w.written.remove(0));
    }

    @Test
    public void readBattery() {
        m.readBattery(ok, d -> got.add("battery " + d.getBatteryLevel()));
        sent(6, 2);
        // Byte 3 carries the battery level.
        w.reply(packet(6, 2, 1, 87));
        assertEquals(List.of("battery 87"), got);
    }

    @Test
    public void readSportStepPicksTheCommandBySportModel() {
        m.readSportStep(ok, d -> got.add(d.getStep() + " " + d.getDistance() + " " + d.getCalorie()));
        sent(8, 2);
        // 70000 steps, 52000 m, 300 kcal, 4 bytes LE each
        w.reply(packet(8, 2, 1, 0x70, 0x11, 1, 0, 0x20, 0xCB, 0, 0, 0x2C, 1, 0, 0));
        // Flag 16 changes the command to 9, 2 and makes the step reply a single byte.
        support(16);
        m.readSportStep(ok, d -> got.add("model " + d.getStep()));
        sent(9, 2);
        w.reply(packet(9, 2, 1, 5));
        assertEquals(List.of("70000 52000 300", "model 5"), got);
    }

    @Test
    public void gsensorSport() {
        m.startGsensorSport(ok, d -> got.add("steps " + d.getStep()));
        sent(10, 1);
        // The step count is two little-endian bytes: 0x2C + 1 × 256 = 300.
        w.reply(packet(10, 1, 1, 0x2C, 1));
        // The stop gets no reply, so its listener is never called.
        m.stopGsensorSport(ok, d -> got.add("stop " + d.getStep()));
        sent(10, 0);
        assertEquals(List.of("steps 300"), got);
    }

    @Test
    public void detectHeartSavesAndClearsTheFlag() {
        support(1);
        m.startDetectHeart(ok, d -> got.add(d.getRateValue() + " " + d.getStatus()));
        sent(11, 1);
        // The flag is saved when the start command is written, before any reply arrives.
        assertTrue(m.traversalShareperence().contains("detect_heart=true"));
        // Byte 3 is the rate and byte 4 the status.
        w.reply(packet(11, 1, 1, 72, 1));
        m.stopDetectHeart(ok);
        sent(11, 0);
        assertTrue(m.traversalShareperence().contains("detect_heart=false"));
        assertEquals(List.of("72 1"), got);
    }

    @Test
    public void detectBp() {
        support(2);
        m.startDetectBP(ok, d -> got.add(d.getHighPressure() + "/" + d.getLowPressure() + " " + d.getProgress()),
                EBPDetectModel.DETECT_MODEL_PRIVATE);
        // The private model puts 1 in byte 2; the public model puts 0, as the stop shows.
        sent(12, 1, 1);
        w.reply(packet(12, 1, 1, 121, 79, 100));
        m.stopDetectBP(ok, EBPDetectModel.DETECT_MODEL_PUBLIC);
        sent(12, 0, 0);
        assertEquals(List.of("121/79 100"), got);
    }

    @Test
    public void bpSettingReadAndCancelAdjust() {
        support(2, 3);
        BpSetting setting = new BpSetting(true, 125, 82);
        setting.setAngioAdjuster(true);
        m.settingDetectBP(ok, d -> got.add(d.toString()), setting);
        // The setting is written after 13, 1 as the open flag, high, low and the adjuster flag.
        sent(13, 1, 1, 125, 82, 1);
        w.reply(packet(13, 1, 1, 1, 125, 82, 1));
        m.readDetectBP(ok, d -> got.add("read " + d.isSuccess() + " " + d.getHighPressure()));
        sent(13, 2);
        // A reply with byte 2 set to 0 reads as unsuccessful, with a high pressure of 0.
        w.reply(packet(13, 2, 0));
        m.cancelAngioAdjust(ok, d -> got.add("cancel " + d.isAngioAdjuster()), setting);
        // Cancel writes the same setting under sub-command 0; the reply's adjuster byte of 0 reads
        // as false.
        sent(13, 0, 1, 125, 82, 1);
        w.reply(packet(13, 0, 1, 1, 125, 82, 0));
        assertEquals(List.of("BpSettingData{success=true, openPrivateModel=true, highPressure=125, lowPressure=82, "
                + "angioAdjuster=true}", "read false 0", "cancel false"), got);
    }

    @Test
    public void detectBreath() {
        support(0);
        m.startDetectBreath(ok, d -> got.add(d.getValue() + " " + d.getProgress()));
        sent(14, 1);
        w.reply(packet(14, 1, 1, 16, 40));
        // A null listener is accepted, and the stop reply does not reach the start listener.
        m.stopDetectBreath(ok, null);
        sent(14, 0);
        w.reply(packet(14, 0, 1, 16, 40));
        assertEquals(List.of("16 40"), got);
    }

    @Test
    public void detectSpo2h() {
        support(10);
        m.startDetectSPO2H(ok, d -> got.add(d.getValue() + " " + d.getProgress()));
        sent(15, 1);
        w.reply(packet(15, 1, 1, 97, 100));
        m.stopDetectSPO2H(ok, null);
        sent(15, 0);
        assertEquals(List.of("97 100"), got);
    }

    @Test
    public void spo2hAutoDetectReadAndSet() {
        m.readSpo2hAutoDetect(ok, d -> got.add(d.toString()));
        // The read command carries fixed bytes after 16, 2, with nothing from the caller.
        sent(16, 2, 0, 22, 0, 8, 0, 1, 0);
        // Byte 2 is success, and bytes 4 to 8 are start hour, start minute, end hour, end minute
        // and open.
        w.reply(packet(16, 2, 1, 0, 23, 30, 7, 15, 1));
        m.settingSpo2hAutoDetect(ok, d -> got.add("set " + d.isSuccess()),
                new AllSetSetting(EAllSetType.SPO2H_NIGHT_AUTO_DETECT, 23, 30, 7, 15, 0, 1));
        // The AllSetSetting numbers follow 16, 1, 0 in the order they are given.
        sent(16, 1, 0, 23, 30, 7, 15, 0, 1);
        // Byte 2 is 0 here, so the set reports failure.
        w.reply(packet(16, 1, 0));
        assertEquals(List.of("AllSetData{success=true, type=SPO2H_NIGHT_AUTO_DETECT, startHour=23, startMinute=30, "
                + "endHour=7, endMinute=15, isOpen=1}", "set false"), got);
    }

    @Test
    public void breathBreakRemindSetAndRead() {
        support(4);
        m.settingSBBR(ok, d -> got.add(d.isSuccess() + " " + d.isOpen()), new BreathBreakRemindSetting(true));
        sent(17, 1, 1);
        // Byte 3 is the open flag, both in the set reply and in the read reply.
        w.reply(packet(17, 1, 1, 1));
        m.readSBBR(ok, d -> got.add("read " + d.isOpen()));
        sent(17, 2);
        w.reply(packet(17, 2, 1, 0));
        assertEquals(List.of("true true", "read false"), got);
    }

    @Test
    public void detectFatigue() {
        support(11);
        m.startDetectFatigue(ok, d -> got.add(d.getValue() + " " + d.getProgress()));
        sent(18, 1);
        w.reply(packet(18, 1, 1, 3, 100));
        m.stopDetectFatigue(ok, null);
        sent(18, 0);
        assertEquals(List.of("3 100"), got);
    }

    @Test
    public void readDrink() {
        support(12);
        m.readDrinkData(ok, d -> got.add("drink " + d.getValue()));
        sent(19, 2);
        // Byte 3 is the drink value.
        w.reply(packet(19, 2, 1, 5));
        assertEquals(List.of("drink 5"), got);
    }

    @Test
    public void syncPersonInfoSavesTheHeight() {
        m.syncPersonInfo(ok, s -> got.add("synced " + s), new PersonInfoData(ESex.WOMEN, 168, 300, 41));
        // 168 and 41 take one byte each, and 300 takes two little-endian bytes (44, 1).
        sent(20, 1, 1, 168, 300 & 0xFF, 300 >> 8, 41);
        // The height is saved when the command is written, before the reply arrives.
        assertTrue(m.traversalShareperence().contains("person_height=168"));
        // A reply with 1 in byte 2 reaches the listener as true.
        w.reply(packet(20, 1, 1));
        assertEquals(List.of("synced true"), got);
    }
}
