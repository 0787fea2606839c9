package com.evmero.protocol.model.enums;

/**
 * Camera mode: the result of opening or closing it, and TAKEPHOTO when the shutter is pressed on
 * the watch.
 */
public enum ECameraStatus {
    OPEN_SUCCESS, OPEN_FAIL, CLOSE_SUCCESS, CLOSE_FAIL, TAKEPHOTO
}
