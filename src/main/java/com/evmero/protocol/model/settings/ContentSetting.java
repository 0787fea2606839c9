package com.evmero.protocol.model.settings;

/**
 * What a message pushed to the watch may take. VpContentUtil cuts the message into 20-byte
 * packets of 14 payload bytes each.
 */
public class ContentSetting  {
    /**
     * Packets the contact name (or title) may take; 0 means not specified, and the name is cut to
     * 12 bytes and sent in a single packet.
     */
    private int contactLength;
    /**
     * Packets the whole message may take; the total count the packets carry is at most this.
     */
    private int allLength;

    public ContentSetting(int contactLength, int allLength) {
        this.contactLength = contactLength;
        this.allLength = allLength;
    }

    public int getContactLength() {
        return contactLength;
    }

    public int getAllLength() {
        return allLength;
    }

    @Override
    public String toString() {
        return "contactLength=" + contactLength +
                ", allLength=" + allLength;
    }
}
