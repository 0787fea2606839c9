package com.evmero.protocol.listener.base;

/**
 * What the licence check asks of the manager.
 */
public interface ICallBack {
    void savefirstDay();

    void saveAllInfo(String info);

    void saveServerDay(String info);

    void disConnect();
}
