/*
 * Holds a long-sitting reminder: a start time and an end time each kept as an hour and a minute, a
 * threshold and an on/off flag. All values are stored exactly as given, without range or order
 * checks, and every field has a plain getter and setter.
 */
package com.evmero.protocol.model.settings;

public class LongSeatSetting {
	//开始时间
	int startHour;
	//开始时间
	int startMiute;
	//结束时间
	int endHour;
	//结束时间
	int endMinute;
	//阀值
	int threshold;
	//开关
	boolean isOpen;

	/**
	 * The parameters follow the field order. For example, (9, 0, 18, 30, 60, true) stores a window
	 * from 9:00 to 18:30 with threshold 60, switched on. An end time earlier than the start is
	 * accepted unchanged.
	 */
	public LongSeatSetting(int startHour, int startMiute, int endHour, int endMinute, int threshold, boolean isOpen) {
		this.startHour = startHour;
		this.startMiute = startMiute;
		this.endHour = endHour;
		this.endMinute = endMinute;
		this.threshold = threshold;
		this.isOpen = isOpen;
	}


	public int getStartHour() {
		return startHour;
	}


	public void setStartHour(int startHour) {
		this.startHour = startHour;
	}


	public int getStartMiute() {
		return startMiute;
	}


	public void setStartMiute(int startMiute) {
		this.startMiute = startMiute;
	}


	public int getEndHour() {
		return endHour;
	}


	public void setEndHour(int endHour) {
		this.endHour = endHour;
	}


	public int getEndMinute() {
		return endMinute;
	}


	public void setEndMinute(int endMinute) {
		this.endMinute = endMinute;
	}


	public int getThreshold() {
		return threshold;
	}


	public void setThreshold(int threshold) {
		this.threshold = threshold;
	}


	public boolean isOpen() {
		return isOpen;
	}


	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}


	@Override
	public String toString() {
		return "LongSeatSetting{" +
				"startHour=" + startHour +
				", startMiute=" + startMiute +
				", endHour=" + endHour +
				", endMinute=" + endMinute +
				", threshold=" + threshold +
				", isOpen=" + isOpen +
				'}';
	}
}
