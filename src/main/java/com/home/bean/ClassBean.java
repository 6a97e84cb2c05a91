/*
 * Holds one category record with its id, image, name and parent id, plus its list of
 * SmallClassBean sub-categories. It implements Parcelable, so it can travel in a Bundle. The
 * Parcel constructor and writeToParcel carry only the four strings, in a fixed order.
 */
package com.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClassBean implements Parcelable{

    private String cid;
    private String img;
    private String class_name;
    private String parent_cid;
    /**
     * This list is not written to or read from a Parcel. After unparcelling it is null until
     * setChildren is called.
     */
    private List<SmallClassBean> children;

    /**
     * The read order must match the write order in writeToParcel: cid, img, class_name,
     * parent_cid. Swapping any two would shift the values into the wrong fields.
     */
    protected ClassBean(Parcel in) {
        cid = in.readString();
        img = in.readString();
        class_name = in.readString();
        parent_cid = in.readString();
    }

    public static final Creator<ClassBean> CREATOR = new Creator<ClassBean>() {
        @Override
        public ClassBean createFromParcel(Parcel in) {
            return new ClassBean(in);
        }

        @Override
        public ClassBean[] newArray(int size) {
            return new ClassBean[size];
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

    public List<SmallClassBean> getChildren() {
        return children;
    }

    public void setChildren(List<SmallClassBean> children) {
        this.children = children;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four writes must stay in the same order as the reads in the Parcel constructor.
        // Adding a field needs a matching read at the same position.
        dest.writeString(cid);
        dest.writeString(img);
        dest.writeString(class_name);
        dest.writeString(parent_cid);
    }
}
