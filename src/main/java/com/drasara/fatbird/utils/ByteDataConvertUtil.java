package com.drasara.fatbird.utils;

/**
 * Byte helpers for device frames.
 */
public class ByteDataConvertUtil {

    /** len bytes from start as hex text, two upper-case characters per byte ({0x12,0x0A} gives "120A"). */
    public static String to16String(byte[] data, int start, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = start; i < start + len; i++) {
            sb.append(String.format("%02X", data[i] & 0xff));
        }
        return sb.toString();
    }

    public static String bytesToHexString(byte[] data) {
        return to16String(data, 0, data.length);
    }

    /** len bytes from start as an unsigned big-endian number. */
    public static int BinToInt(byte[] data, int start, int len) {
        int value = 0;
        for (int i = start; i < start + len; i++) {
            value = (value << 8) | (data[i] & 0xff);
        }
        return value;
    }
}
