/*
 * One listener, one result list and one flag exist for each kind of read, so an id read and a data
 * read share this object. Each incoming packet's opcode decides which kind it belongs to.
 * MultiPacketOprate then calls onRecord for each record and onComplete at the end.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IECGReadDataListener;
import com.evmero.protocol.listener.data.IECGReadIdListener;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.enums.EEcgDataType;
import com.evmero.protocol.profile.VPProfileUtil;
import com.evmero.protocol.util.EcgUtil;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the ids of the stored ECG recordings ("ecg_data_get_id_oprate", each record one start
 * time) and the samples of one recording ("ecg_data_use_id_oprate", each record a sample count
 * (1 byte) and that many samples, 2 bytes LE signed). Both requests carry the start time and the
 * data type. The listener hears the whole result when the read ends.
 */
public class ECGDataOprate extends MultiPacketOprate {
    private IECGReadIdListener idListener;
    private IECGReadDataListener dataListener;
    private boolean isIdRecord;
    private TimeData dataStartTime;
    private final List<TimeData> idList = new ArrayList<>();
    private final List<Integer> ecgData = new ArrayList<>();

    public void handler(byte[] value) {
        // The flag is set again from the first byte of every packet, so onRecord and onComplete
        // follow the packet in hand, not the last request sent.
        isIdRecord = value[0] == VPProfileUtil.getOpcode("ecg_data_get_id_oprate");
        onPacket(value);
    }

    public void readECGId(BluetoothClient client, String mac, BleWriteResponse response, TimeData startTimeData, EEcgDataType eEcgDataType, IECGReadIdListener listener) {
        idListener = listener;
        // Cleared so a new read does not carry over ids from the last one; readECGData clears only
        // ecgData.
        idList.clear();
        sendOrder(client, mac, response, new Packet("ecg_data_get_id_oprate", OP_READ).time(startTimeData).u8(eEcgDataType.ordinal()).bytes());
    }

    public void readECGData(BluetoothClient client, String mac, BleWriteResponse response, TimeData startTimeData, EEcgDataType eEcgDataType, IECGReadDataListener listener) {
        dataListener = listener;
        // Data records carry no time, so the request's start time is kept to hand back with the
        // samples.
        dataStartTime = startTimeData;
        ecgData.clear();
        sendOrder(client, mac, response, new Packet("ecg_data_use_id_oprate", OP_READ).time(startTimeData).u8(eEcgDataType.ordinal()).bytes());
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        if (isIdRecord) {
            idList.add(fields.time());
            return;
        }
        int count = fields.u8();
        // Copies count*2 raw bytes, each u8 cast back to a byte, and EcgUtil turns them into
        // samples; a count of 3 reads 6 bytes.
        byte[] samples = new byte[count * 2];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (byte) fields.u8();
        }
        for (int sample : EcgUtil.getAdcArrInt(samples)) {
            ecgData.add(sample);
        }
    }

    @Override
    protected void onProgress(float progress) {
    }

    @Override
    protected void onComplete() {
        if (isIdRecord && idListener != null) {
            // The listener gets a copy, so its list is not emptied by the next readECGId; a total
            // of 0 arrives here with no records and reports an empty list.
            idListener.onReadECGIdList(new ArrayList<>(idList));
        } else if (!isIdRecord && dataListener != null) {
            dataListener.onReadECGData(dataStartTime, ecgData.stream().mapToInt(Integer::intValue).toArray());
        }
    }
}
