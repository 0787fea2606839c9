package com.evmero.protocol.model.enums;

/**
 * The state of a watch feature, sent by its ordinal: not supported, supported (no switch),
 * supported and on, supported and off.
 */
public enum EFunctionStatus  {
    UNSUPPORT, SUPPORT, SUPPORT_OPEN, SUPPORT_CLOSE
}
