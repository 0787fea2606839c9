package com.evmero.protocol.model.enums;

/**
 * Which ECG recordings a read asks for: those measured by hand on the watch or those it took by
 * itself. Sent as the ordinal.
 */
public enum EEcgDataType {
    MANUALLY,
    AUTO
}
