/*
 * A read-only push payload of type, title, content and url with no setters, so only reflection
 * fills it; type defaults to 0.
 */
package com.drasara.fatbird.entity;

/**
 * 推送消息内容 (JPush extras 中的 JSON)
 */
public class Notify {
    private int type;
    private String title;
    private String content;
    private String url;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
