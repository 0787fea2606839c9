package com.evmero.protocol.model.settings;

import com.evmero.protocol.model.enums.ESocailMsg;

/**
 * A social-app message: sent as "title:content", its type in byte 1 of every packet.
 */
public class ContentSocailSetting extends ContentSetting {
    private ESocailMsg eSocailMsg;
    private String title;
    private String content;

    /**
     * @param contactLength packets the title may take; 0 cuts the title to 12 bytes
     * @param allLength     packets the whole message may take
     */
    public ContentSocailSetting(ESocailMsg eSocailMsg, int contactLength, int allLength, String title, String content) {
        super(contactLength, allLength);
        this.eSocailMsg = eSocailMsg;
        this.title = title;
        this.content = content;
    }

    public ESocailMsg geteSocailMsg() {
        return eSocailMsg;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ContentSocailSetting{" + super.toString() +
                ", eSocailMsg=" + eSocailMsg +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
