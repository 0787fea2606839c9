package com.evmero.protocol.model.enums;

/**
 * The women function's state; on the wire by ordinal. It tells which WomenSetting form a packet
 * carries: PREGNANCY the confinement day, MOTHER the baby's sex and birthday.
 */
public enum EWomenStatus  {
    NONE, MENSES, PREPARE_PREGNANCY, PREGNANCY, MOTHER
}
