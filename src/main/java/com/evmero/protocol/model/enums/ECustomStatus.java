package com.evmero.protocol.model.enums;

/**
 * The status of a custom-setting reply, sent by its ordinal.
 */
public enum ECustomStatus  {
    UNKNOW, READ_SUCCESS, READ_FAIL, SETTING_SUCCESS, SETTING_FAIL
}
