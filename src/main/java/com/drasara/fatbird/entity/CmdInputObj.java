/*
 * Wraps one command input, set either as text or as raw bytes by its own constructor. The static
 * getByte turns a hex string into bytes.
 */
package com.drasara.fatbird.entity;

public class CmdInputObj {
    private String text;
    private byte[] btys;

    public CmdInputObj(String text) {
        this.text = text;
    }

    public CmdInputObj(byte[] btys) {
        this.btys = btys;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public byte[] getBtys() {
        return btys;
    }

    public void setBtys(byte[] btys) {
        this.btys = btys;
    }

    /**
     * Parses two hex digits per byte, so "0aFF" gives {10, -1}. An odd-length string makes the
     * last substring run past its end and throw.
     */
    public static byte[] getByte(String text) throws Exception {
        byte[] bytes = new byte[(text.length() + 1) / 2];
        for (int i = 0; i < (text.length() + 1) / 2; i++) {
            int num = Integer.parseInt(text.substring(i * 2, (i + 1) * 2), 16);
            bytes[i] = (byte) num;
        }
        return bytes;
    }
}
