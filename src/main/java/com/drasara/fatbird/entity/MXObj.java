/*
 * A Parcelable group of Music items with a type code, a background image path and an image value.
 * It turns its type code into a string resource through a static names table that every
 * constructor rebuilds via init. writeToParcel and the Parcel constructor must keep the same field
 * order: bgimgPath, image, type, typeName, then the Music list.
 */
package com.drasara.fatbird.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.drasara.fatbird.R;

import java.util.List;

public class MXObj implements Parcelable {
    /**
     * The TYPE_ constants are the codes stored in type. YWZM, ZWXQ, FSJY and QCHX below are
     * indices into names. The two numberings differ: TYPE_YWZM is 4 while YWZM is 2.
     */
    public static final int TYPE_YWZM = 4;
    public static final int TYPE_ZWXQ = 2;
    public static final int TYPE_FSJY = 3;
    public static final int TYPE_QCHX = 1;
    @Expose
    private int typeName;
    /**
     * When Gson is set to honor only Expose-annotated fields, both flags being false keep image
     * out of Gson output and parsing.
     */
    @Expose(serialize = false, deserialize = false)
    private int image = -1;
    private int type;
    private String bgimgPath;
    private List<Music> list;

    public MXObj() {
        init();
    }

    /**
     * Replaces the static names array on every construction, so all instances share the newest
     * copy. Index YWZM (2), for example, holds R.string.ywzm.
     */
    private void init() {
        names = new int[4];
        names[YWZM] = R.string.ywzm;
        names[ZWXQ] = R.string.zwxq;
        names[FSJY] = R.string.fsjy;
        names[QCHX] = R.string.qchx;
    }

    public static final int YWZM = 2;
    public static final int ZWXQ = 3;
    public static final int FSJY = 1;
    public static final int QCHX = 0;

    public static int names[];

    public String getBgimgPath() {
        return bgimgPath;
    }

    public void setBgimgPath(String bgimgPath) {
        this.bgimgPath = bgimgPath;
    }

    public List<Music> getList() {
        return list;
    }

    public void setList(List<Music> list) {
        this.list = list;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * Ignores the typeName field and works only from type. For example, TYPE_FSJY (3) reads
     * names[FSJY] (index 1) and gives R.string.fsjy. Any other type gives -1.
     */
    public int getTypeName() {
        switch (type) {
            case TYPE_QCHX:
                return names[QCHX];
            case TYPE_YWZM:
                return names[YWZM];
            case TYPE_ZWXQ:
                return names[ZWXQ];
            case TYPE_FSJY:
                return names[FSJY];
        }
        return -1;
    }

    public void setTypeName(int typeName) {
        this.typeName = typeName;
    }

    /**
     * Reads the fields in the order writeToParcel writes them; changing only one side would assign
     * values to the wrong fields. It then calls init so that names is set even for objects rebuilt
     * from a Parcel.
     */
    protected MXObj(Parcel in) {
        bgimgPath = in.readString();
        image = in.readInt();
        type = in.readInt();
        typeName = in.readInt();
        list = in.createTypedArrayList(Music.CREATOR);
        init();
    }

    public static final Creator<MXObj> CREATOR = new Creator<MXObj>() {
        @Override
        public MXObj createFromParcel(Parcel in) {
            return new MXObj(in);
        }

        @Override
        public MXObj[] newArray(int size) {
            return new MXObj[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bgimgPath);
        dest.writeInt(image);
        dest.writeInt(type);
        dest.writeInt(typeName);
        dest.writeTypedList(list);
    }
}
