package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.stream.IntStream;

/**
 * Reads the HRV origin records ("hrv_origan_oprate"): the time, then up to three RR intervals
 * (2 bytes LE each, ms); a 0 interval is empty room and dropped.
 */
public class HRVOriginOperate extends OriginProgressOprate<IHRVOriginDataListener> {
    private static final int RR_PER_RECORD = 3;

    public void readHrvDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting) {
        sendRead(client, mac, response, "hrv_origan_oprate", setting.getDay(), setting.getPosition(), setting.isReadOneDay(), setting.getWatchday());
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        listener.onHRVOriginListener(new HRVOriginData(fields.time(),
                IntStream.range(0, RR_PER_RECORD).map(i -> fields.u16()).filter(rr -> rr > 0).toArray()));
    }
}
