package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

public class ECGDataOprate extends VPOperateAbstarct {
    public void handler(byte[] value) {
    }

    public void readECGId(BluetoothClient client, String mac, BleWriteResponse response, TimeData startTimeData, EEcgDataType eEcgDataType, IECGReadIdListener listener) {
    }

    public void readECGData(BluetoothClient client, String mac, BleWriteResponse response, TimeData startTimeData, EEcgDataType eEcgDataType, IECGReadDataListener listener) {
    }

}
