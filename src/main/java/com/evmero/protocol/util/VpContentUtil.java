/*
 * Builds the byte packets for call, SMS and social-app notifications. Each packet is 20 bytes: a
 * 6-byte header (MSGHEAD, message kind, payload length, packet count, 1-based index, segment kind)
 * followed by up to 14 payload bytes from offset 6. Text is encoded as UTF-8 and cut to a byte
 * limit by getNickByte, and getNickString turns that result back into a String. Each builder picks
 * the name or number and cuts it, and any content, to the packet budget in its settings object. It
 * then slices the bytes into 14-byte payloads, the last carrying the remainder, and returns them
 * in index order.
 */
package com.evmero.protocol.util;

import android.text.TextUtils;

import com.evmero.protocol.model.settings.ContentPhoneSetting;
import com.evmero.protocol.model.settings.ContentSmsSetting;
import com.evmero.protocol.model.settings.ContentSocailSetting;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息提醒辅助类
 */
public class VpContentUtil {

    /**
     * Payload bytes per packet: the 20-byte packet minus the 6 header bytes at offsets 0 to 5.
     */
    private final static int ONE_PACKAGE_CONNECT_LENGHT = 14;
    /**
     * Byte cap for the name in the single-packet call layout, for the first packet of
     * getSmsOneByte, and for a social title when getContactLength() is 0; 12 bytes fit inside the
     * 14-byte payload.
     */
    private final static int NICKNAME_LENGHT = 12;
    /**
     * Written to byte 0 of every packet built here.
     */
    private final static byte MSGHEAD = -62;
    /**
     * getNickByte compares the tail of its re-encoded text against these three bytes, or against
     * the first two, and strips a match.
     */
    private static final byte[] ERROR_TEXT = {(byte) 0xEF, (byte) 0xBF, (byte) 0xBD};

    /**
     * TextUtils.isEmpty treats null as empty too, so a null or empty contact name makes the call
     * and SMS builders fall back to the phone number.
     */
    public static boolean isHaveContact(String name) {
        return !TextUtils.isEmpty(name);
    }

    /**
     * 来电提醒,单个数据包
     *
     * @param contentPhoneSetting
     * @return
     * @throws Exception
     */
    public static List<byte[]> getPhoneOneByte(ContentPhoneSetting contentPhoneSetting)
            throws Exception {
        // Always returns one packet marked 1 of 1. The name or number is cut to NICKNAME_LENGHT
        // bytes, so it fits the payload area at offset 6. An empty name and number give a packet
        // whose length byte is 0.
        List<byte[]> resultPhone = new ArrayList<byte[]>();
        boolean haveContact = isHaveContact(contentPhoneSetting.getContactName());
        String name = haveContact ? contentPhoneSetting.getContactName() : contentPhoneSetting
                .getContectPhoneNumber();
        byte[] nickByte = getNickByte(name, NICKNAME_LENGHT);
        int nickLength = nickByte.length;

        byte[] one = new byte[20];
        one[0] = MSGHEAD;
        one[1] = 0;//0x00:来电
        // Byte 2 is the payload length, 0 to 12 in this layout.
        one[2] = VpBleByteUtil.loUint16((short) nickLength);//数据长度
        one[3] = 1;//总包数
        one[4] = 1;//index:从1开始计数
        if (haveContact) {
            one[5] = 1;//0x01:联系人
        } else {
            one[5] = 0;//0x00:号码
        }
        System.arraycopy(nickByte, 0, one, 6, nickLength);
        resultPhone.add(one);
        return resultPhone;
    }

    /**
     * 来电提醒,多个数据包
     *
     * @param contentPhoneSetting
     * @return
     * @throws UnsupportedEncodingException
     */
    public static List<byte[]> getPhoneListByte(ContentPhoneSetting contentPhoneSetting)
            throws UnsupportedEncodingException {
        // Splits the UTF-8 name, cut to getContactLength() packets, into 14-byte chunks. A 30-byte
        // name gives 3 packets carrying 14, 14 and 2 bytes; an empty name gives an empty list.
        boolean haveContact = isHaveContact(contentPhoneSetting.getContactName());
        String name = haveContact ? contentPhoneSetting.getContactName() : contentPhoneSetting
                .getContectPhoneNumber();
        // getContactLength() is the most packets the name may take; the byte limit is that times
        // 14, so 2 packets allow 28 bytes.
        int nickLenght = contentPhoneSetting.getContactLength();
        byte[] nameByte = getNickByte(name, nickLenght * ONE_PACKAGE_CONNECT_LENGHT);
        int nameLength = nameByte.length;
        int packageTotal = nameLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (nameLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            packageTotal++;
        }
        //实际占用的包数不超过指定的包数时,以实际包数为准
        if (packageTotal <= nickLenght) {
            // The name was already cut to nickLenght * 14 bytes, so packageTotal cannot exceed a
            // non-negative nickLenght, and byte 3 ends up as the real packet count.
            nickLenght = packageTotal;
        }

        List<byte[]> resultPhone = new ArrayList<byte[]>(packageTotal);
        for (int i = 1; i <= packageTotal; i++) {
            byte[] one = new byte[20];
            one[0] = MSGHEAD;
            one[1] = 0;//0x00:来电
            one[3] = VpBleByteUtil.loUint16((short) nickLenght);
            one[4] = VpBleByteUtil.loUint16((short) i); //index:从1开始计数
            if (haveContact) {
                one[5] = 1;//0x01:联系人
            } else {
                one[5] = 0;//0x00:号码
            }
            // The last packet carries what remains after the full 14-byte chunks, between 1 and 14
            // bytes; a 28-byte name puts 14 in the last one.
            if (i == packageTotal) {//最后一个数据包
                int srcPos = (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                short lastPacketLength = (short) (nameLength - srcPos);
                one[2] = VpBleByteUtil.loUint16(lastPacketLength);
                System.arraycopy(nameByte, srcPos, one, 6, VpBleByteUtil.loUint16(lastPacketLength));
            } else {
                one[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(nameByte, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, one, 6,
                        ONE_PACKAGE_CONNECT_LENGHT);
            }
            resultPhone.add(one);
        }
        return resultPhone;
    }

    /**
     * sms提醒
     *
     * @param contentSmsSetting
     * @return
     * @throws Exception
     */
    public static List<byte[]> getSmsListByte(ContentSmsSetting contentSmsSetting)
            throws Exception {

        // Name packets come first (segment kind 0 or 1), then content packets (kind 2), and all of
        // them share the same total in byte 3. The name is cut to getContactLength() * 14 bytes.
        // The content is not cut beforehand: getAllLength() limits its packets, and the last
        // content packet is held to 14 bytes, so content beyond that packet is dropped.
        int packageTotal = 0;
        int nickLenght = contentSmsSetting.getContactLength();
        int allLength = contentSmsSetting.getAllLength();
        boolean haveContact = isHaveContact(contentSmsSetting.getContactName());
        String name = haveContact ? contentSmsSetting.getContactName() : contentSmsSetting
                .getContectPhoneNumber();
        if (TextUtils.isEmpty(name)) {
            // An empty name and number become a single space, so a positive getContactLength()
            // still yields one name packet.
            name = " ";
        }
        CharSequence subContent = contentSmsSetting.getContent();

        //姓名最多占用指定包数的字节
        int nickLenght_real = nickLenght * ONE_PACKAGE_CONNECT_LENGHT;
        //获取长度
        byte[] nickByte = getNickByte(name, nickLenght_real);
        //记录实际的字节长度
        int nickByteLength = nickByte.length;
        // Ceiling of bytes over 14: 15 bytes give 1 + 1 = 2 packets.
        int nickPackageCount = nickByteLength / ONE_PACKAGE_CONNECT_LENGHT
                + (nickByteLength % ONE_PACKAGE_CONNECT_LENGHT != 0 ? 1 : 0);
        //如果实际占用的昵称包数不大于预先指定的包数，则以实际包数为准
        if (nickPackageCount <= nickLenght) {
            nickLenght = nickPackageCount;
        }
        //因为内容的长度是估值，所以这里要重新获取一下,当前实际占用的单位
        byte[] subContentByte = subContent.toString().getBytes("UTF-8");
        int contentByteLength = subContentByte.length;
        int contentPackageCount = contentByteLength / ONE_PACKAGE_CONNECT_LENGHT
                + (contentByteLength % ONE_PACKAGE_CONNECT_LENGHT != 0 ? 1 : 0);
        packageTotal = nickLenght + contentPackageCount;
        //防止内容长度大于，单行设置的长度
        if (packageTotal <= allLength) {
            // The total is lowered to the packets actually needed but never raised to fit the
            // content. Example: 1 name packet and 30 content bytes need 4 packets, but with
            // getAllLength() 3 only two content packets go out, carrying bytes 0 to 13 and 14 to
            // 27.
            allLength = packageTotal;
        }
        //总包数至少容纳昵称
        if (nickLenght > allLength) {
            // Name packets are never dropped: if they outnumber getAllLength(), the total becomes
            // the name count and the content loop below runs zero times.
            allLength = nickLenght;
        }

        List<byte[]> resultSms = new ArrayList<byte[]>(packageTotal);
        // 昵称数据包
        for (int i = 1; i <= nickLenght; i++) {
            byte[] one = new byte[20];
            one[0] = MSGHEAD;
            one[1] = 1;//0x01:短信
            one[2] = 0;//数据长度
            one[3] = VpBleByteUtil.loUint16((short) allLength);
            one[4] = VpBleByteUtil.loUint16((short) i); //index:从1开始计数
            if (haveContact) {
                one[5] = 1;// 0x01:联系人
            } else {
                one[5] = 0;// 0x00:号码
            }
            if (i != nickLenght) {
                int srcPos = (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                one[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                //提取对应的数据
                System.arraycopy(nickByte, srcPos, one, 6, ONE_PACKAGE_CONNECT_LENGHT);
            } else {//最后一个名字数据包
                int nickRemain = nickByteLength - (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                // The clamp keeps the copy within the 14 payload bytes at offset 6.
                short lastPacketLength = (short) (nickRemain > ONE_PACKAGE_CONNECT_LENGHT ? ONE_PACKAGE_CONNECT_LENGHT : nickRemain);
                one[2] = VpBleByteUtil.loUint16(lastPacketLength);
                //提取对应的数据
                System.arraycopy(nickByte, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, one, 6,
                        VpBleByteUtil.loUint16(lastPacketLength));
            }
            resultSms.add(one);
        }
        // 内容数据包
        for (int i = nickLenght + 1; i <= allLength; i++) {
            byte[] one = new byte[20];
            one[0] = MSGHEAD;
            one[1] = 1;//0x01:短信
            one[2] = 0;//数据长度
            one[3] = VpBleByteUtil.loUint16((short) allLength);
            one[4] = VpBleByteUtil.loUint16((short) i); //index:从1开始计数
            one[5] = 2;// 0x02:内容
            if (i != allLength) {
                // Content offsets count from the first content packet, so packet nickLenght + 1
                // copies from content byte 0.
                int srcPos = (i - nickLenght - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                one[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
                //提取对应的数据
                System.arraycopy(subContentByte, srcPos, one, 6, ONE_PACKAGE_CONNECT_LENGHT);
            } else {
                // This is the content left after the earlier content packets. It exceeds 14 when
                // the total was capped, and the clamp on the next line then drops the rest.
                short lastPacketLength = (short) (contentByteLength - (allLength - nickLenght - 1)
                        * ONE_PACKAGE_CONNECT_LENGHT);
                lastPacketLength = lastPacketLength > ONE_PACKAGE_CONNECT_LENGHT ? ONE_PACKAGE_CONNECT_LENGHT : lastPacketLength;
                one[2] = VpBleByteUtil.loUint16(lastPacketLength);
                //提取对应的数据
                System.arraycopy(subContentByte,
                        (i - nickLenght - 1) * ONE_PACKAGE_CONNECT_LENGHT, one, 6,
                        VpBleByteUtil.loUint16(lastPacketLength));
            }
            resultSms.add(one);
        }
        return resultSms;
    }

    /**
     * sms提醒
     *
     * @param contentSmsSetting
     * @return
     * @throws Exception
     */
    public static List<byte[]> getSmsOneByte(ContentSmsSetting contentSmsSetting)
            throws Exception {
        // Packet 1 holds the name cut to 12 bytes; content follows from packet 2, cut to the
        // getAllLength() - 1 packets left. Example: 30 content bytes give 30 / 14 + 1 = 3, plus 1
        // for the remainder, so 4 packets: name, 14, 14, 2. Empty content gives only the name packet.
        int packageTotal = 0;
        boolean haveContact = isHaveContact(contentSmsSetting.getContactName());
        String name = haveContact ? contentSmsSetting.getContactName() : contentSmsSetting
                .getContectPhoneNumber();
        if (TextUtils.isEmpty(name)) {
            name = " ";
        }
        CharSequence content = contentSmsSetting.getContent();

        int allLength = contentSmsSetting.getAllLength();

        byte[] name_byte = getNickByte(name, NICKNAME_LENGHT);
        int length_name = name_byte.length;

        // Content may fill every packet after the name packet. Math.max keeps the byte limit at 0
        // when getAllLength() is 0 or less, which leaves only the name packet.
        byte[] content_byte = getNickByte(content.toString(), Math.max(allLength - 1, 0) * ONE_PACKAGE_CONNECT_LENGHT);
        int length_content = content_byte.length;

        packageTotal = length_content / ONE_PACKAGE_CONNECT_LENGHT + 1;
        if (length_content % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            packageTotal++;
        }
        // With the content cut to (getAllLength() - 1) * 14 bytes, packageTotal stays within a
        // positive getAllLength(), so byte 3 carries the real count.
        if (packageTotal <= allLength) {
            allLength = packageTotal;
        }

        List<byte[]> resultSms = new ArrayList<byte[]>(packageTotal);

        for (int i = 1; i <= packageTotal; i++) {
            byte[] one = new byte[20];
            one[0] = MSGHEAD;
            one[1] = 1;//0x01:短信
            one[2] = 0;//数据长度
            one[3] = VpBleByteUtil.loUint16((short) allLength);
            one[4] = VpBleByteUtil.loUint16((short) i); //index:从1开始计数
            one[5] = 2;// 0x02:内容
            // The first packet carries the name, at most 12 bytes, and its segment kind replaces
            // the 2 set above.
            if (i == 1) {
                if (haveContact) {
                    one[5] = 1;// 此处1表示联系人，2表示除去联系人后的内容
                } else {
                    one[5] = 0;// 0x00表示用号码作为联系人显示
                }
                //数据长度
                one[2] = VpBleByteUtil.loUint16((short) length_name);
                System.arraycopy(name_byte, 0, one, 6, length_name);
            } else if (i != packageTotal) {
                // Content offsets start at packet 2, so packet 2 copies from content byte 0 and
                // packet 3 from byte 14.
                int srcPos = (i - 2) * ONE_PACKAGE_CONNECT_LENGHT;
                //提取对应的数据
                System.arraycopy(content_byte, srcPos, one, 6, ONE_PACKAGE_CONNECT_LENGHT);
                one[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
            } else {// 最后一个数据包
                // Between 1 and 14 bytes, because the content was cut to fit the packets counted
                // above; 28 content bytes leave 14 here.
                short lastPacketLength = (short) (length_content - (i - 2)
                        * ONE_PACKAGE_CONNECT_LENGHT);
                //提取对应的数据
                System.arraycopy(content_byte, (i - 2) * ONE_PACKAGE_CONNECT_LENGHT, one, 6,
                        VpBleByteUtil.loUint16(lastPacketLength));
                one[2] = VpBleByteUtil.loUint16(lastPacketLength);
            }
            resultSms.add(one);

        }
        return resultSms;
    }

    /**
     * social所有短信提醒
     *
     * @param socailSetting
     * @return
     * @throws Exception
     */
    public static List<byte[]> getSocailListByte(ContentSocailSetting socailSetting)
            throws Exception {
        // Title and content go out as one stream "title:content", cut to getAllLength() packets,
        // every packet of kind 2, with no separate name packets. Example: a 5-byte title and 20
        // bytes of content make 26 bytes, sent as 14 and 12.
        int packageTotal = 0;
        // getAllLength() caps the combined title and content stream; with 3 packets the stream is
        // cut to 42 bytes.
        int allLength = socailSetting.getAllLength();
        int nickLenght = socailSetting.getContactLength();
        // Byte 1 of each packet carries this social type value in place of the call or SMS kind.
        byte eSocailType = (byte) socailSetting.geteSocailMsg().getValue();
        String title = socailSetting.getTitle();
        CharSequence subContent = socailSetting.getContent();

        //未指定昵称包数时,按照默认12个字节
        if (nickLenght == 0) {
            // The title is cut, to 12 bytes or to getContactLength() * 14; the whole stream is cut
            // to getAllLength() packets below.
            title = getNickString(title, NICKNAME_LENGHT);
        } else {
            title = getNickString(title, nickLenght * ONE_PACKAGE_CONNECT_LENGHT);
        }
        //获取标题信息
        title = title + ":" + subContent.toString();
        // The title was cut first, so the colon and content follow it. This second cut applies to
        // the whole stream and trims from the content end.
        byte[] titleByte = getNickByte(title, allLength * ONE_PACKAGE_CONNECT_LENGHT);
        int titleLength = titleByte.length;
        //获取标题占用长度
        int titlePackLengh = titleLength / ONE_PACKAGE_CONNECT_LENGHT;
        if (titleLength % ONE_PACKAGE_CONNECT_LENGHT != 0) {
            titlePackLengh = titlePackLengh + 1;
        }

        packageTotal = titlePackLengh;
        // After that cut, titlePackLengh never exceeds a non-negative getAllLength(), so byte 3 is
        // the real count. A getAllLength() of 0 cuts the stream to nothing and returns an empty
        // list.
        if (packageTotal <= allLength) {
            allLength = packageTotal;
        }
        List<byte[]> resultSms = new ArrayList<byte[]>(packageTotal);

        byte[] one = null;
        for (int i = 1; i <= titlePackLengh; i++) {
            one = new byte[20];
            one[0] = MSGHEAD;
            one[1] = eSocailType;// 消息类型
            one[2] = 0;//数据长度
            one[3] = VpBleByteUtil.loUint16((short) allLength);
            one[4] = VpBleByteUtil.loUint16((short) i); //index:从1开始计数
            one[5] = 2; //0x01:昵称，0x02：内容
            if (i != titlePackLengh) {
                int srcPos = (i - 1) * ONE_PACKAGE_CONNECT_LENGHT;
                //提取对应的数据
                System.arraycopy(titleByte, srcPos, one, 6, ONE_PACKAGE_CONNECT_LENGHT);
                one[2] = VpBleByteUtil.loUint16((short) ONE_PACKAGE_CONNECT_LENGHT);
            } else {
                //最后一个数据包
                short lastPacketLength = (short) (titleLength - (i - 1) * ONE_PACKAGE_CONNECT_LENGHT);
                System.arraycopy(titleByte, (i - 1) * ONE_PACKAGE_CONNECT_LENGHT, one, 6, VpBleByteUtil.loUint16(lastPacketLength));
                one[2] = VpBleByteUtil.loUint16(lastPacketLength);
            }
            resultSms.add(one);
        }
        return resultSms;
    }

    /**
     * Cuts value to at most limit UTF-8 bytes through getNickByte and decodes the result; on an
     * encoding exception it returns the empty string.
     */
    public static String getNickString(String value, int limit) {
        String nick = "";
        try {
            byte[] nickBytes = getNickByte(value, limit);
            nick = new String(nickBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return nick;
    }

    /**
     * Returns value's UTF-8 bytes unchanged when they fit within limit. Otherwise it keeps the
     * first limit bytes, decodes and re-encodes them, and removes a trailing ERROR_TEXT sequence
     * of three bytes or its first two, so the result can be shorter than limit. A limit of 0
     * yields an empty array for any non-empty value.
     */
    public static byte[] getNickByte(String value, int limit) {
        byte[] valueBytes = null;
        try {
            valueBytes = value.getBytes("UTF-8");
            // 如果超长度
            if (valueBytes.length > limit) {
                // 先取其前limit个字节,不要用String的subString方法，因为是按照字符长度取
                byte[] cutBytes = new byte[limit];
                System.arraycopy(valueBytes, 0, cutBytes, 0, limit);
                // The tail of these re-encoded bytes, not of the raw cut, is what the ERROR_TEXT
                // check below inspects.
                valueBytes = new String(cutBytes, "UTF-8").getBytes();
                int length = valueBytes.length;
                // 去掉截断产生的替换字符
                if (length >= 3 && valueBytes[length - 3] == ERROR_TEXT[0] && valueBytes[length - 2] == ERROR_TEXT[1] && valueBytes[length - 1] == ERROR_TEXT[2]) {
                    byte[] trimmed = new byte[length - 3];
                    System.arraycopy(valueBytes, 0, trimmed, 0, length - 3);
                    valueBytes = trimmed;
                } else if (length >= 2 && valueBytes[length - 2] == ERROR_TEXT[0] && valueBytes[length - 1] == ERROR_TEXT[1]) {
                    byte[] trimmed = new byte[length - 2];
                    System.arraycopy(valueBytes, 0, trimmed, 0, length - 2);
                    valueBytes = trimmed;
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Callers get a zero-length array instead of null.
            valueBytes = new byte[0];
        }
        return valueBytes;
    }
}
