package com.evmero.protocol.model.settings;

public class Alarm2Setting  {
    public void setBluetoothAddress(String bluetoothAddress) {
    }

    public void setMAFlag(String mAFlag) {
    }

    public int getAlarmId() {
        return 0;
    }

    public void setAlarmId(int alarmId) {
    }
}
