package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class HRVOriginOperate extends VPOperateAbstarct {
    public void handler(byte[] value, IHRVOriginDataListener listener) {
    }

    public void readHrvDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting) {
    }

}
