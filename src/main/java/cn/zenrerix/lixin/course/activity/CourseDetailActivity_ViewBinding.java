/*
 * Binds the views of the course detail screen to CourseDetailActivity's fields and wires six of
 * them to its click handlers, and unbind undoes all of it. The constructor looks up each id in the
 * source view and fails at once if an id is missing or has the wrong class. It keeps the clickable
 * views in its own fields so that unbind can detach their listeners. unbind clears the activity's
 * fields first and the listeners after, and it can run only once.
 */
package cn.zenrerix.lixin.course.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.FoNestedScrollView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private CourseDetailActivity target;
  /**
   * Views that got a click listener, kept only so unbind can remove it. ll_size is the only one
   * that is not also stored on the activity.
   */
  private View llSizeView;
  private View delBt2View;
  private View delBt3View;
  private View tvCommentNumView;
  private View tvProblemView;
  private View mFLBuyView;

  /**
   * Searches every id in the window's decor view, that is, the whole activity layout, so the
   * content view must already be set when this runs.
   */
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source. The description string names the
    // field and the method for that error message.
    view = Utils.findRequiredView(source, R.id.del_bt_2, "field 'del_bt_2' and method 'onCollect'");
    // castView throws when the found view is not an ImageView, instead of failing later at the use
    // site.
    target.del_bt_2 = Utils.castView(view, R.id.del_bt_2, "field 'del_bt_2'", ImageView.class);
    delBt2View = view;
    // ButterKnife's debouncing listener ignores rapid repeated clicks, so one tap runs onCollect
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollect();
      }
    });
    view = Utils.findRequiredView(source, R.id.del_bt_3, "field 'del_bt_3' and method 'onShare'");
    target.del_bt_3 = Utils.castView(view, R.id.del_bt_3, "field 'del_bt_3'", ImageView.class);
    delBt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
    target.fl_extra = Utils.findRequiredViewAsType(source, R.id.fl_extra, "field 'fl_extra'", FrameLayout.class);
    target.fullscreen_container = Utils.findRequiredViewAsType(source, R.id.fullscreen_container, "field 'fullscreen_container'", RelativeLayout.class);
    // Kept as a plain View with no cast, so any layout type is accepted for this include.
    target.include_course_bottom = Utils.findRequiredView(source, R.id.include_course_bottom, "field 'include_course_bottom'");
    target.iv_group_head = Utils.findRequiredViewAsType(source, R.id.iv_group_head, "field 'iv_group_head'", ImageView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
    target.ll_bottom_pic = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pic, "field 'll_bottom_pic'", LinearLayout.class);
    target.ll_container = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'll_container'", LinearLayout.class);
    target.ll_content = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'll_content'", RelativeLayout.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.ll_headview = Utils.findRequiredViewAsType(source, R.id.ll_headview, "field 'll_headview'", LinearLayout.class);
    target.ll_top = Utils.findRequiredViewAsType(source, R.id.ll_top, "field 'll_top'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.mFLBuy, "field 'mFLBuy' and method 'onBuy'");
    target.mFLBuy = Utils.castView(view, R.id.mFLBuy, "field 'mFLBuy'", FrameLayout.class);
    mFLBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onBuy is the only handler here that receives the clicked view.
        target.onBuy(p0);
      }
    });
    target.mTVBuy = Utils.findRequiredViewAsType(source, R.id.mTVBuy, "field 'mTVBuy'", TextView.class);
    target.rl_group = Utils.findRequiredViewAsType(source, R.id.rl_group, "field 'rl_group'", RelativeLayout.class);
    target.rl_media_container = Utils.findRequiredViewAsType(source, R.id.rl_media_container, "field 'rl_media_container'", RelativeLayout.class);
    target.rl_slider = Utils.findRequiredViewAsType(source, R.id.rl_slider, "field 'rl_slider'", RelativeLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", FoNestedScrollView.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_back = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tv_back'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tv_comment_num' and method 'toComment'");
    target.tv_comment_num = Utils.castView(view, R.id.tv_comment_num, "field 'tv_comment_num'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toComment();
      }
    });
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_group_member = Utils.findRequiredViewAsType(source, R.id.tv_group_member, "field 'tv_group_member'", TextView.class);
    target.tv_group_title = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'tv_group_title'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_problem, "field 'tv_problem' and method 'toTest'");
    target.tv_problem = Utils.castView(view, R.id.tv_problem, "field 'tv_problem'", TextView.class);
    tvProblemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTest();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomActionWebView.class);
    // ll_size is bound only for its click. No activity field receives it, so llSizeView is the
    // only reference.
    view = Utils.findRequiredView(source, R.id.ll_size, "method 'showWordSizePopWindow'");
    llSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showWordSizePopWindow();
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected even if the activity object outlives
    // its layout.
    target.del_bt_2 = null;
    target.del_bt_3 = null;
    target.fl_extra = null;
    target.fullscreen_container = null;
    target.include_course_bottom = null;
    target.iv_group_head = null;
    target.iv_image = null;
    target.ll_bottom_pic = null;
    target.ll_container = null;
    target.ll_content = null;
    target.ll_head = null;
    target.ll_headview = null;
    target.ll_top = null;
    target.mFLBuy = null;
    target.mTVBuy = null;
    target.rl_group = null;
    target.rl_media_container = null;
    target.rl_slider = null;
    target.scrollView = null;
    target.tv_author = null;
    target.tv_back = null;
    target.tv_comment_num = null;
    target.tv_count = null;
    target.tv_group_member = null;
    target.tv_group_title = null;
    target.tv_number = null;
    target.tv_problem = null;
    target.tv_title = null;
    target.viewPager = null;
    target.webView = null;

    // The listeners capture the activity, so removing them stops the views from keeping it
    // reachable.
    llSizeView.setOnClickListener(null);
    llSizeView = null;
    delBt2View.setOnClickListener(null);
    delBt2View = null;
    delBt3View.setOnClickListener(null);
    delBt3View = null;
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
    tvProblemView.setOnClickListener(null);
    tvProblemView = null;
    mFLBuyView.setOnClickListener(null);
    mFLBuyView = null;
  }
}
