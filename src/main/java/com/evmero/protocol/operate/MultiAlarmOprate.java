package com.evmero.protocol.operate;

import android.content.Context;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import java.util.List;

public class MultiAlarmOprate extends VPOperateAbstarct {
    public void handler(String mac, Context context, IAlarm2DataListListener listener, byte[] value) {
    }

    public void readMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, List<Alarm2Setting> alarmList, IAlarm2DataReadListener readListener) {
    }

    public void clearMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, Alarm2Setting alarm2Setting) {
    }

    public void settingMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, Alarm2Setting alarm2Setting) {
    }

}
