package com.evmero.protocol.operate;

import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.model.datas.PwdData;

public class PwdComfirmOperater extends VPOperateAbstarct {
    public PwdData getPwdData(byte[] value) {
        return null;
    }
}
