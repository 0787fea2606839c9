package com.evmero.protocol.model.settings;

public class ContentSetting  {
    public int getContactLength() {
        return 0;
    }

    public int getAllLength() {
        return 0;
    }

}
