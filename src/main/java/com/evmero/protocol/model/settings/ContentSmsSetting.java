package com.evmero.protocol.model.settings;

/**
 * An SMS: the contact name (or the number when the name is empty), then the content.
 */
public class ContentSmsSetting extends ContentSetting {
    private String contactName;
    private String contectPhoneNumber;
    private String content;

    /**
     * @param contactLength packets the name may take; 0 sends the name cut to 12 bytes in one packet
     * @param allLength     packets the whole message may take
     */
    public ContentSmsSetting(int contactLength, int allLength, String contactName, String contectPhoneNumber, String content) {
        super(contactLength, allLength);
        this.contactName = contactName;
        this.contectPhoneNumber = contectPhoneNumber;
        this.content = content;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContectPhoneNumber() {
        return contectPhoneNumber;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "ContentSmsSetting{" + super.toString() +
                ", contactName='" + contactName + '\'' +
                ", contectPhoneNumber='" + contectPhoneNumber + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
