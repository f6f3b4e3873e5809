/*
 * Links CourseIntroFragment's view fields to views found by id in the given root, and wires clicks
 * on course_intro_label to onShowWindowIntro. The constructor fills every bound field on the
 * target and keeps the label view so that unbind can detach its listener. unbind clears every
 * field and that listener, and may run only once per binding.
 */
package cn.zenrerix.lixin.course.fragment;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.view.TextTimeView;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class CourseIntroFragment_ViewBinding implements Unbinder{
    /**
     * Nulled by the first unbind; it doubles as the flag showing whether the bindings are still
     * live.
     */
    private CourseIntroFragment target;
    /**
     * Held only so unbind can remove the click listener it set.
     */
    private View labelView;

    public CourseIntroFragment_ViewBinding(final CourseIntroFragment target,View source){
        this.target = target;

        // Each typed lookup fails with the quoted field name when the id is missing or the view
        // has another type.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'",NestedScrollView.class);
        target.course_intro_tv_price = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_price, "field 'course_intro_tv_price'",TextView.class);
        target.course_intro_tv_original = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_original, "field 'course_intro_tv_original'",TextView.class);
        target.course_intro_tv_reckon_time = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_reckon_time, "field 'course_intro_tv_reckon_time'",TextTimeView.class);
        target.course_intro_tv_enroll_info = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_enroll_info, "field 'course_intro_tv_enroll_info'",TextView.class);
        target.course_intro_img_forget_cry = Utils.findRequiredViewAsType(source, R.id.course_intro_img_forget_cry, "field 'course_intro_img_forget_cry'",ImageView.class);
        target.course_intro_rv_teacher = Utils.findRequiredViewAsType(source, R.id.course_intro_rv_teacher, "field 'course_intro_rv_teacher'",RecyclerView.class);
        target.course_intro_tv_tips = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_tips, "field 'course_intro_tv_tips'",TextView.class);
        target.course_intro_tv_target = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_target, "field 'course_intro_tv_target'",TextView.class);
        target.course_intro_tv_type = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_type, "field 'course_intro_tv_type'",TextView.class);
        target.course_intro_tv_suitable = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_suitable, "field 'course_intro_tv_suitable'",TextView.class);
        target.course_intro_tv_title = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_title, "field 'course_intro_tv_title'",TextView.class);
        target.course_intro_tv_character = Utils.findRequiredViewAsType(source, R.id.course_intro_tv_character, "field 'course_intro_tv_character'",TextView.class);
        // view_line is declared as a plain View, so the untyped lookup is enough here.
        target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
        target.ll_price = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'll_price'", LinearLayout.class);
        target.img_price = Utils.findRequiredViewAsType(source, R.id.img_price, "field 'img_price'", ImageView.class);

        target.mProgressFrame = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mProgressFrame'",ProgressWebView.class);
        // The quoted text names the method the view triggers, so a missing label produces a
        // readable error.
        labelView = Utils.findRequiredView(source, R.id.course_intro_label, "method 'onShowWindowIntro'");
        // The debouncing listener forwards each accepted tap to the fragment; target is final so
        // the anonymous class can capture it.
        labelView.setOnClickListener(new DebouncingOnClickListener(){
            @Override
            public void doClick(View v){ target.onShowWindowIntro();}
        });
    }

    @Override
    public void unbind(){
        CourseIntroFragment target = this.target;
        // A second unbind throws, because the first call has already nulled target.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches any of these fields sees null.
        target.mScrollView = null;
        target.course_intro_tv_price = null;
        target.course_intro_tv_original = null;
        target.course_intro_tv_reckon_time = null;
        target.course_intro_tv_enroll_info = null;
        target.course_intro_img_forget_cry = null;
        target.course_intro_rv_teacher = null;
        target.course_intro_tv_tips = null;
        target.course_intro_tv_target = null;
        target.course_intro_tv_type = null;
        target.course_intro_tv_suitable = null;
        target.course_intro_tv_title = null;
        target.course_intro_tv_character = null;
        target.view_line = null;
        target.ll_price = null;
        target.img_price = null;
        target.mProgressFrame = null;

        // Removing the listener drops its reference to the fragment before the label reference
        // itself is cleared.
        labelView.setOnClickListener(null);
        labelView = null;
    }
}
