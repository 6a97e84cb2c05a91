/*
 * Holds one sub-category record with its id, image, name and parent id. It is Parcelable, carrying
 * exactly these four strings in a fixed order. It has the same shape as ClassBean minus the
 * children list, and is the element type of ClassBean's children.
 */
package com.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SmallClassBean implements Parcelable{

    private String cid;
    private String img;
    private String class_name;
    private String parent_cid;

    /**
     * Fields are read in the order writeToParcel writes them. Both methods must change together,
     * or values land in the wrong fields.
     */
    protected SmallClassBean(Parcel in) {
        cid = in.readString();
        img = in.readString();
        class_name = in.readString();
        parent_cid = in.readString();
    }

    public static final Creator<SmallClassBean> CREATOR = new Creator<SmallClassBean>() {
        @Override
        public SmallClassBean createFromParcel(Parcel in) {
            return new SmallClassBean(in);
        }

        @Override
        public SmallClassBean[] newArray(int size) {
            return new SmallClassBean[size];
        }
    };

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getParent_cid() {
        return parent_cid;
    }

    public void setParent_cid(String parent_cid) {
        this.parent_cid = parent_cid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order cid, img, class_name, parent_cid is the contract the Parcel constructor
        // reads back.
        dest.writeString(cid);
        dest.writeString(img);
        dest.writeString(class_name);
        dest.writeString(parent_cid);
    }
}
