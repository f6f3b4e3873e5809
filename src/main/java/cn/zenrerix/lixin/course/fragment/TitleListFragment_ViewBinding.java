/*
 * Binds the quiz page's three option rows and eight text views to views in the given root by id,
 * and sets them all to null in unbind.
 */
package cn.zenrerix.lixin.course.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class TitleListFragment_ViewBinding implements Unbinder {
    private TitleListFragment target;

    public TitleListFragment_ViewBinding(TitleListFragment target, View source) {
        this.target = target;

        // The option rows are looked up as plain View, since they are only clicked and selected,
        // never cast. Each lookup throws if its id is missing.
        target.ll_option1 = Utils.findRequiredView(source, R.id.ll_option1, "field 'll_option1'");
        target.ll_option2 = Utils.findRequiredView(source, R.id.ll_option2, "field 'll_option2'");
        target.ll_option3 = Utils.findRequiredView(source, R.id.ll_option3, "field 'll_option3'");
        // These lookups also check that each view is a TextView, and throw otherwise with the
        // field named in the message.
        target.tv_answer1 = Utils.findRequiredViewAsType(source, R.id.tv_answer1, "field 'tv_answer1'", TextView.class);
        target.tv_answer2 = Utils.findRequiredViewAsType(source, R.id.tv_answer2, "field 'tv_answer2'", TextView.class);
        target.tv_answer3 = Utils.findRequiredViewAsType(source, R.id.tv_answer3, "field 'tv_answer3'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.tv_title1 = Utils.findRequiredViewAsType(source, R.id.tv_title1, "field 'tv_title1'", TextView.class);
        target.tv_title2 = Utils.findRequiredViewAsType(source, R.id.tv_title2, "field 'tv_title2'", TextView.class);
        target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    }

    @Override
    public void unbind() {
        TitleListFragment target = this.target;
        // A second unbind throws, since the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field is set to null, so the fragment holds none of the bound views once bindings
        // are cleared.
        target.ll_option1 = null;
        target.ll_option2 = null;
        target.ll_option3 = null;
        target.tv_answer1 = null;
        target.tv_answer2 = null;
        target.tv_answer3 = null;
        target.tv_number = null;
        target.tv_content = null;
        target.tv_title1 = null;
        target.tv_title2 = null;
        target.tv_count = null;
    }
}
