package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class SleepOperate extends VPOperateAbstarct {
    public void handler(byte[] value, ISleepDataListener listener) {
    }

    public void readOriginDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadSleepSetting setting) {
    }

}
