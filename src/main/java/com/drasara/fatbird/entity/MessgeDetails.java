/*
 * A read-only message detail of content, creation time and image address, all strings, with no
 * setters, so only reflection fills them.
 */
package com.drasara.fatbird.entity;

/**
 * 消息详情 (URL_GET_MESSAGEDETAIL)
 */
public class MessgeDetails {
    private String content;
    private String createTime;
    private String imgUrl;

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
