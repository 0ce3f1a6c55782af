package com.drasara.fatbird.entity;

/**
 * One frame shown on the debug screen: type 1 sent, type 2 received; text is the frame in hex.
 */
public class CmdObj {
    private int type;
    private String text;

    public CmdObj(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
