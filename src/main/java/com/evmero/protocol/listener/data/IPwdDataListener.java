package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.PwdData;

/**
 * Hears the reply to a password confirm or change.
 */
public interface IPwdDataListener {
    void onPwdDataChange(PwdData pwdData);
}
