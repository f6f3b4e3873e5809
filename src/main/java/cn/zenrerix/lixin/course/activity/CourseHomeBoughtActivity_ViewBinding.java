/*
 * Binds the course-home activity to its layout. The constructor looks up each required view in the
 * given root by id, casts it to the field's type and stores it on the activity, then attaches a
 * click handler to the iv_know view that calls onMyKnow. That view is kept in knowView so unbind
 * can detach the handler later. unbind may run once after construction; it clears the activity's
 * view fields and the listener so the views stop holding the activity.
 */
package cn.zenrerix.lixin.course.activity;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.QA.view.UnfoldRecycleView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.view.TrackMatteCommonView;

public class CourseHomeBoughtActivity_ViewBinding implements Unbinder {

    private CourseHomeBoughtActivity target;

    private View knowView;

    public CourseHomeBoughtActivity_ViewBinding(CourseHomeBoughtActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field when the layout has no view with
        // that id or the view has another type, so a renamed layout id breaks here rather than
        // later as a null field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_rv_catalogue, "field 'mRecyclerView'", UnfoldRecycleView.class);
        target.course_home_sv_content = Utils.findRequiredViewAsType(source, R.id.course_home_sv_content, "field 'course_home_sv_content'", NestedScrollView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
        target.course_home_img_cover = Utils.findRequiredViewAsType(source, R.id.course_home_img_cover, "field 'course_home_img_cover'", ImageView.class);
        target.mFLStudyGroup = Utils.findRequiredViewAsType(source, R.id.fl_study_group, "field 'mFLStudyGroup'", FrameLayout.class);
        target.mFLCourseDetail = Utils.findRequiredViewAsType(source, R.id.fl_course_detail, "field 'mFLCourseDetail'", FrameLayout.class);
        target.mFLCourseList = Utils.findRequiredViewAsType(source, R.id.fl_course_list, "field 'mFLCourseList'", FrameLayout.class);
        target.mLLBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLLBottom'", LinearLayout.class);
        target.course_matte_group = Utils.findRequiredViewAsType(source, R.id.course_matte_group, "field 'course_matte_group'", TrackMatteCommonView.class);
        target.rl_introduce = Utils.findRequiredViewAsType(source, R.id.rl_introduce, "field 'rl_introduce'", RelativeLayout.class);
        target.rl_matte = Utils.findRequiredViewAsType(source, R.id.rl_matte, "field 'rl_matte'", RelativeLayout.class);

        // No activity field receives this view, since only its click is wired, which is why a
        // separate reference is needed for unbind.
        View view = Utils.findRequiredView(source, R.id.iv_know, "method 'onMyKnow'");
        knowView = view;
        // The debouncing listener drops a second click that lands before the first has been
        // handled, so a double tap does not run onMyKnow twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMyKnow();
            }
        });
    }

    @Override
    public void unbind() {
        CourseHomeBoughtActivity target = this.target;
        // A second call finds target already null and throws, so repeated unbinding shows up as an
        // error instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mRecyclerView = null;
        target.course_home_sv_content = null;
        target.loadingView = null;
        target.course_home_img_cover = null;
        target.mFLStudyGroup = null;
        target.mFLCourseDetail = null;
        target.mFLCourseList = null;
        target.mLLBottom = null;
        target.course_matte_group = null;
        target.rl_introduce = null;
        target.rl_matte = null;

        knowView.setOnClickListener(null);
        knowView = null;
    }
}
