/*
 * Shows a guide dialog whose icon, HTML text and button label come from a GuideInfo in the
 * arguments Bundle. newInstance stores the GuideInfo under one key, and bindViews and onClick each
 * read it back under that same key. The close icon only dismisses the dialog. The action button
 * builds a WelfareEvent from the info's tag and value, posts it on the default EventBus, then
 * dismisses. dismissAllowingStateLoss is used so dismissing does not throw after the host's state
 * has been saved.
 */
package cn.zenrerix.lixin.welfare.guide;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.dialog.BaseDialog;
import cn.zenrerix.lixin.welfare.bean.WelfareEvent;

public class GuideDialog extends BaseDialog {

    /**
     * The arguments Bundle is kept when the fragment is recreated, so the guide content survives
     * that; a constructor parameter would not.
     */
    public static GuideDialog newInstance(GuideInfo guideInfo) {
        Bundle args = new Bundle();
        args.putParcelable("guide_mine_grade", guideInfo);
        GuideDialog fragment = new GuideDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindViews(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.btn_action).setOnClickListener(this);

        // Needs the dialog to be built through newInstance; otherwise getArguments() returns null
        // and this line throws.
        GuideInfo guideInfo = getArguments().getParcelable("guide_mine_grade");
        ((ImageView)view.findViewById(R.id.iv_icon)).setImageResource(guideInfo.iconRes);
        ((TextView)view.findViewById(R.id.tv_content)).setText(Html.fromHtml(guideInfo.text));
        ((TextView)view.findViewById(R.id.btn_action)).setText(guideInfo.buttonTextRes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            case R.id.btn_action:
                GuideInfo guideInfo = getArguments().getParcelable("guide_mine_grade");
                // Tag and value are copied as given, so a GuideInfo without a tag produces an
                // event with a null tag.
                WelfareEvent event = new WelfareEvent(guideInfo.eventTag, guideInfo.eventValue);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_simple_layout;
    }

    /**
     * Content and action of one guide, passed through the Bundle in its parcel form.
     */
    public static class GuideInfo implements Parcelable {

        public int iconRes; //图标资源
        public String text;//显示文字
        public int buttonTextRes;//按钮显示文字
        public String eventTag;//事件tag
        public String eventValue;//事件value

        public GuideInfo() {
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them.
         */
        public GuideInfo(Parcel in) {
            iconRes = in.readInt();
            text = in.readString();
            buttonTextRes = in.readInt();
            eventTag = in.readString();
            eventValue = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.iconRes);
            dest.writeString(this.text);
            dest.writeInt(this.buttonTextRes);
            dest.writeString(this.eventTag);
            dest.writeString(this.eventValue);
        }

        public static final Parcelable.Creator<GuideInfo> CREATOR = new Parcelable.Creator<GuideInfo>() {
            @Override
            public GuideInfo createFromParcel(Parcel source) {
                return new GuideInfo(source);
            }

            @Override
            public GuideInfo[] newArray(int size) {
                return new GuideInfo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
