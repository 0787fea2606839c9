package com.evmero.protocol.model.settings;

public class ContentSmsSetting extends ContentSetting {
    public String getContactName() {
        return null;
    }

    public String getContectPhoneNumber() {
        return null;
    }

    public String getContent() {
        return null;
    }

}
