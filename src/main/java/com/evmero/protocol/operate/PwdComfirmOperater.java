package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EPwdStatus;

import java.util.Locale;

/**
 * The operate of the password confirm; it also reads the password replies.
 */
public class PwdComfirmOperater extends VPOperateAbstarct {
    /**
     * Fields from byte 3: status (EPwdStatus by value), device number (2 bytes LE), version
     * (3 bytes), test version (4 bytes).
     */
    public PwdData getPwdData(byte[] value) {
        if (value == null) {
            return null;
        }
        Fields fields = new Fields(value);
        EPwdStatus status = EPwdStatus.getStatus(fields.u8());
        int deviceNumber = fields.u16();
        String deviceVersion = String.format(Locale.ROOT, "%02d.%02d.%02d", fields.u8(), fields.u8(), fields.u8());
        String deviceTestVersion = String.format(Locale.ROOT, "%02d.%02d.%02d.%02d", fields.u8(), fields.u8(), fields.u8(), fields.u8());
        return new PwdData(status, deviceNumber, deviceVersion, deviceTestVersion);
    }
}
