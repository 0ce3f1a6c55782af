/*
 * One home-screen message category: an id, a title, a content and a last time as a string. The id
 * has no setter, so it keeps the value reflection gives it or the default 0, while the three
 * strings can be changed.
 */
package com.drasara.fatbird.entity;

/**
 * 首页系统消息分类 (URL_GET_MESSAGECATE)
 */
public class HomeMessge {
    private long id;
    private String title;
    private String content;
    private String lastTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
