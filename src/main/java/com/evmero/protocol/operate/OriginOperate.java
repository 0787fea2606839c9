package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class OriginOperate extends VPOperateAbstarct {
    public void handler(byte[] value, IOriginDataListener listener) {
    }

    public void readOriginDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting) {
    }

}
