/*
 * A Parcelable track that can be passed between Android components: writeToParcel flattens all
 * seven fields, and CREATOR rebuilds them through the protected Parcel constructor in the same
 * order. The strings may be null, because writeString and readString carry null through. type has
 * a setter but no getter, so it travels in the parcel, but nothing here reads it back.
 */
package com.drasara.fatbird.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One meditation track of an MXObj: a bundled asset (filePath2, drawable) or a URL_MXINFO item
 * (filePath = download address, imgPath = cover, explains = description).
 */
public class Music implements Parcelable {
    private String name;
    private int drawable;
    private String imgPath;
    private int type;
    private String filePath;
    private String filePath2;
    private String explains;

    public Music() {
    }

    /**
     * Read order must match writeToParcel: name, drawable, imgPath, type, filePath, filePath2,
     * explains.
     */
    protected Music(Parcel in) {
        name = in.readString();
        drawable = in.readInt();
        imgPath = in.readString();
        type = in.readInt();
        filePath = in.readString();
        filePath2 = in.readString();
        explains = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type, so
     * renaming or removing it makes unparcelling fail at runtime.
     */
    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            return new Music[size];
        }
    };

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

    public void setType(int type) {
        this.type = type;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFilePath2() {
        return filePath2;
    }

    public void setFilePath2(String filePath2) {
        this.filePath2 = filePath2;
    }

    public String getExplains() {
        return explains;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be written here and read in the Parcel constructor at the same
        // position, or every later field is read shifted by one.
        dest.writeString(name);
        dest.writeInt(drawable);
        dest.writeString(imgPath);
        dest.writeInt(type);
        dest.writeString(filePath);
        dest.writeString(filePath2);
        dest.writeString(explains);
    }
}
