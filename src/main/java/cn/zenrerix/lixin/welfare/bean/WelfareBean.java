/*
 * Holds the welfare page's sign-in state: today's date, make-up sign cost and count, streak
 * counts, ad links, sign flags, the reward list and the list of days. It is Parcelable, but the
 * parcel form carries only the number and string fields. signReward and signs are never written,
 * so a copy read back from a Parcel has both lists null.
 */
package cn.zenrerix.lixin.welfare.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WelfareBean implements Parcelable {

    public String today;
    public int repair_coins;
    public int repair_sum;
    public int agin_continuity_num;
    public String signBuStartDate;
    public String ad_url;
    public int continuity_num;
    public List<Reward> signReward;
    public int is_sign_push;
    public int is_sign;
    public String sign_ad_url;

    public List<SignBean> signs;

    public WelfareBean() { }

    /**
     * Reads in the same order writeToParcel writes, starting with repair_sum before repair_coins;
     * the two methods must change together.
     */
    public WelfareBean(Parcel in) {
        repair_sum = in.readInt();
        repair_coins = in.readInt();
        is_sign = in.readInt();
        is_sign_push = in.readInt();
        signBuStartDate = in.readString();
        ad_url = in.readString();
        today = in.readString();
        continuity_num = in.readInt();
        agin_continuity_num = in.readInt();
        sign_ad_url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(repair_sum);
        dest.writeInt(repair_coins);
        dest.writeInt(is_sign);
        dest.writeInt(is_sign_push);
        dest.writeString(signBuStartDate);
        dest.writeString(ad_url);
        dest.writeString(today);
        dest.writeInt(continuity_num);
        dest.writeInt(agin_continuity_num);
        dest.writeString(sign_ad_url);
    }

    public static final Parcelable.Creator<WelfareBean> CREATOR = new Parcelable.Creator<WelfareBean>() {
        @Override
        public WelfareBean createFromParcel(Parcel source) {
            return new WelfareBean(source);
        }

        @Override
        public WelfareBean[] newArray(int size) {
            return new WelfareBean[size];
        }
    };

    public static class Reward {

        /**
         * Marker annotation on is_receive; it lists no values itself, and the legal states are the
         * three constants below.
         */
        public @interface State {}

        /**
         * GiftAdapter switches on exactly these three values to choose a card's look.
         */
        public static final int STATE_UNFINISHED = 0;
        public static final int STATE_FINISHED = 1;
        public static final int STATE_RECEIVED = 2;

        public int reward_id;
        public int day;
        public int points;
        /**
         * Expected to hold one of the STATE_ constants above.
         */
        public @State int is_receive;
    }

    public static class SignBean{
        public int type;
        public String date;
    }

}
