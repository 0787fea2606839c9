package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class SportModelOriginOprate extends VPOperateAbstarct {
    public void handler(byte[] value, ISportModelOriginListener listener) {
    }

    public void readSportModelOrigin(BluetoothClient client, String mac, BleWriteResponse response) {
    }

}
