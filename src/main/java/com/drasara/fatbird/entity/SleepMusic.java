/*
 * A piece of sleep music as a mutable bean: an id, a name, a drawable resource, a cover path, a
 * type and two file paths. It implements Serializable so it can go into an Intent extra, and every
 * field is a primitive or a String, so the whole object serializes.
 */
package com.drasara.fatbird.entity;

import java.io.Serializable;

/**
 * A piece of sleep music: a built-in asset (filePath2, drawable) or a library item from URL_MUSICLIBRARY
 * (filePath = download address, imgPath = cover). Kept in the SleepMusic table and passed in Intents.
 */
public class SleepMusic implements Serializable {
    /**
     * A primitive long, so an unset id reads as 0, never null.
     */
    private long musicId;
    private String name;
    private int drawable;
    private String imgPath;
    private int type;
    private String filePath;
    private String filePath2;

    public SleepMusic() {
    }

    /**
     * The arguments follow declaration order, and filePath and filePath2 are adjacent Strings, so
     * swapping them compiles but mixes up the two paths.
     */
    public SleepMusic(long musicId, String name, int drawable, String imgPath, int type, String filePath, String filePath2) {
        this.musicId = musicId;
        this.name = name;
        this.drawable = drawable;
        this.imgPath = imgPath;
        this.type = type;
        this.filePath = filePath;
        this.filePath2 = filePath2;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath2() {
        return filePath2;
    }

    public void setFilePath2(String filePath2) {
        this.filePath2 = filePath2;
    }
}
