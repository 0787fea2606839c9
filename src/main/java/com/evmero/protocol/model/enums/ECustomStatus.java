package com.evmero.protocol.model.enums;

public enum ECustomStatus  {
    UNKNOW
}
