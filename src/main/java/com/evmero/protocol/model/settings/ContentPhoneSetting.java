package com.evmero.protocol.model.settings;

public class ContentPhoneSetting extends ContentSetting {
    public String getContactName() {
        return null;
    }

    public String getContectPhoneNumber() {
        return null;
    }

}
