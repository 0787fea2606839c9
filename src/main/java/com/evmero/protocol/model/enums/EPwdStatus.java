package com.evmero.protocol.model.enums;

/**
 * The status of a password reply, sent by its value.
 */
public enum EPwdStatus  {
    CHECK_FAIL(0), CHECK_SUCCESS(1), CHECK_AND_TIME_SUCCESS(2), SETTING_FAIL(3), SETTING_SUCCESS(4), UNKNOW(-1);

    private final int value;

    EPwdStatus(int value) {
        this.value = value;
    }

    /**
     * The status of the value; UNKNOW for a value not listed.
     */
    public static EPwdStatus getStatus(int value) {
        for (EPwdStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return UNKNOW;
    }
}
