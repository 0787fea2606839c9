package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

/**
 * A read the watch answers with many records. Each record: byte 0 opcode, byte 1 = 2,
 * bytes 2-3 the total record count (LE), bytes 4-5 the record's 1-based index (LE), its fields
 * from byte 6. The record whose index equals the total ends the read, a total of 0 ends it at
 * once; progress is index / total.
 */
public abstract class MultiPacketOprate extends VPOperateAbstarct {
    /**
     * Writes the request: day, position (2 bytes LE), the one-day flag, then the number of days
     * the watch keeps.
     */
    protected void sendRead(BluetoothClient client, String mac, BleWriteResponse response, String action, int day, int position, boolean onlyOneDay, int watchday) {
        sendOrder(client, mac, response, new Packet(action, OP_READ).u8(day).u16(position).bool(onlyOneDay).u8(watchday).bytes());
    }

    /**
     * Hands one record to onRecord and onProgress, then calls onComplete when it ends the read.
     */
    protected void onPacket(byte[] value) {
        Fields fields = new Fields(value, 2);
        int total = fields.u16();
        int index = fields.u16();
        if (total > 0) {
            onRecord(fields, index, total);
            onProgress((float) index / total);
        }
        if (total == 0 || index == total) {
            onComplete();
        }
    }

    /**
     * The record's fields, the cursor at byte 6.
     */
    protected abstract void onRecord(Fields fields, int index, int total);

    protected abstract void onProgress(float progress);

    protected abstract void onComplete();
}
