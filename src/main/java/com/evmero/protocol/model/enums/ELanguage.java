package com.evmero.protocol.model.enums;

/**
 * The watch's display language; on the wire by ordinal. UNKNOW stands for an ordinal not listed.
 */
public enum ELanguage {
    CHINA, CHINA_TRADITIONAL, ENGLISH, JAPANESE, KOREAN, GERMAN, RUSSIAN, SPANISH, ITALIAN, FRENCH, UNKNOW
}
