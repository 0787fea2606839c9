package com.evmero.protocol.model.enums;

/**
 * How a blood-pressure detect is computed: the general model or the user's private reference
 * (BpSetting). On the wire by ordinal.
 */
public enum EBPDetectModel {
    DETECT_MODEL_PUBLIC, DETECT_MODEL_PRIVATE
}
