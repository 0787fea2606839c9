/*
 * Asks the watch for the last sport-model session with a bare read opcode and passes each record
 * to the listener. A record is decoded as a time, one byte and two 16-bit values; progress and
 * completion go through OriginProgressOprate.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.ISportModelOriginListener;
import com.evmero.protocol.model.datas.SportModelOriginData;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * Reads the records of the last sport-model session ("sport_model_origin_oprate"); the request has
 * no fields.
 */
public class SportModelOriginOprate extends OriginProgressOprate<ISportModelOriginListener> {

    public void readSportModelOrigin(BluetoothClient client, String mac, BleWriteResponse response) {
        // Uses send with OP_READ alone rather than sendRead, so no day, position or one-day flag
        // goes out.
        send(client, mac, response, "sport_model_origin_oprate", OP_READ);
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        // Arguments are read left to right: time, one byte, then two 16-bit values.
        listener.onSportModelOriginDataChange(new SportModelOriginData(fields.time(), fields.u8(), fields.u16(), fields.u16()));
    }
}
