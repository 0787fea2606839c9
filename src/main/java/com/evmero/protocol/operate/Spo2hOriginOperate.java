/*
 * Sends the SpO2 origin read with the setting's day, position, one-day flag and watch day. Each
 * record handed to onRecord becomes a Spo2hOriginData for the listener, while progress and
 * completion reach it through OriginProgressOprate.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.ISpo2hOriginDataListener;
import com.evmero.protocol.model.datas.Spo2hOriginData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Reads the SpO2 origin records ("read_battery_spo2h_original").
 */
public class Spo2hOriginOperate extends OriginProgressOprate<ISpo2hOriginDataListener> {

    /**
     * isSpo2h is always true from the manager; the request is the same.
     */
    public void readSpo2hDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting, boolean isSpo2h) {
        sendRead(client, mac, response, "read_battery_spo2h_original", setting.getDay(), setting.getPosition(), setting.isReadOneDay(), setting.getWatchday());
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        // Java evaluates arguments left to right, so the time is read first and then three single
        // bytes; reordering these calls shifts every later field.
        listener.onSpo2hOriginListener(new Spo2hOriginData(fields.time(), fields.u8(), fields.u8(), fields.u8()));
    }
}
