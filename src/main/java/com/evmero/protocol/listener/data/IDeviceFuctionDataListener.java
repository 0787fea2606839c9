package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;

/**
 * Hears each function page the watch sends after the password confirm.
 */
public interface IDeviceFuctionDataListener {
    /**
     * Called once per page, after its flags are saved; the data holds every flag saved so far.
     */
    void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport);
}
