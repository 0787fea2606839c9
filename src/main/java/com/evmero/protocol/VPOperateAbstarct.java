/*
 * Builds the watch's command packets and writes them over one Bluetooth characteristic. Each
 * public method turns its arguments or a settings model into a Packet. A Packet is a zero-filled
 * 20-byte array whose first two bytes are the action's opcode and the operation; fields are then
 * appended in sequence and the array is handed to sendOrder, while commands with no fields go
 * through send. Fields is the reading side: VPOperateListener uses it to walk a reply's bytes in
 * the same order and widths that Packet writes them. Multi-byte numbers are little-endian in both
 * directions, and mContext is only carried here, never read.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EBPDetectModel;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.BpSetting;
import com.evmero.protocol.model.settings.BreathBreakRemindSetting;
import com.evmero.protocol.model.settings.CheckWearSetting;
import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSetting;
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.model.settings.WomenSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpContentUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

/**
 * Every command the manager sends. A command is one 20-byte packet: byte 0 the action's opcode
 * (VPProfileUtil), byte 1 the operation, then the fields in the order the model declares them.
 * The replies are parsed by VPOperateListener with {@link Fields}.
 */
public class VPOperateAbstarct {
    /**
     * Byte 1 of a packet: 1 set/start/open, 2 read, 0 stop/close/off.
     */
    public static final int OP_STOP = 0;
    /**
     * Packet stores the operation with a byte cast and Fields.op reads it back masked to 0-255, so
     * these three values round-trip unchanged.
     */
    public static final int OP_SET = 1;
    public static final int OP_READ = 2;

    /**
     * The application context, set by VPOperateFactory.
     */
    protected Context mContext;

    /**
     * The count, then each alarm's hour, minute and switch; at most 5 alarms fit in a packet.
     */
    public void settingAlarm(BluetoothClient client, String mac, BleWriteResponse response, List<AlarmSetting> datas) {
        // The count byte comes first, then 3 bytes per alarm, so five alarms take 2 + 1 + 5×3 = 18
        // bytes. A sixth alarm would push u8 to index 20 and throw ArrayIndexOutOfBoundsException
        // before anything is written. An empty list sends only the count 0.
        Packet packet = new Packet("alarm_oprate", OP_SET).u8(datas.size());
        for (AlarmSetting alarm : datas) {
            packet.u8(alarm.getHour()).u8(alarm.getMinute()).bool(alarm.isOpen());
        }
        sendOrder(client, mac, response, packet.bytes());
    }

    public void readAlarm(BluetoothClient client, String mac, BleWriteResponse response) {
        // A read carries no fields; the alarms come back in a reply that onAlarm unpacks as a
        // count followed by hour, minute and switch triples.
        send(client, mac, response, "alarm_oprate", OP_READ);
    }

    public void settingAllset(BluetoothClient client, String mac, BleWriteResponse response, AllSetSetting allSetSetting) {
        // Setting oprate 1 is a read (VPOperateManager.readSpo2hAutoDetect); the fields go along as
        // declared either way.
        int op = allSetSetting.getOprate() == 1 ? OP_READ : OP_SET;
        // Bytes 2 to 8 hold the type ordinal, start hour, start minute, end hour, end minute,
        // oprate and isOpen. Example: oprate 1 gives byte 1 = 2 while byte 7 still carries 1.
        // getIsOpen is written with u8, not bool, so its number goes out as given.
        sendOrder(client, mac, response, new Packet("all_setting_oprate", op)
                .u8(allSetSetting.getType().ordinal()).u8(allSetSetting.getStartHour()).u8(allSetSetting.getStartMinute())
                .u8(allSetSetting.getEndHour()).u8(allSetSetting.getEndMinute()).u8(allSetSetting.getOprate())
                .u8(allSetSetting.getIsOpen()).bytes());
    }

    public void cancelAngioAdjust(BluetoothClient client, String mac, BleWriteResponse response, BpSetting bpSetting) {
        // Cancel and set share bpPacket and differ only in byte 1: 0 here and 1 in
        // settingDetectBP. The device tells them apart by the operation, and the BpSetting fields
        // travel in both.
        sendOrder(client, mac, response, bpPacket(OP_STOP, bpSetting));
    }

    public void readDetectBp(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "bp_model_setting_oprate", OP_READ);
    }

    public void settingDetectBP(BluetoothClient client, String mac, BleWriteResponse response, BpSetting bpSetting) {
        sendOrder(client, mac, response, bpPacket(OP_SET, bpSetting));
    }

    /**
     * The blood-pressure mode packet: BpSetting's fields in order.
     */
    private byte[] bpPacket(int op, BpSetting bpSetting) {
        // From byte 2 the fields are the private-mode switch, high pressure, low pressure and the
        // angio-adjust switch; onBpSetting reads a reply back in this same order.
        return new Packet("bp_model_setting_oprate", op).bool(bpSetting.isOpenPrivateModel())
                .u8(bpSetting.getHighPressure()).u8(bpSetting.getLowPressure()).bool(bpSetting.isAngioAdjuster()).bytes();
    }

    public void startDetectBP(BluetoothClient client, String mac, BleWriteResponse response, EBPDetectModel mode) {
        // The mode goes as its EBPDetectModel ordinal in byte 2, so the enum's order is part of
        // the wire format; stopDetectBP sends the same byte with operation 0.
        sendOrder(client, mac, response, new Packet("bp_oprate", OP_SET).u8(mode.ordinal()).bytes());
    }

    public void stopDetectBP(BluetoothClient client, String mac, BleWriteResponse response, EBPDetectModel mode) {
        sendOrder(client, mac, response, new Packet("bp_oprate", OP_STOP).u8(mode.ordinal()).bytes());
    }

    public void startDetectBreath(BluetoothClient client, String mac, BleWriteResponse response) {
        // Start and stop differ only in byte 1 (1 or 0), and neither carries fields; the readings
        // come back through onBreath.
        send(client, mac, response, "breath_read_oprate", OP_SET);
    }

    public void stopDetectBreath(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "breath_read_oprate", OP_STOP);
    }

    public void clearDeviceData(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "clear_device_data_oprate", OP_SET);
    }

    public void disconnectDevice(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "disconnect_oprate", OP_STOP);
    }

    public void offhookOrIdlePhone(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "offhook_idle_phone_oprate", OP_SET);
    }

    public void settingDeviceLanguage(BluetoothClient client, String mac, BleWriteResponse response, ELanguage language) {
        // The language goes out as its ELanguage ordinal. onLanguage maps the reply byte back
        // through the same ordinal table, and an out-of-range value becomes UNKNOW.
        sendOrder(client, mac, response, new Packet("change_watch_language_oprate", OP_SET).u8(language.ordinal()).bytes());
    }

    public void setttingCheckWear(BluetoothClient client, String mac, BleWriteResponse response, CheckWearSetting setting) {
        sendOrder(client, mac, response, new Packet("check_wear_oprate", OP_SET).bool(setting.isOpen()).bytes());
    }

    public void readCountDownSetting(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "count_down_oprate", OP_READ);
    }

    public void settingCountDownSetting(BluetoothClient client, String mac, BleWriteResponse response, CountDownSetting countDownSetting) {
        // The seconds take two bytes, low byte first: 90 seconds goes out as 0x5A, 0x00 in bytes
        // 2-3, followed by the switch in byte 4. Values above 65535 lose their high bits.
        sendOrder(client, mac, response, new Packet("count_down_oprate", OP_SET)
                .u16(countDownSetting.getSecond()).bool(countDownSetting.isOpen()).bytes());
    }

    /**
     * CustomSetting's fields in its order: the 24-hour switch, the switches by ordinal, the skin
     * level between skin and autoHrv.
     */
    public void changeCustomSetting(BluetoothClient client, String mac, BleWriteResponse response, CustomSetting customSetting) {
        // These 16 field bytes end the packet at byte 17, and each enum switch travels as its
        // ordinal. onCustomSetting expects the reply in this order behind a leading status byte.
        sendOrder(client, mac, response, new Packet("custom_setting_oprate", OP_SET).bool(customSetting.is24Hour())
                .u8(customSetting.getMetricSystem().ordinal()).u8(customSetting.getAutoHeartDetect().ordinal())
                .u8(customSetting.getAutoBpDetect().ordinal()).u8(customSetting.getSportOverRemain().ordinal())
                .u8(customSetting.getVoiceBpHeart().ordinal()).u8(customSetting.getFindPhoneUi().ordinal())
                .u8(customSetting.getSecondsWatch().ordinal()).u8(customSetting.getLowSpo2hRemain().ordinal())
                .u8(customSetting.getSkin().ordinal()).u8(customSetting.getSkinLevel())
                .u8(customSetting.getAutoHrv().ordinal()).u8(customSetting.getAutoIncall().ordinal())
                .u8(customSetting.getDisconnectRemind().ordinal()).u8(customSetting.getSOS().ordinal())
                .u8(customSetting.getPpg().ordinal()).bytes());
    }

    public void readCustomSetting(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "custom_setting_oprate", OP_READ);
    }

    public void readSocialMsg(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "device_msg_oprate", OP_READ);
    }

    /**
     * Writes VpContentUtil's packets of the message in order; the response hears each write. A
     * contact length of 0 picks the one-packet forms and any other the list forms: VpContentUtil
     * reads 0 as "not specified" (getSocailListByte then cuts the title to the single-packet
     * 12 bytes), and its list forms need a packet count for the name (with 0 getSmsListByte
     * sends no name packet and getPhoneListByte no packet at all).
     */
    public void sendSocialMsgContent(BluetoothClient client, String mac, BleWriteResponse response, ContentSetting contentSetting) {
        List<byte[]> packets;
        try {
            // The setting's runtime class picks the encoder. Anything that is neither phone nor
            // SMS is cast to ContentSocailSetting, and a ClassCastException there is caught below
            // like any encoder failure.
            if (contentSetting instanceof ContentPhoneSetting) {
                ContentPhoneSetting phone = (ContentPhoneSetting) contentSetting;
                packets = phone.getContactLength() == 0 ? VpContentUtil.getPhoneOneByte(phone) : VpContentUtil.getPhoneListByte(phone);
            } else if (contentSetting instanceof ContentSmsSetting) {
                ContentSmsSetting sms = (ContentSmsSetting) contentSetting;
                packets = sms.getContactLength() == 0 ? VpContentUtil.getSmsOneByte(sms) : VpContentUtil.getSmsListByte(sms);
            } else {
                packets = VpContentUtil.getSocailListByte((ContentSocailSetting) contentSetting);
            }
        } catch (Exception e) {
            // On any failure nothing at all is written and response is never invoked; the error is
            // only logged.
            VPLogger.e("sendSocialMsgContent: " + e);
            return;
        }
        // Each packet is a separate client.write with the same response, issued in list order, so
        // a three-packet message produces three write callbacks.
        for (byte[] packet : packets) {
            sendOrder(client, mac, response, packet);
        }
    }

    /**
     * FunctionSocailMsgData's switches in declared order, each by its EFunctionStatus ordinal.
     */
    public void settingSocialMsg(BluetoothClient client, String mac, BleWriteResponse response, FunctionSocailMsgData data) {
        // Sixteen switches, one byte each, fill bytes 2-17. onSocialMsg reads them back in this
        // same order, so the two lists must change together.
        EFunctionStatus[] switches = {data.getPhone(), data.getMsg(), data.getWechat(), data.getQq(), data.getSina(),
                data.getFacebook(), data.getTwitter(), data.getFlickr(), data.getLinkin(), data.getWhatsapp(), data.getLine(),
                data.getInstagram(), data.getSnapchat(), data.getSkype(), data.getGmail(), data.getOther()};
        Packet packet = new Packet("device_msg_oprate", OP_SET);
        for (EFunctionStatus status : switches) {
            packet.u8(status.ordinal());
        }
        sendOrder(client, mac, response, packet.bytes());
    }

    public void readDrinkData(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "drink_oprate", OP_READ);
    }

    /**
     * isAlgorithm becomes byte 2 as 1 or 0. stopDetectECG sends the same flag with operation 0,
     * and onEcgDetect parses the replies.
     */
    public void startDetectECG(BluetoothClient client, String mac, BleWriteResponse response, boolean isAlgorithm) {
        sendOrder(client, mac, response, new Packet("ecg_data_app_detect_oprate", OP_SET).bool(isAlgorithm).bytes());
    }

    public void stopDetectECG(BluetoothClient client, String mac, BleWriteResponse response, boolean isAlgorithm) {
        sendOrder(client, mac, response, new Packet("ecg_data_app_detect_oprate", OP_STOP).bool(isAlgorithm).bytes());
    }

    public void startDetectFatigue(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "fatigue_read_oprate", OP_SET);
    }

    public void stopDetectFatigue(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "fatigue_read_oprate", OP_STOP);
    }

    public void readFindDevice(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "find_watch_by_phon_oprate", OP_READ);
    }

    public void settingFindDevice(BluetoothClient client, String mac, BleWriteResponse response, boolean isOn) {
        sendOrder(client, mac, response, new Packet("find_watch_by_phon_oprate", OP_SET).bool(isOn).bytes());
    }

    public void startGsensorSport(BluetoothClient client, String mac, BleWriteResponse response) {
        // The gsensor stream shares onSport with the step reads, so its replies arrive through the
        // sport listener in the same three-counter layout.
        send(client, mac, response, "head_gsensor", OP_SET);
    }

    public void stopGsensorSport(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "head_gsensor", OP_STOP);
    }

    public void startDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "heart_read_oprate", OP_SET);
    }

    public void stopDetectHeart(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "heart_read_oprate", OP_STOP);
    }

    public void readHeartWarning(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "heart_waring_oprate", OP_READ);
    }

    public void settingHeartWarning(BluetoothClient client, String mac, BleWriteResponse response, HeartWaringSetting heartWaringSetting) {
        // The wire order is switch, high, low, which is why onHeartWaring reads the switch first.
        sendOrder(client, mac, response, new Packet("heart_waring_oprate", OP_SET).bool(heartWaringSetting.isOpen())
                .u8(heartWaringSetting.getHeartHigh()).u8(heartWaringSetting.getHeartLow()).bytes());
    }

    public void readLongSeat(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "long_seat_oprate", OP_READ);
    }

    public void settingLongSeat(BluetoothClient client, String mac, BleWriteResponse response, LongSeatSetting longSeatSetting) {
        // Six bytes from byte 2: start hour and minute, end hour and minute, threshold, then the
        // switch. onLongSeat rebuilds a LongSeatSetting from the reply in this order.
        sendOrder(client, mac, response, new Packet("long_seat_oprate", OP_SET)
                .u8(longSeatSetting.getStartHour()).u8(longSeatSetting.getStartMiute())
                .u8(longSeatSetting.getEndHour()).u8(longSeatSetting.getEndMinute())
                .u8(longSeatSetting.getThreshold()).bool(longSeatSetting.isOpen()).bytes());
    }

    public void readNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "night_turn_opeate", OP_READ);
    }

    /**
     * The old form: the switch alone, the window left zero.
     */
    public void settingNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response, boolean isOn) {
        sendOrder(client, mac, response, new Packet("night_turn_opeate", OP_SET).bool(isOn).bytes());
    }

    public void settingNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response, boolean isOn, TimeData startTime, TimeData endTime) {
        settingNightTurnWrist(client, mac, response, new NightTurnWristSetting(isOn, startTime, endTime));
    }

    public void settingNightTurnWrist(BluetoothClient client, String mac, BleWriteResponse response, NightTurnWristSetting nightTurnWristSetting) {
        // Bytes 2-16 hold the switch and then two 7-byte times, each a two-byte year followed by
        // month, day, hour, minute and second.
        sendOrder(client, mac, response, new Packet("night_turn_opeate", OP_SET).bool(nightTurnWristSetting.isOpen())
                .time(nightTurnWristSetting.getStartTime()).time(nightTurnWristSetting.getEndTime()).bytes());
    }

    public void syncPersonInfo(BluetoothClient client, String mac, BleWriteResponse response, PersonInfoData data) {
        // Height and age are single bytes, so a height of 300 would go out as 44. Weight is two
        // bytes with the low byte first, so 70 becomes 0x46, 0x00.
        sendOrder(client, mac, response, new Packet("person_info_oprate", OP_SET).u8(data.getSex().ordinal())
                .u8(data.getHeight()).u16(data.getWeight()).u8(data.getAge()).bytes());
    }

    /**
     * Fields: the password (4 bytes, zero-padded), the time flag, then the time to set: the given
     * setting's, else the phone's now when isTimeStamp; flag 0 and no time when neither.
     */
    public void confirmDevicePwd(BluetoothClient client, String mac, BleWriteResponse response, String pwd, boolean isTimeStamp, DeviceTimeSetting deviceTimeSetting) {
        Packet packet = pwdPacket("pwd_comfirm_oprate", pwd);
        // A given DeviceTimeSetting takes precedence over isTimeStamp. The flag is 0 only when
        // both are absent, and then the packet's last field is byte 6.
        if (deviceTimeSetting != null) {
            packet.bool(true).time(deviceTimeSetting.getTimeData());
        } else if (isTimeStamp) {
            Calendar now = Calendar.getInstance();
            // Calendar.MONTH counts from 0, hence the +1: March is 2 in Calendar and goes out as
            // 3. The values come from the phone's default time zone.
            packet.bool(true).time(new TimeData(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                    now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)));
        } else {
            packet.bool(false);
        }
        sendOrder(client, mac, response, packet.bytes());
    }

    /**
     * Fields: the new password (4 bytes).
     */
    public void modifyDeivcePwd(BluetoothClient client, String mac, BleWriteResponse response, String pwd) {
        sendOrder(client, mac, response, pwdPacket("pwd_modify_oprate", pwd).bytes());
    }

    /**
     * A set packet starting with the password as 4 bytes of text, zero-padded.
     */
    private static Packet pwdPacket(String action, String pwd) {
        Packet packet = new Packet(action, OP_SET);
        // The four slots take UTF-8 bytes, not characters. "12" gives '1', '2', 0, 0, and "123456"
        // keeps only its first four bytes. A character that encodes to several bytes can be cut in
        // the middle.
        byte[] text = pwd.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 4; i++) {
            packet.u8(i < text.length ? text[i] : 0);
        }
        return packet;
    }

    public void enterOad(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "enter_oad_oprate", OP_SET);
    }

    public void readBattery(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "read_battery_oprate", OP_READ);
    }

    public void readSportStep(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "read_current_sport_oprate", OP_READ);
    }

    public void readSportStepWithSportmodel(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "read_current_sport_sportmodel_oprate", OP_READ);
    }

    public void readScreenLight(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "screen_ligth_oprate", OP_READ);
    }

    public void settingScreenLight(BluetoothClient client, String mac, BleWriteResponse response, ScreenSetting screenSetting) {
        // Six bytes from byte 2: start hour and minute, end hour and minute, then the two levels.
        // onScreenLight reads them back in this order.
        sendOrder(client, mac, response, new Packet("screen_ligth_oprate", OP_SET)
                .u8(screenSetting.getStartHour()).u8(screenSetting.getStartMinute())
                .u8(screenSetting.getEndHour()).u8(screenSetting.getEndMinute())
                .u8(screenSetting.getLevel()).u8(screenSetting.getOtherLevel()).bytes());
    }

    public void readScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "screen_ligth_time_oprate", OP_READ);
    }

    public void settingScreenLightTime(BluetoothClient client, String mac, BleWriteResponse response, int time) {
        // The time is a single byte, so only 0-255 survive the cast.
        sendOrder(client, mac, response, new Packet("screen_ligth_time_oprate", OP_SET).u8(time).bytes());
    }

    public void readScreenStyle(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "screen_style_oprate", OP_READ);
    }

    public void settingScreenStyle(BluetoothClient client, String mac, BleWriteResponse response, int style) {
        sendOrder(client, mac, response, new Packet("screen_style_oprate", OP_SET).u8(style).bytes());
    }

    public void readSBBR(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "spo2h_breath_break_remind_oprate", OP_READ);
    }

    public void settingSBBR(BluetoothClient client, String mac, BleWriteResponse response, BreathBreakRemindSetting remindSetting) {
        sendOrder(client, mac, response, new Packet("spo2h_breath_break_remind_oprate", OP_SET).bool(remindSetting.isOpen()).bytes());
    }

    public void readSportModelState(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "sport_model_openclose_oprate", OP_READ);
    }

    public void startSportModel(BluetoothClient client, String mac, BleWriteResponse response) {
        // Read, start and stop all use one action and differ only in byte 1; onSportModelState
        // reads the on/off state from the reply.
        send(client, mac, response, "sport_model_openclose_oprate", OP_SET);
    }

    public void stopSportModel(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "sport_model_openclose_oprate", OP_STOP);
    }

    public void startCamera(BluetoothClient client, String mac, BleWriteResponse response) {
        // The reply's byte 1 tells onCamera whether it answers this start or the stop below.
        send(client, mac, response, "take_photo_oprate", OP_SET);
    }

    public void stopCamera(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "take_photo_oprate", OP_STOP);
    }

    public void readWomenState(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "women_mense_setting_oprate", OP_READ);
    }

    /**
     * The fields in WomenSetting's order, leaving out those the form left null (the status tells
     * the watch which follow).
     */
    public void settingWomenState(BluetoothClient client, String mac, BleWriteResponse response, WomenSetting womenSetting) {
        // The status ordinal, length, interval and a 7-byte date fill bytes 2-11. A baby sex adds
        // 8 more bytes and takes the packet up to its last byte, 19.
        Packet packet = new Packet("women_mense_setting_oprate", OP_SET).u8(womenSetting.getWomenStatus().ordinal())
                .u8(womenSetting.getMenseLength()).u8(womenSetting.getMenesInterval()).time(womenSetting.getMenesLasterday());
        if (womenSetting.getBabySex() != null) {
            packet.u8(womenSetting.getBabySex().ordinal()).time(womenSetting.getBabyBirthday());
        }
        if (womenSetting.getConfinementDay() != null) {
            packet.time(womenSetting.getConfinementDay());
        }
        sendOrder(client, mac, response, packet.bytes());
    }

    public void startDetectSPO2H(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "spo2h_read_oprate", OP_SET);
    }

    public void stopDetectSPO2H(BluetoothClient client, String mac, BleWriteResponse response) {
        send(client, mac, response, "spo2h_read_oprate", OP_STOP);
    }

    /**
     * Writes raw bytes as they are.
     */
    public void sendOrder(BluetoothClient client, String mac, BleWriteResponse response, byte[] value) {
        // Every command goes to this one service and characteristic. response hears only whether
        // the write went through; the watch's answer arrives separately and is parsed in
        // VPOperateListener.
        client.write(mac, VPProfile.BATTERY_SERVICE_UUID, VPProfile.BATTERY_WRITE_UUID, value, response);
    }

    /**
     * Writes one packet of the action with the operation and no fields.
     */
    protected void send(BluetoothClient client, String mac, BleWriteResponse response, String action, int op) {
        // Only bytes 0 and 1 are set, and bytes 2-19 stay zero.
        sendOrder(client, mac, response, new Packet(action, op).bytes());
    }

    /**
     * A command being built: fields follow byte 1 in the order they are added.
     */
    public static class Packet {
        /**
         * Java zero-fills the array, so unused trailing bytes go out as 0 and every command is
         * exactly 20 bytes long.
         */
        private final byte[] bytes = new byte[20];
        /**
         * This is the next write index, starting past the opcode and operation. A write at index
         * 20 throws ArrayIndexOutOfBoundsException, which caps the fields at 18 bytes.
         */
        private int pos = 2;

        public Packet(String action, int op) {
            // The action name is looked up in VPProfileUtil; the same name string is what
            // VPOperateListener.listener switches on for the reply.
            bytes[0] = VPProfileUtil.getOpcode(action);
            bytes[1] = (byte) op;
        }

        public Packet u8(int value) {
            // The cast keeps the low 8 bits: 255 goes out as 0xFF, 256 as 0, and -1 as 0xFF.
            bytes[pos++] = (byte) value;
            return this;
        }

        public Packet u16(int value) {
            // Little-endian: 300 (0x012C) becomes 0x2C then 0x01, and bits above 16 are dropped.
            return u8(value).u8(value >> 8);
        }

        public Packet bool(boolean value) {
            return u8(value ? 1 : 0);
        }

        public Packet time(TimeData time) {
            // Seven bytes: the year low then high, then month, day, hour, minute and second.
            // Fields.time reads them back in the same order, and a null time throws
            // NullPointerException.
            return u16(time.getYear()).u8(time.getMonth()).u8(time.getDay())
                    .u8(time.getHour()).u8(time.getMinute()).u8(time.getSecond());
        }

        public byte[] bytes() {
            // This returns the live array, not a copy, so adding fields after this call changes
            // bytes already handed out.
            return bytes;
        }
    }

    /**
     * Reads the fields of a reply in order, from byte 3 on (byte 2 is the result).
     */
    public static class Fields {
        private final byte[] value;
        private int pos;

        public Fields(byte[] value) {
            // Byte 2 holds the result, so parsing starts at byte 3; the two-argument form lets a
            // caller start elsewhere.
            this(value, 3);
        }

        public Fields(byte[] value, int from) {
            this.value = value;
            this.pos = from;
        }

        /**
         * Byte 2 of a reply: true for success (1).
         */
        public static boolean isSuccess(byte[] value) {
            // A reply of two bytes or fewer counts as failure, and any result byte other than 1 is
            // false.
            return value.length > 2 && value[2] == 1;
        }

        /**
         * Byte 1 of a packet: the operation it answers.
         */
        public static int op(byte[] value) {
            // The value is masked to 0-255, or -1 when the packet is too short to have an
            // operation byte. Callers comparing against OP_STOP or OP_SET treat -1 as neither.
            return value.length > 1 ? value[1] & 0xFF : -1;
        }

        public int u8() {
            // Past the end this returns 0 without advancing, so a short reply parses as zeros
            // instead of throwing; each successful call moves one byte.
            return pos < value.length ? value[pos++] & 0xFF : 0;
        }

        public int u16() {
            // Java evaluates the left operand first, so the first byte read is the low one: 0x2C,
            // 0x01 reads as 300, mirroring Packet.u16.
            return u8() | u8() << 8;
        }

        public long u32() {
            // The low half is read first, then the high half: bytes 0x10, 0x27, 0x00, 0x00 read as
            // 10000. The result is a long, so values up to 2^32-1 stay positive.
            return (u16() & 0xFFFFL) | (long) u16() << 16;
        }

        public boolean bool() {
            // Only exactly 1 is true; 0, 2 and 255 are all false.
            return u8() == 1;
        }

        public TimeData time() {
            // Arguments are evaluated left to right, so the year's two bytes are read first, then
            // month, day, hour, minute and second, which is the layout Packet.time writes.
            return new TimeData(u16(), u8(), u8(), u8(), u8(), u8());
        }
    }
}
