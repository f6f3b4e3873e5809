/*
 * Carries one search tab's settings across Android components as a Parcelable. The constructor
 * reading a Parcel and writeToParcel must handle the fields in the same order and with the same
 * types, because a parcel has no field names. Booleans are packed as single bytes, 1 for true and
 * 0 for false.
 */
package cn.zenrerix.lixin.search.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search tab: the request path and type, the presenter and section classes by name, and
 * whether it shows several sections (isMul).
 */
public class SearchBean implements Parcelable {

    public String path;
    public int type;
    public String presenterName;
    public String sectionName;
    public boolean isMul;
    public boolean isFirstPage;

    public SearchBean() {
    }

    /**
     * Must read in the same order as writeToParcel writes; swapping two strings would silently
     * swap their values.
     */
    protected SearchBean(Parcel in) {
        path = in.readString();
        type = in.readInt();
        presenterName = in.readString();
        sectionName = in.readString();
        // Any nonzero byte reads as true.
        isMul = in.readByte() != 0;
        isFirstPage = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(type);
        dest.writeString(presenterName);
        dest.writeString(sectionName);
        dest.writeByte((byte) (isMul ? 1 : 0));
        dest.writeByte((byte) (isFirstPage ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild beans and arrays of beans from a
     * parcel.
     */
    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };
}
