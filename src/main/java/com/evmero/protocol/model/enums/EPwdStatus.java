package com.evmero.protocol.model.enums;

public enum EPwdStatus  {
    CHECK_FAIL, CHECK_SUCCESS, CHECK_AND_TIME_SUCCESS
}
