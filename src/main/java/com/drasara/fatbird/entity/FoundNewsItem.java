/*
 * A read-only item with no setters or constructor, so its fields can only be filled by reflection;
 * otherwise id stays 0 and the strings stay null.
 */
package com.drasara.fatbird.entity;

/**
 * 发现动态条目: id 用于拼接详情页地址, figure 为图片地址
 */
public class FoundNewsItem {
    private long id;
    private String title;
    private String figure;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFigure() {
        return figure;
    }
}
