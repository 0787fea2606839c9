/*
 * Holds a heart-rate alarm with an on/off flag and an upper and lower limit, all stored as given
 * and freely changeable through setters.
 */
package com.evmero.protocol.model.settings;

public class HeartWaringSetting {
	//开关
	boolean isOpen;
	//上限
	int heartHigh;
	//下限
	int heartLow;
	/**
	 * The arguments run high, low, open, which differs from the field order. Nothing checks that
	 * heartHigh is greater than heartLow.
	 */
	public HeartWaringSetting(int heartHigh,int heartLow,boolean isOpen){
		this.heartHigh = heartHigh;
		this.heartLow = heartLow;
		this.isOpen =isOpen;
	};
	public boolean isOpen() {
		return isOpen;
	}
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	public int getHeartHigh() {
		return heartHigh;
	}
	public void setHeartHigh(int heartHigh) {
		this.heartHigh = heartHigh;
	}
	public int getHeartLow() {
		return heartLow;
	}
	public void setHeartLow(int heartLow) {
		this.heartLow = heartLow;
	}
	@Override
	public String toString() {
		return "HeartWaringSetting{" +
				"isOpen=" + isOpen +
				", heartHigh=" + heartHigh +
				", heartLow=" + heartLow +
				'}';
	}
}
