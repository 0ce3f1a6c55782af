/*
 * Holds two lists of FoundNewsItem. Each starts as an empty ArrayList, so the getters return a
 * list rather than null until a setter replaces it.
 */
package com.drasara.fatbird.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现动态实体类
 *
 */
public class FoundNews {
    /* 趣味播报列表 */
    private List<FoundNewsItem> playNewsList = new ArrayList<>();
    /* 自然趣科列表 */
    private List<FoundNewsItem> naturalNewsList = new ArrayList<>();


    public List<FoundNewsItem> getPlayNewsList() {
        return playNewsList;
    }

    /**
     * Stores the given reference as is, so passing null makes getPlayNewsList return null.
     */
    public void setPlayNewsList(List<FoundNewsItem> playNewsList) {
        this.playNewsList = playNewsList;
    }

    public List<FoundNewsItem> getNaturalNewsList() {
        return naturalNewsList;
    }

    public void setNaturalNewsList(List<FoundNewsItem> naturalNewsList) {
        this.naturalNewsList = naturalNewsList;
    }
}
