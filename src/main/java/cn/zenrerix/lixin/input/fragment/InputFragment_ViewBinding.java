/*
 * Binds InputFragment's view fields to views in its inflated layout; ButterKnife.bind finds this
 * class by its name. The constructor looks up each id in source and assigns the field, throwing
 * with the field's name in the message if a view is missing or has the wrong type. unbind later
 * nulls every field so the fragment holds no views.
 */
package cn.zenrerix.lixin.input.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.input.view.ScrollerViewPager;

public class InputFragment_ViewBinding implements Unbinder {

    private InputFragment fragment;

    /**
     * Keeps the fragment so unbind can clear it; each lookup checks the view against the given
     * class.
     */
    public InputFragment_ViewBinding(InputFragment fragment, View source) {
        this.fragment = fragment;
        fragment.vp_input_info = Utils.findRequiredViewAsType(source, R.id.vp_input_info,
                "field 'vp_input_info'",
                ScrollerViewPager.class);
        fragment.ll_input_write = Utils.findRequiredViewAsType(source, R.id.ll_input_write,
                "field 'll_input_write'",
                LinearLayout.class);
        fragment.ll_icon=Utils.findRequiredViewAsType(source, R.id.ll_icon,
                "field 'll_icon'",
                LinearLayout.class);
        fragment.et_content = Utils.findRequiredViewAsType(source, R.id.et_content,
                "field 'et_content'",
                EditText.class);
        fragment.tv_send_message = Utils.findRequiredViewAsType(source, R.id.tv_send_message,
                "field 'tv_send_message'",
                TextView.class);
        fragment.rl_input_voice = Utils.findRequiredViewAsType(source, R.id.rl_input_voice,
                "field 'rl_input_voice'",
                RelativeLayout.class);
        fragment.iv_voice_back = Utils.findRequiredViewAsType(source, R.id.iv_voice_back,
                "field 'iv_voice_back'",
                ImageView.class);
        fragment.tv_voice_hint = Utils.findRequiredViewAsType(source, R.id.tv_voice_hint, "field 'tv_voice_hint'", TextView.class);
    }

    @Override
    public void unbind() {
        InputFragment target = this.fragment;
        // A second unbind throws, because the first one clears fragment.
        if (target == null) {  throw new IllegalStateException("Bindings already cleared.");  }
        this.fragment = null;

        target.vp_input_info = null;
        target.ll_input_write = null;
        target.ll_icon=null;
        target.et_content = null;
        target.tv_send_message = null;
        target.rl_input_voice = null;
        target.iv_voice_back = null;
        target.tv_voice_hint = null;
    }
}
