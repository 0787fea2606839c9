package com.evmero.protocol.model.enums;

/**
 * The app of a social message, sent in byte 1 of its packets. The value is the app's place among
 * FunctionSocailMsgData's switches, after phone (0, the call packets) and msg (1, the SMS
 * packets).
 */
public enum ESocailMsg  {
    WECHAT(2), QQ(3), SINA(4), FACEBOOK(5), TWITTER(6), FLICKR(7), LINKIN(8), WHATSAPP(9), LINE(10),
    INSTAGRAM(11), SNAPCHAT(12), SKYPE(13), GMAIL(14), OTHER(15);

    private final int value;

    ESocailMsg(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
