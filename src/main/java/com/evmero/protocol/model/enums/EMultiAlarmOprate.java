package com.evmero.protocol.model.enums;

/**
 * What a multi-alarm answer reports. ALARM_FULL comes from the SDK itself: the list is full and
 * nothing was sent.
 */
public enum EMultiAlarmOprate  {
    READ_SUCCESS,
    SETTING_SUCCESS,
    SETTING_FAIL,
    CLEAR_SUCCESS,
    CLEAR_FAIL,
    ALARM_FULL
}
