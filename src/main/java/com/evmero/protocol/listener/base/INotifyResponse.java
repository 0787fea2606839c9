package com.evmero.protocol.listener.base;

public interface INotifyResponse {
    /**
     * @param state 0 subscribed, anything else the failure code
     */
    void notifyState(int state);
}
