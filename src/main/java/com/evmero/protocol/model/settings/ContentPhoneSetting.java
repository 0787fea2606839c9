package com.evmero.protocol.model.settings;

/**
 * An incoming call: the watch shows the contact name, or the number when the name is empty.
 */
public class ContentPhoneSetting extends ContentSetting {
    private String contactName;
    private String contectPhoneNumber;

    /**
     * @param contactLength packets the name may take; 0 sends the name cut to 12 bytes in one packet
     */
    public ContentPhoneSetting(int contactLength, String contactName, String contectPhoneNumber) {
        // A call carries only the name, so the whole message takes what the name takes.
        super(contactLength, contactLength);
        this.contactName = contactName;
        this.contectPhoneNumber = contectPhoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContectPhoneNumber() {
        return contectPhoneNumber;
    }

    @Override
    public String toString() {
        return "ContentPhoneSetting{" + super.toString() +
                ", contactName='" + contactName + '\'' +
                ", contectPhoneNumber='" + contectPhoneNumber + '\'' +
                '}';
    }
}
