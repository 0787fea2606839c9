/*
 * Drives the manager's multi-packet reads against a FakeWatch. Each test connects, sends the two
 * function-support pages that turn the needed feature on, and starts a read. It then checks the
 * command packet written last and feeds numbered record packets back. The test class is registered
 * as every listener, so each callback appends a formatted line to got, and one equality check on
 * that list covers record decoding, progress and completion order together. Multi-byte fields in
 * the fed packets are little-endian: 0xE8, 7 gives the year 2024 and 0x2C, 1 gives 300.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.packet;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import com.evmero.protocol.listener.data.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.view.LorenzChartView;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The multi-packet reads; this test is every listener, each callback adds a line to got. */
@RunWith(RobolectricTestRunner.class)
public class MultiPacketReadTest implements ISleepDataListener, IAllHealthDataListener, IOriginDataListener,
        ISpo2hOriginDataListener, IHRVOriginDataListener, ISportModelOriginListener, IECGReadIdListener,
        IECGReadDataListener, IECGDetectListener, IAlarm2DataListListener {
    /**
     * Callback lines in arrival order; float progress values appear as rounded percentages.
     */
    private final List<String> got = new ArrayList<>();
    /**
     * Kept for the Lorenz chart check, which needs the decoded objects rather than their text.
     */
    private final List<HRVOriginData> hrv = new ArrayList<>();
    private FakeWatch w;

    /** Connects; the function pages then set page-1 flag f1 (-1: none) and page 2 from f2 on. */
    private VPOperateManager watch(int f1, int... f2) throws Exception {
        w = new FakeWatch(false);
        w.connect();
        // Page 1 carries single flags at byte 3 + index. Page 2 takes raw values from byte 3, so
        // its seventh value lands at byte 9, where functionPages in PwdConfirmTest puts the origin
        // protocol version.
        byte[] p1 = packet(3, 1, 1), p2 = packet(3, 2, 1);
        // -1 leaves every page-1 flag at zero.
        if (f1 >= 0) {
            p1[3 + f1] = 1;
        }
        for (int i = 0; i < f2.length; i++) {
            p2[3 + i] = (byte) f2[i];
        }
        w.reply(p1);
        w.reply(p2);
        return w.manager();
    }

    /** A record: opcode, 2, total, index, fields. */
    private void rec(int op, int total, int index, int... fields) {
        // Header bytes are opcode, 2, total, 0, index. Fields start at byte 6, so byte 5 is never
        // set here.
        byte[] p = packet(op, 2, total, 0, index);
        for (int i = 0; i < fields.length; i++) {
            p[6 + i] = (byte) fields[i];
        }
        w.reply(p);
    }

    /**
     * The most recent packet the manager wrote, used to check the command a call just sent.
     */
    private byte[] last() {
        return w.written.get(w.written.size() - 1);
    }

    private void add(Object... o) {
        StringJoiner j = new StringJoiner(" ");
        for (Object x : o) {
            // Floats are progress fractions: 0.5f becomes 50% and 2/3 rounds to 67%.
            j.add(x instanceof Float ? Math.round((Float) x * 100) + "%" : String.valueOf(x));
        }
        got.add(j.toString());
    }

    public void onSleepDataChange(SleepData d) {
        add(d.getSleepDown(), d.getDeepSleepTime(), d.getLowSleepTime(), d.getWakeCount(), d.getSleepQulity());
    }

    public void onSleepProgress(float p) {
        add(p);
    }

    public void onSleepProgressDetail(String day, int n) {
        add(day, n);
    }

    public void onReadSleepComplete() {
        add("sleep done");
    }

    public void onProgress(float p) {
        add(p);
    }

    public void onOringinFiveMinuteDataChange(OriginData d) {
        add(d.getTime(), d.getRateValue(), d.getStepValue(), d.getSportValue(), d.getHighValue(), d.getLowValue());
    }

    public void onOringinHalfHourDataChange(OriginHalfHourData d) {
        add("half", d.getTime(), d.getRateValue(), d.getStepValue(), d.getSportValue(), d.getHighValue(), d.getLowValue());
    }

    /**
     * Formatted as day, date, n/all, for example "1 2024-05-01 2/3".
     */
    public void onReadOriginProgressDetail(int day, String date, int all, int n) {
        add(day, date, n + "/" + all);
    }

    public void onReadOriginProgress(float p) {
        add(p);
    }

    public void onReadOriginComplete() {
        add("done");
    }

    public void onSpo2hOriginListener(Spo2hOriginData d) {
        add(d.getTime(), d.getOxygenValue(), d.getHeartValue(), d.getBreathValue());
    }

    public void onHRVOriginListener(HRVOriginData d) {
        hrv.add(d);
        add(d.getTime(), Arrays.toString(d.getRrValue()));
    }

    public void onSportModelOriginDataChange(SportModelOriginData d) {
        add(d.getTime(), d.getHeartValue(), d.getStepValue(), d.getSportValue());
    }

    public void onReadECGIdList(List<TimeData> ids) {
        add("ids", ids);
    }

    public void onReadECGData(TimeData start, int[] data) {
        add(start, Arrays.toString(data));
    }

    public void onEcgADCChange(int[] data) {
        add("adc", Arrays.toString(data));
    }

    public void onEcgDetectResultChange(EcgDetectResult r) {
        add(r.isSuccess(), r.getHeartValue(), r.getHrvValue(), r.getQtValue());
    }

    public void onAlarmDataChangeListListener(AlarmData2 d) {
        add(d.getOprate(), d.getAlarm2SettingList().size());
    }

    @Test
    public void sleepOneDayEndsAtTheLastRecord() throws Exception {
        // The last argument, 3, is the last byte of the expected command.
        watch(-1).readSleepDataSingleDay(c -> { }, this, 1, 3);
        assertArrayEquals(packet(43, 2, 1, 1, 0, 1, 3), last());
        // Decodes as 2024-05-01 22:30:00, then 44,1 = 300 and 90,0 = 90 as the two sleep times, 2
        // wakes and quality 3.
        rec(43, 2, 1, 0xE8, 7, 5, 1, 22, 30, 0, 44, 1, 90, 0, 2, 3);
        rec(43, 2, 2, 0xE8, 7, 5, 2, 1, 0, 0, 10, 0, 20, 0, 0, 1);
        // Each record yields its data line, a per-day detail line and a progress step of
        // index/total. Completion follows only the record whose index equals total.
        assertEquals(List.of("2024-05-01 22:30:00 300 90 2 3", "2024-05-01 1", "50%",
                "2024-05-02 01:00:00 10 20 0 1", "2024-05-02 2", "100%", "sleep done"), got);
    }

    @Test
    public void origin3ReadsFromPosition1AndSumsHalfHours() throws Exception {
        // With page 2's seventh value at 3, the read uses opcode 45. The all-health test, with no
        // version set, reads origin with opcode 44.
        watch(-1, 0, 0, 0, 0, 0, 0, 3).readOriginDataFromDay(c -> { }, this, 1, 0, 3);
        assertArrayEquals(packet(45, 2, 1, 1, 0, 0, 3), last());
        // Rate 70, steps 0x2C,1 = 300, sport 5, high 120 and low 80.
        rec(45, 3, 1, 0xE8, 7, 5, 1, 10, 20, 0, 70, 0x2C, 1, 5, 0, 120, 80);
        rec(45, 3, 2, 0xE8, 7, 5, 1, 10, 25, 0, 0, 100, 0, 3, 0, 0, 0);
        rec(45, 3, 3, 0xE8, 7, 5, 1, 10, 30, 0, 90, 10, 0, 1, 0, 130, 90);
        String datePrefix = "2024-05-01 10:";
        // The 10:30 record closes the 10:00 half hour before its own detail line: steps 300 + 100
        // = 400 and sport 5 + 3 = 8. Rate, high and low stay at 70, 120 and 80 despite the zeros
        // in the 10:25 record. The last half hour is emitted only after the final record.
        assertEquals(List.of(datePrefix + "20:00 70 300 5 120 80", "1 2024-05-01 1/3", "33%",
                datePrefix + "25:00 0 100 3 0 0", "1 2024-05-01 2/3", "67%",
                "half " + datePrefix + "00:00 70 400 8 120 80", datePrefix + "30:00 90 10 1 130 90", "1 2024-05-01 3/3", "100%",
                "half " + datePrefix + "30:00 90 10 1 130 90", "done"), got);
    }

    @Test
    public void allHealthReadsSleepThenOrigin() throws Exception {
        watch(-1).readAllHealthData(this, 3);
        rec(43, 2, 1, 0xE8, 7, 5, 1, 22, 30, 0, 44, 1, 90, 0, 2, 3);
        // Only the sleep command has been written: origin is not requested while sleep records
        // remain.
        assertEquals(1, w.written.size());
        rec(43, 2, 2, 0xE8, 7, 5, 2, 1, 0, 0, 10, 0, 20, 0, 0, 1);
        // After the last sleep record, the origin read goes out with opcode 44.
        assertArrayEquals(packet(44, 2, 0, 1, 0, 0, 3), last());
        rec(44, 2, 1, 0xE8, 7, 5, 2, 8, 0, 0, 70, 9, 0, 1, 0, 0, 0);
        rec(44, 2, 2, 0xE8, 7, 5, 2, 8, 5, 0, 80, 1, 0, 1, 0, 0, 0);
        // The two sleep records report 5% and 10%, and the two origin records report 55% and 100%
        // (10 + 90 × 1/2, then all). The half hour averages rates 70 and 80 to 75 and sums steps 9
        // + 1 and sport 1 + 1. No per-day detail lines appear in this combined read.
        assertEquals(List.of("2024-05-01 22:30:00 300 90 2 3", "5%", "2024-05-02 01:00:00 10 20 0 1", "10%",
                "sleep done", "2024-05-02 08:00:00 70 9 1 0 0", "55%", "2024-05-02 08:05:00 80 1 1 0 0", "100%",
                "half 2024-05-02 08:00:00 75 10 2 0 0", "done", "100%"), got);
    }

    @Test
    public void spo2hOriginReadsBySetting() throws Exception {
        // Page-1 flag 10 enables the read. The setting's values appear in order in the command: 2,
        // 300 as 0x2C,1, true as 1, then 3.
        watch(10).readSpo2hOriginBySetting(c -> { }, this, new ReadOriginSetting(2, 300, true, 3));
        assertArrayEquals(packet(46, 2, 2, 0x2C, 1, 1, 3), last());
        // Oxygen 97, heart 60, breath 14. A single record of total 1 goes straight to 100% and
        // done without a detail line.
        rec(46, 1, 1, 0xE8, 7, 5, 1, 3, 0, 0, 97, 60, 14);
        assertEquals(List.of("2024-05-01 03:00:00 97 60 14", "100%", "done"), got);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    @Config(qualifiers = "xxhdpi")
    public void hrvOriginFeedsTheLorenzChart() throws Exception {
        // Page 2's first value enables the HRV read.
        watch(-1, 1).readHRVOrigin(c -> { }, this, 3);
        assertArrayEquals(packet(47, 2, 0, 1, 0, 0, 3), last());
        // RR intervals are 16-bit pairs from byte 6 on: 0x20,3 = 800, 0x52,3 = 850 and 0x0C,3 =
        // 780. The second record holds 0xE8,3 = 1000.
        rec(47, 2, 1, 0xE8, 7, 5, 1, 3, 0, 0, 0x20, 3, 0x52, 3, 0x0C, 3);
        rec(47, 2, 2, 0xE8, 7, 5, 1, 3, 1, 0, 0xE8, 3);
        assertEquals(List.of("2024-05-01 03:00:00 [800, 850, 780]", "50%", "2024-05-01 03:01:00 [1000]", "100%", "done"), got);
        LorenzChartView v = new LorenzChartView(w.context, null);
        FrameLayout f = new FrameLayout(w.context);
        f.addView(v);
        v.updateData(hrv);
        v.setDotSize(2);
        // Measured at 400 by 900 but laid out at 400 by 300; the assertion below expects layout
        // params height 300.
        f.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY));
        f.layout(0, 0, 400, 300);
        f.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
        assertEquals(300, v.getLayoutParams().height);
        // Circles are read from the view's private buffer canvas through reflection. LEGACY
        // graphics mode gives that canvas a Robolectric shadow that records draw calls.
        Field c = LorenzChartView.class.getDeclaredField("mBufferCanvas");
        c.setAccessible(true);
        assertEquals(3, shadowOf((Canvas) c.get(v)).getCirclePaintHistoryCount());
        // Radius 6 matches dot size 2 scaled by the xxhdpi density of 3.
        assertEquals(6, shadowOf((Canvas) c.get(v)).getDrawnCircle(0).radius, 0);
    }

    @Test
    public void ecgIdsDataAndDetect() throws Exception {
        // Page 2's second value enables ECG.
        VPOperateManager m = watch(-1, 0, 1);
        m.readECGId(c -> { }, new TimeData(2024, 5, 1, 0, 0, 0), EEcgDataType.AUTO, this);
        // The start time is written as year 0xE8,7, month, day, hour, minute and second, followed
        // by one more byte for the AUTO type.
        assertArrayEquals(packet(48, 2, 0xE8, 7, 5, 1, 0, 0, 0, 1), last());
        // Each id record holds one timestamp; the list is delivered once, after the second of the
        // two records.
        rec(48, 2, 1, 0xE8, 7, 5, 1, 8, 0, 0);
        rec(48, 2, 2, 0xE8, 7, 5, 1, 9, 30, 0);
        m.readECGData(c -> { }, new TimeData(2024, 5, 1, 9, 30, 0), EEcgDataType.AUTO, this);
        // The first field counts the signed 16-bit samples that follow: 0x10,0 = 16 and 0xF0,0xFF
        // = -16. The next record adds 0,1 = 256, and one callback delivers all three under the
        // requested start time.
        rec(49, 2, 1, 2, 0x10, 0, 0xF0, 0xFF);
        rec(49, 2, 2, 1, 0, 1);
        m.startDetectECG(c -> { }, true, this);
        // Idle lets the queued detect command be written before it is checked.
        w.idle();
        assertArrayEquals(packet(38, 1, 1), last());
        // ADC samples arrive on the BP read characteristic rather than as a command reply: 1,0 = 1
        // and 0xFE,0xFF = -2.
        w.send(VPProfile.BP_READ_UUID, new byte[]{1, 0, (byte) 0xFE, (byte) 0xFF});
        // Heart 72, HRV 40 and QT 0x90,1 = 400.
        w.reply(packet(38, 1, 1, 72, 40, 0x90, 1));
        m.stopDetectECG(c -> { }, true);
        assertArrayEquals(packet(38, 0, 1), last());
        assertEquals(List.of("ids [2024-05-01 08:00:00, 2024-05-01 09:30:00]", "2024-05-01 09:30:00 [16, -16, 256]",
                "adc [1, -2]", "true 72 40 400"), got);
    }

    @Test
    public void sportModelOriginEndsAtTotalZero() throws Exception {
        VPOperateManager m = watch(16);
        m.readSportModelOrigin(c -> { }, this);
        assertArrayEquals(packet(50, 2), last());
        rec(50, 1, 1, 0xE8, 7, 5, 1, 18, 0, 0, 120, 0x2C, 1, 40, 0);
        // A second read answered with total 0 reports done with no data or progress line.
        m.readSportModelOrigin(c -> { }, this);
        rec(50, 0, 0);
        assertEquals(List.of("2024-05-01 18:00:00 120 300 40", "100%", "done", "done"), got);
    }

    @Test
    public void multiAlarmReadFullDeleteAdd() throws Exception {
        // Page-1 flag 15 enables the multi-alarm commands.
        VPOperateManager m = watch(15);
        m.readAlarm2(c -> { }, this);
        for (int i = 1; i <= 20; i++) {
            // The first field, i, is what later identifies the alarm: get(4) below is the record
            // fed with i = 5, and its delete writes 5.
            rec(51, 20, i, i, 7, i, 0x1F, 1);
        }
        int n = w.written.size();
        m.addAlarm2(c -> { }, this, new Alarm2Setting(6, 0, 0, true));
        // With 20 alarms held, addAlarm2 writes nothing and reports ALARM_FULL.
        assertEquals(n, w.written.size());
        m.deleteAlarm2(c -> { }, this, m.getAlarm2List().get(4));
        assertArrayEquals(packet(51, 0, 5), last());
        // The clear reply drops the count to 19.
        w.reply(packet(51, 0, 1));
        m.addAlarm2(c -> { }, this, new Alarm2Setting(6, 0, 0, true));
        // The new alarm reuses 5, followed by hour 6, minute 0, then 0 and 1 from the setting.
        assertArrayEquals(packet(51, 1, 5, 6, 0, 0, 1), last());
        w.reply(packet(51, 1, 1));
        assertEquals(List.of("READ_SUCCESS 20", "ALARM_FULL 20", "CLEAR_SUCCESS 19", "SETTING_SUCCESS 20"), got);
        Alarm2Setting a = m.getAlarm2List().get(4);
        // The new alarm sits at position 4, and its flag is built from the device MAC and 5.
        assertEquals(FakeWatch.MAC + "-5 6:0", a.getMAFlag() + " " + a.getAlarmHour() + ":" + a.getAlarmMinute());
        // A null alarm throws instead of writing.
        assertThrows(NullPointerException.class, () -> m.deleteAlarm2(c -> { }, this, null));
    }
}
