package com.evmero.protocol.listener.data;

public interface IFindPhonelistener {
    /**
     * The watch asks to find the phone.
     */
    void findPhone();
}
