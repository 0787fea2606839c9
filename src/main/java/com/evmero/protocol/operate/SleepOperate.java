package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.ISleepDataListener;
import com.evmero.protocol.model.datas.SleepData;
import com.evmero.protocol.model.settings.ReadSleepSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Reads the sleep records ("read_battery_sleep"); with the one-day flag the watch answers that day
 * only.
 */
public class SleepOperate extends MultiPacketOprate {
    private ISleepDataListener listener;

    public void handler(byte[] value, ISleepDataListener listener) {
        this.listener = listener;
        onPacket(value);
    }

    /**
     * The sleep setting has no position: the read starts at the day's first record.
     */
    public void readOriginDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadSleepSetting setting) {
        sendRead(client, mac, response, "read_battery_sleep", setting.getDayInt(), 1, setting.isReadOneDay(), setting.getWatchDataDay());
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        SleepData sleepData = new SleepData(fields.time(), fields.u16(), fields.u16(), fields.u8(), fields.u8());
        listener.onSleepDataChange(sleepData);
        listener.onSleepProgressDetail(sleepData.getSleepDown().getDateForDb(), index);
    }

    @Override
    protected void onProgress(float progress) {
        listener.onSleepProgress(progress);
    }

    @Override
    protected void onComplete() {
        listener.onReadSleepComplete();
    }
}
