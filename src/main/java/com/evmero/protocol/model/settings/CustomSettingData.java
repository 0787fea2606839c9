/*
 * A mutable snapshot of a device's custom settings: a work-mode status, a 24-hour-clock flag, a
 * skin level, and one EFunctionStatus per feature, each starting at UNSUPPORT so a new instance
 * reports every feature as unsupported until it is set. Each field has its own getter and setter,
 * and nothing is checked. Older boolean fields, reached only through @Deprecated accessors, sit
 * beside the enum fields and are never synced with them. Writing one form leaves the other
 * unchanged.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ECustomStatus;
import com.evmero.protocol.model.enums.EFunctionStatus;

public class CustomSettingData {
	/**
	 * There is no default, so getStatus returns null until setStatus is called.
	 */
	private ECustomStatus status;//工作模式状态

	//是否24小时制
	private boolean is24Hour;

	/**
	 * This flag and metricSystemValue are read and written only through deprecated accessors and
	 * have no link to metricSystem, so code reading the enum will not see values set here.
	 */
	private boolean isHaveMetricSystem;//是否有公英制设置
	private boolean metricSystemValue;//公制的值
	//公制
	EFunctionStatus metricSystem = EFunctionStatus.UNSUPPORT;

	//自动测量心率 开关
	private boolean isOpenAutoHeartDetect;
	/**
	 * This and the other enum fields are package-private, so classes in the same package can
	 * change them without going through the setters.
	 */
	EFunctionStatus autoHeartDetect = EFunctionStatus.UNSUPPORT;

	//自动测量血压 开关
	private boolean isOpenAutoBpDetect;
	/**
	 * This is independent of isOpenAutoBpDetect: setOpenAutoBpDetect(true) leaves this at
	 * UNSUPPORT unless setAutoBpDetect is also called.
	 */
	EFunctionStatus autoBpDetect = EFunctionStatus.UNSUPPORT;

	//运动过量提醒
	EFunctionStatus sportOverRemain = EFunctionStatus.UNSUPPORT;
	/**
	 * 血压、心率播报开关
	 */
	EFunctionStatus voiceBpHeart = EFunctionStatus.UNSUPPORT;
	//控制查找手机UI
	EFunctionStatus findPhoneUi = EFunctionStatus.UNSUPPORT;

	//秒表
	EFunctionStatus secondsWatch = EFunctionStatus.UNSUPPORT;

	//低氧报警
	EFunctionStatus lowSpo2hRemain = EFunctionStatus.UNSUPPORT;
	//肤色功能
	EFunctionStatus skin = EFunctionStatus.UNSUPPORT;
	
	//肤色等级
	private int skinLevel = 0;

	//自动测量hrv开关
	EFunctionStatus autoHrv = EFunctionStatus.UNSUPPORT;

	//自动接听来电开关
	EFunctionStatus autoIncall = EFunctionStatus.UNSUPPORT;

	//断连提醒开关
	EFunctionStatus disconnectRemind = EFunctionStatus.UNSUPPORT;

	/**
	 * SOS救助功能开关
	 */
	EFunctionStatus SOS = EFunctionStatus.UNSUPPORT;

	/**
	 * ppg检测的开关
	 */
	EFunctionStatus ppg = EFunctionStatus.UNSUPPORT;

	public ECustomStatus getStatus() {
		return status;
	}

	public void setStatus(ECustomStatus status) {
		this.status = status;
	}

	/**
	 * This is a legacy boolean accessor. Callers that need the metric setting through the enum
	 * must use getMetricSystem instead.
	 */
	@Deprecated
	public boolean isHaveMetricSystem() {
		return isHaveMetricSystem;
	}

	@Deprecated
	public void setHaveMetricSystem(boolean isHave) {
		this.isHaveMetricSystem = isHave;
	}

	@Deprecated
	public boolean isMetricSystemValue() {
		return metricSystemValue;
	}

	@Deprecated
	public void setMetricSystemValue(boolean metricSystemValue) {
		this.metricSystemValue = metricSystemValue;
	}

	/**
	 * It returns the same field as isIs24Hour, so either getter gives the same value after
	 * setIs24Hour.
	 */
	public boolean is24Hour() {
		return is24Hour;
	}

	public void setIs24Hour(boolean is24Hour) {
		this.is24Hour = is24Hour;
	}

	@Deprecated
	public boolean isOpenAutoHeartDetect() {
		return isOpenAutoHeartDetect;
	}

	@Deprecated
	public void setOpenAutoHeartDetect(boolean value) {
		this.isOpenAutoHeartDetect = value;
	}

	@Deprecated
	public boolean isOpenAutoBpDetect() {
		return isOpenAutoBpDetect;
	}

	@Deprecated
	public void setOpenAutoBpDetect(boolean value) {
		this.isOpenAutoBpDetect = value;
	}

	public EFunctionStatus getMetricSystem() {
		return metricSystem;
	}

	public void setMetricSystem(EFunctionStatus metricSystem) {
		this.metricSystem = metricSystem;
	}

	public EFunctionStatus getAutoHeartDetect() {
		return autoHeartDetect;
	}

	public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
		this.autoHeartDetect = autoHeartDetect;
	}

	public EFunctionStatus getAutoBpDetect() {
		return autoBpDetect;
	}

	public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
		this.autoBpDetect = autoBpDetect;
	}

	public EFunctionStatus getSportOverRemain() {
		return sportOverRemain;
	}

	public void setSportOverRemain(EFunctionStatus sportOverRemain) {
		this.sportOverRemain = sportOverRemain;
	}

	public EFunctionStatus getVoiceBpHeart() {
		return voiceBpHeart;
	}

	public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
		this.voiceBpHeart = voiceBpHeart;
	}

	public EFunctionStatus getFindPhoneUi() {
		return findPhoneUi;
	}

	public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
		this.findPhoneUi = findPhoneUi;
	}

	public EFunctionStatus getSecondsWatch() {
		return secondsWatch;
	}

	public void setSecondsWatch(EFunctionStatus secondsWatch) {
		this.secondsWatch = secondsWatch;
	}

	public EFunctionStatus getLowSpo2hRemain() {
		return lowSpo2hRemain;
	}

	public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
		this.lowSpo2hRemain = lowSpo2hRemain;
	}

	public EFunctionStatus getSkin() {
		return skin;
	}

	public void setSkin(EFunctionStatus skin) {
		this.skin = skin;
	}

	public int getSkinLevel() {
		return skinLevel;
	}

	/**
	 * Any int is stored unchecked. The default of 0 stays until this is called, even when skin is
	 * not UNSUPPORT.
	 */
	public void setSkinLevel(int skinLevel) {
		this.skinLevel = skinLevel;
	}

	public boolean isIs24Hour() {
		return is24Hour;
	}

	public EFunctionStatus getAutoHrv() {
		return autoHrv;
	}

	public void setAutoHrv(EFunctionStatus autoHrv) {
		this.autoHrv = autoHrv;
	}

	public EFunctionStatus getAutoIncall() {
		return autoIncall;
	}

	public void setAutoIncall(EFunctionStatus autoIncall) {
		this.autoIncall = autoIncall;
	}

	public EFunctionStatus getDisconnectRemind() {
		return disconnectRemind;
	}

	public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
		this.disconnectRemind = disconnectRemind;
	}

	/**
	 * The field is named in upper case, so the bean-style accessor names become getSOS and setSOS.
	 */
	public EFunctionStatus getSOS() {
		return SOS;
	}

	public void setSOS(EFunctionStatus SOS) {
		this.SOS = SOS;
	}

	public EFunctionStatus getPpg() {
		return ppg;
	}

	public void setPpg(EFunctionStatus ppg) {
		this.ppg = ppg;
	}

	@Override
	public String toString() {
		// Enum fields and the 24-hour flag get Chinese labels, while the deprecated booleans are
		// printed under their raw field names, so both the old and new forms show up in logs.
		return "CustomSettingData{" +
				"status=" + status +
				", 24小时制=" + is24Hour +
				", 公制=" + metricSystem +
				", 自动测量心率=" + autoHeartDetect +
				", 自动测量血压=" + autoBpDetect +
				", 运动过量提醒=" + sportOverRemain +
				", 血压/心率播报=" + voiceBpHeart +
				", 控制查找手机UI=" + findPhoneUi +
				", 秒表=" + secondsWatch +
				", 低氧报警=" + lowSpo2hRemain +
				", 肤色功能=" + skin +
				", 肤色等级=" + skinLevel +
				", isHaveMetricSystem=" + isHaveMetricSystem +
				", metricSystemValue=" + metricSystemValue +
				", isOpenAutoHeartDetect=" + isOpenAutoHeartDetect +
				", isOpenAutoBpDetect=" + isOpenAutoBpDetect +
				", 自动检测HRV=" + autoHrv +
				", 自动接听来电=" + autoIncall +
				", 断连提醒=" + disconnectRemind +
				", 求救=" + SOS +
				", ppg=" + ppg +
				'}';
	}
}
