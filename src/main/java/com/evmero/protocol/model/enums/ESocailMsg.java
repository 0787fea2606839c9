package com.evmero.protocol.model.enums;

public enum ESocailMsg  {
    WECHAT;

    public int getValue() {
        return ordinal();
    }
}
