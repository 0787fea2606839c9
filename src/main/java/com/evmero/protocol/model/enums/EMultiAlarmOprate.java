package com.evmero.protocol.model.enums;

public enum EMultiAlarmOprate  {
    ALARM_FULL
}
