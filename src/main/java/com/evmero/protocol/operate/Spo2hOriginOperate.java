package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class Spo2hOriginOperate extends VPOperateAbstarct {
    public void handler(byte[] value, ISpo2hOriginDataListener listener) {
    }

    public void readSpo2hDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting, boolean isSpo2h) {
    }

}
