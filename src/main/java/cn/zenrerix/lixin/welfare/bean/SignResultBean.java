/*
 * Carries a sign-in result: the points granted, a list of integer rewards and the data for a share
 * card. It is Parcelable so it can pass between Android components. The SerializedName annotations
 * map two JSON keys onto Share.title and Share.author, which lets Gson fill it from JSON. Each
 * writeToParcel writes its fields in exactly the order its Parcel constructor reads them, so both
 * sides must change together.
 */
package cn.zenrerix.lixin.welfare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SignResultBean implements Parcelable{

    public int sendPoints;
    public ArrayList<Integer> rewards;
    public Share share;

    public SignResultBean() { }

    public SignResultBean(Parcel in) {
        sendPoints = in.readInt();
        // Parcel.readList adds into an existing list, so the list has to be created before the
        // read.
        rewards = new ArrayList<>();
        // The loader matters only for custom Parcelable elements; boxed Integer values are read
        // without it.
        in.readList(rewards, ArrayList.class.getClassLoader());
        // Share's class loader lets readParcelable find Share.CREATOR, and a null share written by
        // writeParcelable reads back as null.
        share = in.readParcelable(Share.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sendPoints);
        dest.writeList(rewards);
        dest.writeParcelable(this.share, flags);
    }

    @Override
    public int describeContents() {
        // Neither class holds file descriptors, so both report 0.
        return 0;
    }

    public static final Parcelable.Creator<SignResultBean> CREATOR = new Parcelable.Creator<SignResultBean>() {
        @Override
        public SignResultBean createFromParcel(Parcel source) {
            return new SignResultBean(source);
        }

        @Override
        public SignResultBean[] newArray(int size) {
            return new SignResultBean[size];
        }
    };


    /**
     * Share-card data nested in the result, with its own parcel form that the outer class writes
     * through writeParcelable.
     */
    public static class Share implements Parcelable {
        //分享背景图地址
        public String background_url;
        //分享二维码地址
        public String code_url;
        //昵称
        public String nick_name;
        //头像
        public String avatar_url;
        //累计签到总数
        public int signCount;
        //累计签到赠送积分
        public int sharePoints;
        //最后签到时间
        public String signLastTime;
        //累计学习时长
        public long studyDuration;
        //显示标题
        @SerializedName("shareClassicLine")
        public String title;
        //标题作者
        @SerializedName("shareClassicLineAuthor")
        public String author;

        public Share() { }

        /**
         * Reading starts with title and author even though they are declared last, mirroring the
         * order in writeToParcel below.
         */
        public Share(Parcel in) {
            title = in.readString();
            author = in.readString();
            background_url = in.readString();
            code_url = in.readString();
            nick_name = in.readString();
            avatar_url = in.readString();
            signCount = in.readInt();
            sharePoints = in.readInt();
            signLastTime = in.readString();
            studyDuration = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(author);
            dest.writeString(background_url);
            dest.writeString(code_url);
            dest.writeString(nick_name);
            dest.writeString(avatar_url);
            dest.writeInt(signCount);
            dest.writeInt(sharePoints);
            dest.writeString(signLastTime);
            dest.writeLong(studyDuration);
        }

        /**
         * readParcelable in the outer constructor uses this creator to rebuild Share.
         */
        public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
            @Override
            public Share createFromParcel(Parcel source) {
                return new Share(source);
            }

            @Override
            public Share[] newArray(int size) {
                return new Share[size];
            }
        };
    }
}
