package com.evmero.protocol.util;

import com.evmero.protocol.listener.base.ICallBack;
import com.evmero.protocol.model.datas.PwdData;
import java.io.IOException;
import java.util.Map;

public class HVPInfoUtil  {
    public HVPInfoUtil(PwdData pwdData, String mac, Map<String, String> appInfo, String userFirstDayInfo, String sdkUpdateInfo, ICallBack callBack) {
    }

    public void update() throws IOException, ClassNotFoundException {
    }
}
