package com.evmero.protocol.model.settings;

/**
 * One alarm of the multi-alarm list. On the wire: id, hour, minute, repeat days, on/off. The
 * repeat days are a bit mask, bit 0 Monday to bit 6 Sunday; 0 rings once. The manager fills the
 * address, the id (on add) and the flag "address-id".
 */
public class Alarm2Setting  {
    private String bluetoothAddress;
    private int alarmId;
    private int alarmHour;
    private int alarmMinute;
    private int repeatStatus;
    private boolean isOpen;
    private String MAFlag;

    public Alarm2Setting(int alarmHour, int alarmMinute, int repeatStatus, boolean isOpen) {
        this.alarmHour = alarmHour;
        this.alarmMinute = alarmMinute;
        this.repeatStatus = repeatStatus;
        this.isOpen = isOpen;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
    }

    public String getMAFlag() {
        return MAFlag;
    }

    public void setMAFlag(String mAFlag) {
        this.MAFlag = mAFlag;
    }

    public int getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(int alarmId) {
        this.alarmId = alarmId;
    }

    public int getAlarmHour() {
        return alarmHour;
    }

    public int getAlarmMinute() {
        return alarmMinute;
    }

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "Alarm2Setting{bluetoothAddress=" + bluetoothAddress + ", alarmId=" + alarmId + ", alarmHour=" + alarmHour
                + ", alarmMinute=" + alarmMinute + ", repeatStatus=" + repeatStatus + ", isOpen=" + isOpen + ", MAFlag=" + MAFlag + '}';
    }
}
