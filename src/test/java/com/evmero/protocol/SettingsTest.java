/*
 * Checks the single-packet settings commands of VPOperateManager against a FakeWatch. Each test
 * turns on the needed function flag, calls a setting or read method and compares the packet
 * written last; where the watch answers, it compares the decoded result objects through their
 * toString. Packets are built from action names through VPProfileUtil.getOpcode, so the tests fix
 * the byte layout after the opcode, not the opcode values. A few tests cover packets the watch
 * sends on its own, routed to the find-phone, SOS and phone-control listeners.
 */
package com.evmero.protocol;

import static com.evmero.protocol.FakeWatch.packet;
import static com.evmero.protocol.model.enums.ECameraStatus.*;
import static com.evmero.protocol.model.enums.EFunctionStatus.*;
import static org.junit.Assert.*;

import com.evmero.protocol.listener.data.IDeviceControlPhone;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.profile.VPProfileUtil;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Result objects passed to the data listeners, in arrival order.
     */
    private final List<Object> got = new ArrayList<>();
    private FakeWatch w;
    private VPOperateManager m;

    @Before
    public void connect() throws Exception {
        w = new FakeWatch(false);
        w.connect();
        m = w.manager();
    }

    /** The two function pages, the flags at these places on (0-16 page 1, 17-22 page 2). */
    private void support(int... on) {
        byte[] p1 = p("function_support_oprate", 1, 1), p2 = p("function_support_oprate", 2, 1);
        // Flags 0 to 16 go to page 1 at byte 3 + i, and flags 17 to 22 to page 2 at byte 3 + (i -
        // 17); for example, 22 sets page 2 byte 8.
        for (int i : on) {
            (i < 17 ? p1 : p2)[3 + i % 17] = 1;
        }
        w.reply(p1);
        w.reply(p2);
    }

    /** A 20-byte packet of the action: its opcode, then the bytes. */
    private static byte[] p(String action, int... bytes) {
        int[] all = new int[bytes.length + 1];
        // The opcode is looked up from the action name and placed before the given bytes.
        all[0] = VPProfileUtil.getOpcode(action);
        System.arraycopy(bytes, 0, all, 1, bytes.length);
        return packet(all);
    }

    /** Checks the packet the last command wrote. */
    private void sent(byte[] expected) {
        // Idle first so the queued write has happened.
        w.idle();
        assertArrayEquals(expected, w.written.get(w.written.size() - 1));
    }

    private void got(String expected) {
        assertEquals(expected, got.toString());
    }

    @Test
    public void camera() {
        // Page-1 flag 5 enables the camera.
        support(5);
        m.startCamera(c -> { }, got::add);
        sent(p("take_photo_oprate", 1));
        // The open reply 1,1 decodes to OPEN_SUCCESS and the watch-side shutter packet to
        // TAKEPHOTO; below, the close reply 0,0 decodes to CLOSE_FAIL.
        w.reply(p("take_photo_oprate", 1, 1));
        w.reply(p("device_take_photo_oprate", 1));
        m.stopCamera(c -> { }, got::add);
        sent(p("take_photo_oprate", 0));
        w.reply(p("take_photo_oprate", 0, 0));
        assertEquals(List.of(OPEN_SUCCESS, TAKEPHOTO, CLOSE_FAIL), got);
    }

    @Test
    public void alarm() {
        // No flag is set for alarms. The setting writes 1, the count 2, then hour, minute and 1 or
        // 0 for each alarm; it gets no reply, so only the read result reaches got.
        m.settingAlarm(c -> { }, got::add, List.of(new AlarmSetting(7, 30, true), new AlarmSetting(22, 5, false)));
        sent(p("alarm_oprate", 1, 2, 7, 30, 1, 22, 5, 0));
        m.readAlarm(c -> { }, got::add);
        sent(p("alarm_oprate", 2));
        w.reply(p("alarm_oprate", 2, 1, 1, 6, 45, 1));
        got("[AlarmData{success=true, alarmSettingList=[AlarmSetting{hour=6, minute=45, isOpen=true}]}]");
    }

    @Test
    public void longSeat() {
        support(6);
        // Values go out in constructor order, with true as 1.
        m.settingLongSeat(c -> { }, new LongSeatSetting(10, 0, 18, 30, 60, true), got::add);
        sent(p("long_seat_oprate", 1, 10, 0, 18, 30, 60, 1));
        m.readLongSeat(c -> { }, got::add);
        sent(p("long_seat_oprate", 2));
        w.reply(p("long_seat_oprate", 2, 1, 9, 5, 17, 0, 45, 0));
        got("[LongSeatData{success=true, longSeatSetting=LongSeatSetting{startHour=9, startMiute=5, endHour=17, "
                + "endMinute=0, threshold=45, isOpen=false}}]");
    }

    @Test
    public void language() {
        m.settingDeviceLanguage(c -> { }, got::add, ELanguage.ENGLISH);
        // ENGLISH is written as 2, and the reply's 2 decodes back to ENGLISH.
        sent(p("change_watch_language_oprate", 1, 2));
        w.reply(p("change_watch_language_oprate", 1, 1, 2));
        got("[LanguageData{success=true, language=ENGLISH}]");
    }

    @Test
    public void nightTurnWrist() {
        support(7);
        // The on/off overload writes only the flag. The overloads with times append start and end
        // as seven bytes each: two-byte year, month, day, hour, minute, second.
        m.settingNightTurnWriste(c -> { }, got::add, true);
        sent(p("night_turn_opeate", 1, 1));
        m.settingNightTurnWriste(c -> { }, got::add, true, new TimeData(0, 0, 0, 22, 0, 0), new TimeData(0, 0, 0, 7, 30, 0));
        sent(p("night_turn_opeate", 1, 1, 0, 0, 0, 0, 22, 0, 0, 0, 0, 0, 0, 7, 30, 0));
        m.settingNightTurnWriste(c -> { }, got::add, new NightTurnWristSetting(false, new TimeData(0, 0, 0, 23, 0, 0), new TimeData(0, 0, 0, 6, 0, 0)));
        sent(p("night_turn_opeate", 1, 0, 0, 0, 0, 0, 23, 0, 0, 0, 0, 0, 0, 6, 0, 0));
        m.readNightTurnWriste(c -> { }, got::add);
        sent(p("night_turn_opeate", 2));
        w.reply(p("night_turn_opeate", 2, 1, 1, 0, 0, 0, 0, 21, 15, 0, 0, 0, 0, 0, 8, 0, 0));
        got("[NightTurnWristeData{success=true, nightTurnWristSetting=NightTurnWristSetting{isOpen=true, "
                + "startTime=0000-00-00 21:15:00, endTime=0000-00-00 08:00:00}}]");
    }

    @Test
    public void customSetting() {
        EFunctionStatus o = SUPPORT_OPEN, c = SUPPORT_CLOSE;
        // After 1 for the leading true, each SUPPORT_OPEN is written as 2 and each SUPPORT_CLOSE
        // as 3, with the plain 4 written as is.
        m.changeCustomSetting(r -> { }, got::add, new CustomSetting(true, o, c, o, c, o, c, o, c, o, 4, c, o, c, o, c));
        sent(p("custom_setting_oprate", 1, 1, 2, 3, 2, 3, 2, 3, 2, 3, 2, 4, 3, 2, 3, 2, 3));
        m.readCustomSetting(r -> { }, got::add);
        sent(p("custom_setting_oprate", 2));
        // Only three decoded fields are checked; the reply's 3 and 2 come back as SUPPORT_CLOSE
        // and SUPPORT_OPEN.
        w.reply(p("custom_setting_oprate", 2, 1, 0, 1, 3, 2));
        CustomSettingData d = (CustomSettingData) got.get(0);
        assertEquals(List.of(true, c, o), List.of(d.is24Hour(), d.getMetricSystem(), d.getAutoHeartDetect()));
    }

    @Test
    public void findDevice() {
        support(8);
        m.settingFindDevice(c -> { }, got::add, true);
        sent(p("find_watch_by_phon_oprate", 1, 1));
        m.readFindDevice(c -> { }, got::add);
        sent(p("find_watch_by_phon_oprate", 2));
        w.reply(p("find_watch_by_phon_oprate", 2, 1, 1));
        got("[FindDeviceData{success=true, isOpen=true}]");
    }

    @Test
    public void heartWarning() {
        support(9);
        m.settingHeartWarning(c -> { }, got::add, new HeartWaringSetting(120, 50, true));
        // The open flag is written before high 120 and low 50, although the constructor takes it
        // last.
        sent(p("heart_waring_oprate", 1, 1, 120, 50));
        m.readHeartWarning(c -> { }, got::add);
        sent(p("heart_waring_oprate", 2));
        w.reply(p("heart_waring_oprate", 2, 1, 0, 130, 40));
        got("[HeartWaringData{success=true, heartWaringSetting=HeartWaringSetting{isOpen=false, heartHigh=130, heartLow=40}}]");
    }

    @Test
    public void watchSentPackets() {
        m.settingFindPhoneListener(() -> got.add("find"));
        m.settingSOSListener(() -> got.add("sos"));
        m.settingDeviceControlPhone(new IDeviceControlPhone() {
            public void mutePhone() {
                got.add("mute");
            }

            public void rejectPhone() {
                got.add("reject");
            }
        });
        // No command is sent: each packet below comes from the watch and goes to its listener,
        // with phone control 1 calling mute and 0 calling reject.
        w.reply(p("device_find_phone_oprate", 1));
        w.reply(p("device_sos_oprate", 1));
        w.reply(p("device_control_phone_oprate", 1));
        w.reply(p("device_control_phone_oprate", 0));
        got("[find, sos, mute, reject]");
    }

    @Test
    public void phoneAndClearWritten() {
        m.offhookOrIdlePhone(got::add);
        sent(p("offhook_idle_phone_oprate", 1));
        m.clearDeviceData(got::add);
        sent(p("clear_device_data_oprate", 1));
        // Neither command gets a reply; got holds the 0 that each callback receives.
        got("[0, 0]");
    }

    @Test
    public void women() {
        // 2023 has no February 29, so the setting is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new WomenSetting(EWomenStatus.MENSES, 5, 28, new TimeData(2023, 2, 29, 0, 0, 0)));
        support(13);
        m.settingWomenState(c -> { }, got::add, new WomenSetting(EWomenStatus.MOTHER, 5, 28,
                new TimeData(2024, 1, 2, 0, 0, 0), ESex.WOMEN, new TimeData(2024, 3, 4, 0, 0, 0)));
        // MOTHER is written as 4, then 5 and 28, the first date in seven bytes, 1 for WOMEN and
        // the second date.
        sent(p("women_mense_setting_oprate", 1, 4, 5, 28, 0xE8, 7, 1, 2, 0, 0, 0, 1, 0xE8, 7, 3, 4, 0, 0, 0));
        m.readWomenState(c -> { }, got::add);
        sent(p("women_mense_setting_oprate", 2));
        // The status byte 1 decodes to MENSES.
        w.reply(p("women_mense_setting_oprate", 2, 1, 1, 6, 30, 0xE8, 7, 5, 6, 0, 0, 0));
        got("[WomenData{success=true, womenStatus=MENSES, menseLength=6, menesInterval=30, "
                + "menesLasterday=2024-05-06 00:00:00}]");
    }

    @Test
    public void countDown() {
        support(14);
        m.settingCountDown(c -> { }, new CountDownSetting(300, true), got::add);
        // 300 seconds is written as 44,1 little-endian, then true as 1; the reply's 0x58,2 reads
        // back as 600.
        sent(p("count_down_oprate", 1, 44, 1, 1));
        m.readCountDown(c -> { }, got::add);
        sent(p("count_down_oprate", 2));
        w.reply(p("count_down_oprate", 2, 1, 0x58, 2, 0));
        got("[CountDownData{success=true, countDownSetting=CountDownSetting{second=600, isOpen=false}}]");
    }

    @Test
    public void sportModel() {
        support(16);
        m.startSportModel(c -> { }, got::add);
        sent(p("sport_model_openclose_oprate", 1));
        m.stopSportModel(c -> { }, got::add);
        sent(p("sport_model_openclose_oprate", 0));
        m.readSportModelState(c -> { }, got::add);
        sent(p("sport_model_openclose_oprate", 2));
        w.reply(p("sport_model_openclose_oprate", 2, 1, 1));
        got("[SportModelStateData{success=true, isOpen=true}]");
    }

    @Test
    public void screen() {
        // Flags 19, 20 and 21 set page 2 bytes 5, 6 and 7.
        support(19, 20, 21);
        m.settingScreenLight(c -> { }, got::add, new ScreenSetting(22, 0, 7, 0, 1, 4));
        // Screen-light values go out in constructor order.
        sent(p("screen_ligth_oprate", 1, 22, 0, 7, 0, 1, 4));
        m.readScreenLight(c -> { }, got::add);
        sent(p("screen_ligth_oprate", 2));
        w.reply(p("screen_ligth_oprate", 2, 1, 23, 30, 6, 0, 2, 5));
        m.settingScreenStyle(c -> { }, got::add, 3);
        sent(p("screen_style_oprate", 1, 3));
        m.readScreenStyle(c -> { }, got::add);
        sent(p("screen_style_oprate", 2));
        w.reply(p("screen_style_oprate", 2, 1, 2));
        m.setScreenLightTime(c -> { }, got::add, 15);
        sent(p("screen_ligth_time_oprate", 1, 15));
        m.readScreenLightTime(c -> { }, got::add);
        sent(p("screen_ligth_time_oprate", 2));
        w.reply(p("screen_ligth_time_oprate", 2, 1, 10));
        got("[ScreenLightData{success=true, screenSetting=ScreenSetting{startHour=23, startMinute=30, endHour=6, "
                + "endMinute=0, level=2, otherLevel=5}}, ScreenStyleData{success=true, style=2}, "
                + "ScreenLightTimeData{success=true, time=10}]");
    }

    @Test
    public void checkWear() {
        support(22);
        // Flag 22, set above, enables the check-wear setting, written as 1 for true.
        m.setttingCheckWear(c -> { }, got::add, new CheckWearSetting(true));
        sent(p("check_wear_oprate", 1, 1));
        w.reply(p("check_wear_oprate", 1, 1, 1));
        got("[CheckWearData{success=true, isOpen=true}]");
    }
}
