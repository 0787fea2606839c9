/*
 * Receives the watch's single-reply packets and turns them into data objects for the app's
 * listeners. listener switches on the action name and calls one handler. Handlers read fields from
 * byte 3 with Fields, in the order the matching command in VPOperateAbstarct writes them, and
 * where they report success they take it from byte 2. The parsed result goes to the single
 * listener field for that feature. Most handlers return at once when their listener is null, but
 * onPwd and onFunctionSupport first save device information through the operate's context, so that
 * work happens whether or not anyone listens.
 */
package com.evmero.protocol;

import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IBPDetectDataListener;
import com.evmero.protocol.listener.data.IBPSettingDataListener;
import com.evmero.protocol.listener.data.IBatteryDataListener;
import com.evmero.protocol.listener.data.IBreathDataListener;
import com.evmero.protocol.listener.data.ICameraDataListener;
import com.evmero.protocol.listener.data.ICheckWearDataListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.listener.data.ICustomSettingDataListener;
import com.evmero.protocol.listener.data.IDeviceControlPhone;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.listener.data.IECGDetectListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.listener.data.IFindPhonelistener;
import com.evmero.protocol.listener.data.IHeartDataListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.listener.data.ILanguageDataListener;
import com.evmero.protocol.listener.data.ILongSeatDataListener;
import com.evmero.protocol.listener.data.INightTurnWristeDataListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.listener.data.ISOSListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.listener.data.IScreenLightTimeListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.listener.data.ISocialMsgDataListener;
import com.evmero.protocol.listener.data.ISpo2hBreathBreakRemainListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.listener.data.ISportDataListener;
import com.evmero.protocol.listener.data.ISportModelStateListener;
import com.evmero.protocol.listener.data.IWomenDataListener;
import com.evmero.protocol.VPOperateAbstarct.Fields;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.datas.BatteryData;
import com.evmero.protocol.model.datas.BpData;
import com.evmero.protocol.model.datas.BpSettingData;
import com.evmero.protocol.model.datas.BreathData;
import com.evmero.protocol.model.datas.CheckWearData;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.EcgDetectResult;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.datas.FunctionSocailMsgData;
import com.evmero.protocol.model.datas.HeartData;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.datas.LanguageData;
import com.evmero.protocol.model.datas.LongSeatData;
import com.evmero.protocol.model.datas.NightTurnWristeData;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.datas.ScreenLightTimeData;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.datas.Spo2hBreathBreakRemindData;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.datas.SportData;
import com.evmero.protocol.model.datas.SportModelStateData;
import com.evmero.protocol.model.datas.WomenData;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.ECameraStatus;
import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.model.enums.EWomenStatus;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.model.settings.CustomSettingData;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.model.settings.LongSeatSetting;
import com.evmero.protocol.model.settings.NightTurnWristSetting;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.operate.PwdComfirmOperater;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.FunctionCheckUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one listener per feature and hands each single-reply packet, parsed, to the listener set
 * for its action. A packet whose listener is null is dropped.
 */
public class VPOperateListener {
    /**
     * Each setter replaces its field outright, so only one listener per feature is served. A later
     * setter call displaces the earlier listener, and passing null turns that feature off again.
     */
    private IPwdDataListener pwdDataListener;
    private IDeviceFuctionDataListener deviceFuctionDataListener;
    private ISocialMsgDataListener socialMsgDataListener;
    private ICustomSettingDataListener customSettingDataListener;
    private IBatteryDataListener batteryDataListener;
    private ISportDataListener sportDataListener;
    private IHeartDataListener heartDataListener;
    private IBPDetectDataListener bPDataChangeListener;
    private IBPSettingDataListener bPSettingDataListener;
    private IBreathDataListener breathDataListener;
    private ISpo2hDataListener spo2HDataListener;
    private IAllSetDataListener allSetDataListener;
    private ISpo2hBreathBreakRemainListener iSpo2hBreathBreakRemainListener;
    private IFatigueDataListener fatigueDataListener;
    private IDrinkDataListener drinkDataListener;
    private IPersonInfoDataListener personInfoDataListener;
    private ICameraDataListener cameraDataListener;
    private IAlarmDataListener alarmDataListener;
    private ILongSeatDataListener longSeatDataListener;
    private ILanguageDataListener languageDataListener;
    private INightTurnWristeDataListener nightTurnWristeDataListener;
    private IFindDeviceDatalistener findDeviceDatalistener;
    private IHeartWaringDataListener heartWaringDataListener;
    private IFindPhonelistener findPhoneListener;
    private ISOSListener sosListener;
    private IDeviceControlPhone deviceControlPhone;
    private IWomenDataListener womenDataListener;
    private ICountDownListener countDownListener;
    private ISportModelStateListener sportModelStateListener;
    private IScreenLightListener screenLightListener;
    private IScreenStyleListener screenStyleListener;
    private IScreenLightTimeListener screenLightTimeListener;
    private ICheckWearDataListener checkWearDataListener;
    private IECGDetectListener ecgDetectListener;

    public void setPwdDataListener(IPwdDataListener pwdDataListener) {
        this.pwdDataListener = pwdDataListener;
    }

    public void setDeviceFuctionDataListener(IDeviceFuctionDataListener deviceFuctionDataListener) {
        this.deviceFuctionDataListener = deviceFuctionDataListener;
    }

    public void setSocialMsgDataListener(ISocialMsgDataListener socialMsgDataListener) {
        this.socialMsgDataListener = socialMsgDataListener;
    }

    public void setCustomSettingDataListener(ICustomSettingDataListener customSettingDataListener) {
        this.customSettingDataListener = customSettingDataListener;
    }

    public void setBatteryDataListener(IBatteryDataListener batteryDataListener) {
        this.batteryDataListener = batteryDataListener;
    }

    public void setSportDataListener(ISportDataListener sportDataListener) {
        this.sportDataListener = sportDataListener;
    }

    public void setHeartDataListener(IHeartDataListener heartDataListener) {
        this.heartDataListener = heartDataListener;
    }

    public void setbPDataChangeListener(IBPDetectDataListener bPDataChangeListener) {
        this.bPDataChangeListener = bPDataChangeListener;
    }

    public void setbPSettingDataListener(IBPSettingDataListener bPSettingDataListener) {
        this.bPSettingDataListener = bPSettingDataListener;
    }

    public void setBreathDataListener(IBreathDataListener breathDataListener) {
        this.breathDataListener = breathDataListener;
    }

    public void setSpo2HDataListener(ISpo2hDataListener spo2HDataListener) {
        this.spo2HDataListener = spo2HDataListener;
    }

    public void setAllSetDataListener(IAllSetDataListener allSetDataListener) {
        this.allSetDataListener = allSetDataListener;
    }

    public void setiSpo2hBreathBreakRemainListener(ISpo2hBreathBreakRemainListener iSpo2hBreathBreakRemainListener) {
        this.iSpo2hBreathBreakRemainListener = iSpo2hBreathBreakRemainListener;
    }

    public void setFatigueDataListener(IFatigueDataListener fatigueDataListener) {
        this.fatigueDataListener = fatigueDataListener;
    }

    public void setDrinkDataListener(IDrinkDataListener drinkDataListener) {
        this.drinkDataListener = drinkDataListener;
    }

    public void setPersonInfoDataListener(IPersonInfoDataListener personInfoDataListener) {
        this.personInfoDataListener = personInfoDataListener;
    }

    public void setCameraDataListener(ICameraDataListener cameraDataListener) {
        this.cameraDataListener = cameraDataListener;
    }

    public void setAlarmDataListener(IAlarmDataListener alarmDataListener) {
        this.alarmDataListener = alarmDataListener;
    }

    public void setLongSeatDataListener(ILongSeatDataListener longSeatDataListener) {
        this.longSeatDataListener = longSeatDataListener;
    }

    public void setLanguageDataListener(ILanguageDataListener languageDataListener) {
        this.languageDataListener = languageDataListener;
    }

    public void setNightTurnWristeDataListener(INightTurnWristeDataListener nightTurnWristeDataListener) {
        this.nightTurnWristeDataListener = nightTurnWristeDataListener;
    }

    public void setFindDeviceDatalistener(IFindDeviceDatalistener findDeviceDatalistener) {
        this.findDeviceDatalistener = findDeviceDatalistener;
    }

    public void setHeartWaringDataListener(IHeartWaringDataListener heartWaringDataListener) {
        this.heartWaringDataListener = heartWaringDataListener;
    }

    public void setFindPhoneListener(IFindPhonelistener findPhoneListener) {
        this.findPhoneListener = findPhoneListener;
    }

    public void setSosListener(ISOSListener sosListener) {
        this.sosListener = sosListener;
    }

    public void setDeviceControlPhone(IDeviceControlPhone deviceControlPhone) {
        this.deviceControlPhone = deviceControlPhone;
    }

    public void setWomenDataListener(IWomenDataListener womenDataListener) {
        this.womenDataListener = womenDataListener;
    }

    public void setCountDownListener(ICountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void setSportModelStateListener(ISportModelStateListener sportModelStateListener) {
        this.sportModelStateListener = sportModelStateListener;
    }

    public void setScreenLightListener(IScreenLightListener screenLightListener) {
        this.screenLightListener = screenLightListener;
    }

    public void setScreenStyleListener(IScreenStyleListener screenStyleListener) {
        this.screenStyleListener = screenStyleListener;
    }

    public void setScreenLightTimeListener(IScreenLightTimeListener screenLightTimeListener) {
        this.screenLightTimeListener = screenLightTimeListener;
    }

    public void setCheckWearDataListener(ICheckWearDataListener checkWearDataListener) {
        this.checkWearDataListener = checkWearDataListener;
    }

    public void setEcgDetectListener(IECGDetectListener ecgDetectListener) {
        this.ecgDetectListener = ecgDetectListener;
    }

    /**
     * Parses a reply of a single-reply action and calls the listener set for it.
     */
    public void listener(String action, byte[] value, VPOperateAbstarct operate) {
        // Unknown actions fall to default and are ignored. Several actions share a handler where
        // their replies have the same layout, such as the two sport reads and the gsensor stream,
        // or the camera reply and the shutter packet.
        switch (action) {
            case "pwd_comfirm_oprate":
            case "pwd_modify_oprate":
                onPwd(value, operate);
                break;
            case "function_support_oprate":
                onFunctionSupport(value, operate);
                break;
            case "device_msg_oprate":
                onSocialMsg(value, operate);
                break;
            case "custom_setting_oprate":
                onCustomSetting(value, operate);
                break;
            case "read_battery_oprate":
                onBattery(value, operate);
                break;
            case "read_current_sport_oprate":
            case "read_current_sport_sportmodel_oprate":
            case "head_gsensor":
                onSport(value, operate);
                break;
            case "heart_read_oprate":
                onHeart(value, operate);
                break;
            case "bp_oprate":
                onBpDetect(value, operate);
                break;
            case "bp_model_setting_oprate":
                onBpSetting(value, operate);
                break;
            case "breath_read_oprate":
                onBreath(value, operate);
                break;
            case "spo2h_read_oprate":
                onSpo2h(value, operate);
                break;
            case "all_setting_oprate":
                onAllSet(value, operate);
                break;
            case "spo2h_breath_break_remind_oprate":
                onBreathBreakRemind(value, operate);
                break;
            case "fatigue_read_oprate":
                onFatigue(value, operate);
                break;
            case "drink_oprate":
                onDrink(value, operate);
                break;
            case "person_info_oprate":
                onPersonInfo(value, operate);
                break;
            case "take_photo_oprate":
            case "device_take_photo_oprate":
                onCamera(value, operate);
                break;
            case "alarm_oprate":
                onAlarm(value, operate);
                break;
            case "long_seat_oprate":
                onLongSeat(value, operate);
                break;
            case "change_watch_language_oprate":
                onLanguage(value, operate);
                break;
            case "night_turn_opeate":
                onNightTurnWrist(value, operate);
                break;
            case "find_watch_by_phon_oprate":
                onFindDevice(value, operate);
                break;
            case "heart_waring_oprate":
                onHeartWaring(value, operate);
                break;
            case "device_find_phone_oprate":
                onFindPhone(value, operate);
                break;
            case "device_sos_oprate":
                onSos(value, operate);
                break;
            case "device_control_phone_oprate":
                onDeviceControlPhone(value, operate);
                break;
            case "women_mense_setting_oprate":
                onWomen(value, operate);
                break;
            case "count_down_oprate":
                onCountDown(value, operate);
                break;
            case "sport_model_openclose_oprate":
                onSportModelState(value, operate);
                break;
            case "screen_ligth_oprate":
                onScreenLight(value, operate);
                break;
            case "screen_style_oprate":
                onScreenStyle(value, operate);
                break;
            case "screen_ligth_time_oprate":
                onScreenLightTime(value, operate);
                break;
            case "check_wear_oprate":
                onCheckWear(value, operate);
                break;
            case "ecg_data_app_detect_oprate":
                onEcgDetect(value, operate);
                break;
            default:
                break;
        }
    }

    /**
     * A confirm or change reply. A successful confirm saves the device number and versions even
     * when no listener is set; the licence check reads them.
     */
    private void onPwd(byte[] value, VPOperateAbstarct operate) {
        // Parsing always goes through a new PwdComfirmOperater, whatever the operate is, so
        // confirm and modify replies share one decoder; only the save below depends on the
        // operate's type.
        PwdData pwdData = new PwdComfirmOperater().getPwdData(value);
        EPwdStatus status = pwdData.getmStatus();
        // The save runs only for an operate that is a PwdComfirmOperater, which VPOperateFactory
        // creates only for the confirm action. A successful modify reply therefore never
        // overwrites the stored device number and versions. Both CHECK_SUCCESS and
        // CHECK_AND_TIME_SUCCESS count as success.
        if (operate instanceof PwdComfirmOperater && (status == EPwdStatus.CHECK_SUCCESS || status == EPwdStatus.CHECK_AND_TIME_SUCCESS)) {
            // operate.mContext is the context VPOperateFactory copied in, and this save happens
            // before the listener check.
            VpSpSaveUtil.getVpSpVariInstance(operate.mContext).saveDeviceInfo(pwdData.getDeviceNumber(), pwdData.getDeviceVersion(), pwdData.getDeviceTestVersion());
        }
        if (pwdDataListener == null) {
            return;
        }
        pwdDataListener.onPwdDataChange(pwdData);
    }

    /**
     * A function page (byte 1 = page 1 or 2): its flags are saved even when no listener is set, so
     * that FunctionCheckUtil can read them; page 2 ends with the origin protocol version.
     */
    private void onFunctionSupport(byte[] value, VPOperateAbstarct operate) {
        VpSpSaveUtil vpSpSaveUtil = VpSpSaveUtil.getVpSpVariInstance(operate.mContext);
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Byte 1 selects the page: 2 means page 2, and every other value, including -1 for a
        // too-short packet, means page 1.
        String[] functions = VPOperateAbstarct.Fields.op(value) == 2 ? FunctionCheckUtil.FUNCTION_PAGE2 : FunctionCheckUtil.FUNCTION_PAGE1;
        for (String function : functions) {
            // One boolean is read per function name in the page array's order, starting at byte 3.
            // Names past the end of a short reply are saved as false because Fields.u8 returns 0
            // there.
            vpSpSaveUtil.saveFunctionSupport(function, fields.bool());
        }
        // Identity comparison works here because functions holds one of the two array references,
        // not a copy.
        if (functions == FunctionCheckUtil.FUNCTION_PAGE2) {
            // The byte right after page 2's last flag is the origin protocol version.
            vpSpSaveUtil.saveOriginProtocolVersion(fields.u8());
        }
        if (deviceFuctionDataListener == null) {
            return;
        }
        // The data object is built from VpSpGetUtil, not from this packet, so it sees what the
        // saves above stored.
        deviceFuctionDataListener.onFunctionSupportDataChange(new FunctionDeviceSupportData(VpSpGetUtil.getVpSpVariInstance(operate.mContext)));
    }

    /**
     * The social-message switches, each an EFunctionStatus ordinal, in FunctionSocailMsgData's order.
     */
    private void onSocialMsg(byte[] value, VPOperateAbstarct operate) {
        if (socialMsgDataListener == null) {
            return;
        }
        // Sixteen bytes are read from byte 3 in the order settingSocialMsg writes them. A missing
        // byte reads as 0, which maps to EFunctionStatus's first constant.
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        FunctionSocailMsgData data = new FunctionSocailMsgData();
        data.setPhone(functionStatus(fields));
        data.setMsg(functionStatus(fields));
        data.setWechat(functionStatus(fields));
        data.setQq(functionStatus(fields));
        data.setSina(functionStatus(fields));
        data.setFacebook(functionStatus(fields));
        data.setTwitter(functionStatus(fields));
        data.setFlickr(functionStatus(fields));
        data.setLinkin(functionStatus(fields));
        data.setWhatsapp(functionStatus(fields));
        data.setLine(functionStatus(fields));
        data.setInstagram(functionStatus(fields));
        data.setSnapchat(functionStatus(fields));
        data.setSkype(functionStatus(fields));
        data.setGmail(functionStatus(fields));
        data.setOther(functionStatus(fields));
        socialMsgDataListener.onSocialMsgSupportDataChange(data);
    }

    /**
     * CustomSettingData's fields in declared order, the deprecated booleans aside (they are the
     * old form of metricSystem, autoHeartDetect and autoBpDetect and are filled from them):
     * status (ECustomStatus ordinal), is24Hour, metricSystem, autoHeartDetect, autoBpDetect,
     * sportOverRemain, voiceBpHeart, findPhoneUi, secondsWatch, lowSpo2hRemain, skin, skinLevel,
     * autoHrv, autoIncall, disconnectRemind, SOS, ppg - 17 bytes from byte 3.
     */
    private void onCustomSetting(byte[] value, VPOperateAbstarct operate) {
        if (customSettingDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        CustomSettingData data = new CustomSettingData();
        // The first reply byte is a status that changeCustomSetting does not send, so every later
        // field sits one byte further on than in the set packet: is24Hour is at byte 4 here but at
        // byte 2 there.
        int status = fields.u8();
        // A status at or beyond the enum's size becomes UNKNOW instead of throwing.
        data.setStatus(status < ECustomStatus.values().length ? ECustomStatus.values()[status] : ECustomStatus.UNKNOW);
        data.setIs24Hour(fields.bool());
        data.setMetricSystem(functionStatus(fields));
        data.setAutoHeartDetect(functionStatus(fields));
        data.setAutoBpDetect(functionStatus(fields));
        data.setSportOverRemain(functionStatus(fields));
        data.setVoiceBpHeart(functionStatus(fields));
        data.setFindPhoneUi(functionStatus(fields));
        data.setSecondsWatch(functionStatus(fields));
        data.setLowSpo2hRemain(functionStatus(fields));
        data.setSkin(functionStatus(fields));
        // skinLevel is a plain number, not a status, so it is read raw between skin and autoHrv.
        data.setSkinLevel(fields.u8());
        data.setAutoHrv(functionStatus(fields));
        data.setAutoIncall(functionStatus(fields));
        data.setDisconnectRemind(functionStatus(fields));
        data.setSOS(functionStatus(fields));
        data.setPpg(functionStatus(fields));
        // The derived booleans come only from the parsed statuses. The metric flag is present
        // unless the status is UNSUPPORT, and each of the other three is true only for
        // SUPPORT_OPEN, so every other status gives false.
        data.setHaveMetricSystem(data.getMetricSystem() != EFunctionStatus.UNSUPPORT);
        data.setMetricSystemValue(data.getMetricSystem() == EFunctionStatus.SUPPORT_OPEN);
        data.setOpenAutoHeartDetect(data.getAutoHeartDetect() == EFunctionStatus.SUPPORT_OPEN);
        data.setOpenAutoBpDetect(data.getAutoBpDetect() == EFunctionStatus.SUPPORT_OPEN);
        customSettingDataListener.onCustomSettingDataChange(data);
    }

    /**
     * The next field as an EFunctionStatus ordinal; UNSUPPORT for a value out of range.
     */
    private static EFunctionStatus functionStatus(VPOperateAbstarct.Fields fields) {
        // Reply bytes are already 0-255, so only the upper bound needs checking; any byte at or
        // beyond the number of constants falls back to UNSUPPORT.
        int ordinal = fields.u8();
        return ordinal < EFunctionStatus.values().length ? EFunctionStatus.values()[ordinal] : EFunctionStatus.UNSUPPORT;
    }

    private void onBattery(byte[] value, VPOperateAbstarct operate) {
        if (batteryDataListener == null) {
            return;
        }
        // A single byte is read from byte 3, and a reply too short to hold it gives 0.
        batteryDataListener.onDataChange(new BatteryData(new VPOperateAbstarct.Fields(value).u8()));
    }

    private void onSport(byte[] value, VPOperateAbstarct operate) {
        if (sportDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Three four-byte little-endian counters are read in turn from bytes 3, 7 and 11 and
        // passed to SportData in that order. The cast to int turns a count of 2^31 or more
        // negative.
        sportDataListener.onDataChange(new SportData((int) fields.u32(), (int) fields.u32(), (int) fields.u32()));
    }

    private void onHeart(byte[] value, VPOperateAbstarct operate) {
        if (heartDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Two bytes are read from byte 3 in order. The result byte is not consulted, so any reply
        // reaches the listener with whatever bytes follow.
        heartDataListener.onDataChange(new HeartData(fields.u8(), fields.u8()));
    }

    private void onBpDetect(byte[] value, VPOperateAbstarct operate) {
        if (bPDataChangeListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Three single bytes are read from byte 3 and passed to BpData in reply order; no success
        // flag is read.
        bPDataChangeListener.onDataChange(new BpData(fields.u8(), fields.u8(), fields.u8()));
    }

    private void onBpSetting(byte[] value, VPOperateAbstarct operate) {
        if (bPSettingDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // isSuccess is a static check on byte 2 and uses no fields. The four fields are then read
        // in argument order, matching bpPacket: private-mode switch, high, low, angio-adjust
        // switch.
        bPSettingDataListener.onDataChange(new BpSettingData(VPOperateAbstarct.Fields.isSuccess(value),
                fields.bool(), fields.u8(), fields.u8(), fields.bool()));
    }

    private void onBreath(byte[] value, VPOperateAbstarct operate) {
        if (breathDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Two bytes are read in order, the same layout onSpo2h and onFatigue read.
        breathDataListener.onDataChange(new BreathData(fields.u8(), fields.u8()));
    }

    private void onSpo2h(byte[] value, VPOperateAbstarct operate) {
        if (spo2HDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        spo2HDataListener.onDataChange(new Spo2hData(fields.u8(), fields.u8()));
    }

    private void onAllSet(byte[] value, VPOperateAbstarct operate) {
        if (allSetDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // The type byte is read first into a local so it can be range-checked. An unknown type
        // reaches AllSetData as null, and the next five bytes follow in argument order.
        int type = fields.u8();
        EAllSetType[] types = EAllSetType.values();
        allSetDataListener.onDataChange(new AllSetData(VPOperateAbstarct.Fields.isSuccess(value),
                type < types.length ? types[type] : null, fields.u8(), fields.u8(), fields.u8(), fields.u8(), fields.u8()));
    }

    private void onBreathBreakRemind(byte[] value, VPOperateAbstarct operate) {
        if (iSpo2hBreathBreakRemainListener == null) {
            return;
        }
        // A single switch sits at byte 3, with byte 2 as success. Find device, sport model state
        // and check wear replies have the same shape.
        iSpo2hBreathBreakRemainListener.onDataChange(new Spo2hBreathBreakRemindData(VPOperateAbstarct.Fields.isSuccess(value),
                new VPOperateAbstarct.Fields(value).bool()));
    }

    private void onFatigue(byte[] value, VPOperateAbstarct operate) {
        if (fatigueDataListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        fatigueDataListener.onDataChange(new FatigueData(fields.u8(), fields.u8()));
    }

    private void onDrink(byte[] value, VPOperateAbstarct operate) {
        if (drinkDataListener == null) {
            return;
        }
        drinkDataListener.onDataChange(new DrinkData(new VPOperateAbstarct.Fields(value).u8()));
    }

    private void onPersonInfo(byte[] value, VPOperateAbstarct operate) {
        if (personInfoDataListener == null) {
            return;
        }
        // Only the success byte matters; any bytes after it are ignored.
        personInfoDataListener.onDataChange(VPOperateAbstarct.Fields.isSuccess(value));
    }

    /**
     * The reply to start/stop camera (byte 1 the op), or the watch's shutter packet.
     */
    private void onCamera(byte[] value, VPOperateAbstarct operate) {
        if (cameraDataListener == null) {
            return;
        }
        // The first byte is checked first, so a shutter packet is recognised whatever its
        // operation byte. After that, byte 1 = 1 means the reply to startCamera, and every other
        // value, including stop's 0, is treated as a close.
        if (value[0] == VPProfileUtil.getOpcode("device_take_photo_oprate")) {
            cameraDataListener.onCameraDataChange(ECameraStatus.TAKEPHOTO);
        } else if (Fields.op(value) == VPOperateAbstarct.OP_SET) {
            cameraDataListener.onCameraDataChange(Fields.isSuccess(value) ? ECameraStatus.OPEN_SUCCESS : ECameraStatus.OPEN_FAIL);
        } else {
            cameraDataListener.onCameraDataChange(Fields.isSuccess(value) ? ECameraStatus.CLOSE_SUCCESS : ECameraStatus.CLOSE_FAIL);
        }
    }

    private void onAlarm(byte[] value, VPOperateAbstarct operate) {
        if (alarmDataListener == null) {
            return;
        }
        Fields fields = new Fields(value);
        // The count comes from the reply, not from the packet's length. A count larger than the
        // bytes present makes the loop read zeros, producing 00:00 alarms with the switch false.
        int count = fields.u8();
        List<AlarmSetting> alarms = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            alarms.add(new AlarmSetting(fields.u8(), fields.u8(), fields.bool()));
        }
        alarmDataListener.onAlarmDataChange(new AlarmData(Fields.isSuccess(value), alarms));
    }

    private void onLongSeat(byte[] value, VPOperateAbstarct operate) {
        if (longSeatDataListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // Six fields are read in the order settingLongSeat writes them, following constructor
        // argument order.
        longSeatDataListener.onLongSeatDataChange(new LongSeatData(Fields.isSuccess(value),
                new LongSeatSetting(f.u8(), f.u8(), f.u8(), f.u8(), f.u8(), f.bool())));
    }

    private void onLanguage(byte[] value, VPOperateAbstarct operate) {
        if (languageDataListener == null) {
            return;
        }
        int language = new Fields(value).u8();
        ELanguage[] languages = ELanguage.values();
        // Out-of-range language bytes map to UNKNOW, the same fallback used for the custom-setting
        // status.
        languageDataListener.onLanguageDataChange(new LanguageData(Fields.isSuccess(value),
                language < languages.length ? languages[language] : ELanguage.UNKNOW));
    }

    private void onNightTurnWrist(byte[] value, VPOperateAbstarct operate) {
        if (nightTurnWristeDataListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // The switch is followed by two seven-byte times, mirroring the packet of the
        // NightTurnWristSetting form of settingNightTurnWrist.
        nightTurnWristeDataListener.onNightTurnWristDataChange(new NightTurnWristeData(Fields.isSuccess(value),
                new NightTurnWristSetting(f.bool(), f.time(), f.time())));
    }

    private void onFindDevice(byte[] value, VPOperateAbstarct operate) {
        if (findDeviceDatalistener == null) {
            return;
        }
        findDeviceDatalistener.onFindDeviceDataChange(new FindDeviceData(Fields.isSuccess(value), new Fields(value).bool()));
    }

    private void onHeartWaring(byte[] value, VPOperateAbstarct operate) {
        if (heartWaringDataListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // The switch comes first on the wire but last in HeartWaringSetting's constructor. It is
        // read into a local first, then high and low are read in argument order.
        boolean isOpen = f.bool();
        heartWaringDataListener.onHeartWaringDataChange(new HeartWaringData(Fields.isSuccess(value),
                new HeartWaringSetting(f.u8(), f.u8(), isOpen)));
    }

    private void onFindPhone(byte[] value, VPOperateAbstarct operate) {
        if (findPhoneListener == null) {
            return;
        }
        // No byte of the packet is read; its arrival alone triggers the callback.
        findPhoneListener.findPhone();
    }

    private void onSos(byte[] value, VPOperateAbstarct operate) {
        if (sosListener == null) {
            return;
        }
        // As with find phone, only the packet's arrival counts.
        sosListener.sos();
    }

    /**
     * Sent by the watch: byte 1 is 0 to hang up the call, 1 to mute it.
     */
    private void onDeviceControlPhone(byte[] value, VPOperateAbstarct operate) {
        if (deviceControlPhone == null) {
            return;
        }
        // Anything other than operation 0 mutes, including -1 for a one-byte packet.
        if (Fields.op(value) == VPOperateAbstarct.OP_STOP) {
            deviceControlPhone.rejectPhone();
        } else {
            deviceControlPhone.mutePhone();
        }
    }

    private void onWomen(byte[] value, VPOperateAbstarct operate) {
        if (womenDataListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // Only status, length, interval and the last-period time are read back; the baby and
        // confinement fields settingWomenState may send are not parsed here. An unknown status
        // becomes NONE.
        int status = f.u8();
        EWomenStatus[] statuses = EWomenStatus.values();
        womenDataListener.onWomenDataChange(new WomenData(Fields.isSuccess(value),
                status < statuses.length ? statuses[status] : EWomenStatus.NONE, f.u8(), f.u8(), f.time()));
    }

    private void onCountDown(byte[] value, VPOperateAbstarct operate) {
        if (countDownListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // The seconds arrive as two bytes, low first, then the switch, the layout
        // settingCountDownSetting writes; 0x5A, 0x00 reads as 90.
        countDownListener.onCountDownDataChange(new CountDownData(Fields.isSuccess(value), new CountDownSetting(f.u16(), f.bool())));
    }

    private void onSportModelState(byte[] value, VPOperateAbstarct operate) {
        if (sportModelStateListener == null) {
            return;
        }
        // Byte 2 is success and byte 3 the on/off state.
        sportModelStateListener.onSportModelStateChange(new SportModelStateData(Fields.isSuccess(value), new Fields(value).bool()));
    }

    private void onScreenLight(byte[] value, VPOperateAbstarct operate) {
        if (screenLightListener == null) {
            return;
        }
        Fields f = new Fields(value);
        // Six bytes are read in order into ScreenSetting, matching settingScreenLight's start and
        // end times and two levels.
        screenLightListener.onScreenLightDataChange(new ScreenLightData(Fields.isSuccess(value),
                new ScreenSetting(f.u8(), f.u8(), f.u8(), f.u8(), f.u8(), f.u8())));
    }

    private void onScreenStyle(byte[] value, VPOperateAbstarct operate) {
        if (screenStyleListener == null) {
            return;
        }
        // The style is the single byte after the result.
        screenStyleListener.onScreenStyleDataChange(new ScreenStyleData(Fields.isSuccess(value), new Fields(value).u8()));
    }

    private void onScreenLightTime(byte[] value, VPOperateAbstarct operate) {
        if (screenLightTimeListener == null) {
            return;
        }
        screenLightTimeListener.onScreenLightTimeDataChange(new ScreenLightTimeData(Fields.isSuccess(value), new Fields(value).u8()));
    }

    private void onCheckWear(byte[] value, VPOperateAbstarct operate) {
        if (checkWearDataListener == null) {
            return;
        }
        checkWearDataListener.onCheckWearDataChange(new CheckWearData(Fields.isSuccess(value), new Fields(value).bool()));
    }

    private void onEcgDetect(byte[] value, VPOperateAbstarct operate) {
        if (ecgDetectListener == null) {
            return;
        }
        VPOperateAbstarct.Fields fields = new VPOperateAbstarct.Fields(value);
        // Success comes from byte 2, then two single bytes and a two-byte little-endian value,
        // passed to EcgDetectResult in that order.
        ecgDetectListener.onEcgDetectResultChange(new EcgDetectResult(VPOperateAbstarct.Fields.isSuccess(value), fields.u8(), fields.u8(), fields.u16()));
    }
}
