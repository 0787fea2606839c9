package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.operate.PwdComfirmOperater;

/**
 * Makes the operate for an action; it carries the application context for what it saves.
 */
public class VPOperateFactory {
    private Context mContext;

    public void setContext(Context context) {
        mContext = context;
    }

    public VPOperateAbstarct createOperate(String action) {
        VPOperateAbstarct operate = "pwd_comfirm_oprate".equals(action) ? new PwdComfirmOperater() : new VPOperateAbstarct();
        operate.mContext = mContext;
        return operate;
    }
}
