/*
 * Study screen with four parts: a recent-lesson card, a "next" or recommended lesson card, a
 * horizontal subscription list and a horizontal course list. The lazy load and pull-to-refresh
 * both call dispatchVisibility. When the user is logged in, it shows the spinner and, after 400
 * ms, starts three independent requests; their callbacks fill the cards and lists. The two cards
 * are inflated on first use and rebound on later loads. The recent-study area (ll_study_content)
 * can collapse and expand with a height animation. That animation is coordinated by unfolded,
 * animating, autoUnfolded, savedUnfold and unfoldHeight, and each toggle stores the fold state in
 * preferences.
 */
package cn.zenrerix.lixin.study.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.main.LoginEvent;
import cn.zenrerix.lixin.event.main.SubscribeRefreshEvent;
import cn.zenrerix.lixin.event.study.StudyChangedEvent;
import cn.zenrerix.lixin.common.base.LazyFragment;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.activity.CourseHomeBoughtActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.study.helper.StudyDataHelper;
import cn.zenrerix.lixin.study.adapter.StudyLookAdapter;
import cn.zenrerix.lixin.study.bean.StudyApiBean;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.TextStyleUtil;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Description: 学习
 */

public class StudyCentreFragment extends LazyFragment {

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.ll_empty_sub)
    LinearLayout ll_empty_sub;
    @BindView(R.id.ll_empty_course)
    LinearLayout ll_empty_course;
    @BindView(R.id.rv_sub)
    RecyclerView rv_sub;
    @BindView(R.id.loginView)
    View loginView;
    @BindView(R.id.ll_study)
    LinearLayout ll_study;
    @BindView(R.id.rv_course)
    RecyclerView rv_course;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.tv_study_not)
    TextView tv_study_not;
    @BindView(R.id.ll_layout)
    LinearLayout ll_layout;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;
    @BindView(R.id.iv_unfold)
    ImageView iv_unfold;
    @BindView(R.id.ll_unfold)
    LinearLayout ll_unfold;
    @BindView(R.id.ll_commend)
    LinearLayout ll_commend;
    @BindView(R.id.tv_commend)
    TextView tv_commend;
    @BindView(R.id.tv_commend_change)
    TextView tv_commend_change;
    @BindView(R.id.sv_layout)
    NestedScrollView sv_layout;
    @BindView(R.id.ll_study_content)
    LinearLayout ll_study_content;
    @BindView(R.id.tv_go_sub)
    TextView tv_go_sub;
    @BindView(R.id.tv_go_course)
    TextView tv_go_course;

    @BindView(R.id.tv_sub)
    TextView tv_sub;
    @BindView(R.id.tv_course)
    TextView tv_course;

    /**
     * Last nonzero measured height of the study area, used as the expanded end of the animation.
     * It stays 0 until toggleUnfold first sees a measured height.
     */
    private int unfoldHeight;
    /**
     * True while the study area is expanded. toggleUnfold flips it before the animation starts, so
     * during an animation it already holds the target state.
     */
    private boolean unfolded = true;
    /**
     * Set in the animator's start callback and cleared on end or cancel. Header taps and toggles
     * are ignored while it is true.
     */
    private boolean animating;
    /**
     * Latest study response. It is null until loadStudyData first succeeds, which is why
     * toggleUnfold checks it for null.
     */
    private StudyApiBean studyData;
    /**
     * Copy of the saved fold flag read once in initData. When false, the first successful study
     * load schedules an automatic collapse.
     */
    private boolean savedUnfold = false;
    /**
     * Same view as ll_study_content; its layout height is what the fold animation changes.
     */
    private View studyContentView;
    /**
     * Inflated on the first bindTutorial call and kept. Later loads reuse it and only rebind data.
     */
    private View recentView;
    private View commendView;
    /**
     * Views of the recent-lesson card. The constructor fills the fields through ButterKnife's
     * generated binding.
     */
    class IncludeAViewHolder {
        @BindView(R.id.ll_recent)
        LinearLayout ll_recent;
        @BindView(R.id.iv_portrait)
        ImageView iv_portrait;
        @BindView(R.id.tv_jump)
        TextView tv_jump;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_title_sub)
        TextView tv_title_sub;
        @BindView(R.id.iv_image)
        ImageView iv_image;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_residue)
        TextView tv_residue;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.tv_progress)
        TextView tv_progress;

        IncludeAViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Views of the commend card, filled the same way from the inflated commend layout.
     */
    class IncludeBViewHolder {
        @BindView(R.id.ll_commend_recent)
        LinearLayout ll_commend_recent;
        @BindView(R.id.tv_commend_title)
        TextView tv_commend_title;
        @BindView(R.id.tv_commend_content)
        TextView tv_commend_content;
        @BindView(R.id.tv_commend_residue)
        TextView tv_commend_residue;
        @BindView(R.id.tv_commend_time)
        TextView tv_commend_time;
        @BindView(R.id.tv_commend_progress)
        TextView tv_commend_progress;
        @BindView(R.id.iv_commend_image)
        ImageView iv_commend_image;
        IncludeBViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Created together with recentView, so it is non-null exactly when recentView is.
     */
    private IncludeAViewHolder recentHolder;
    private IncludeBViewHolder commendHolder;

    /**
     * Set when the delayed automatic toggle runs. From then on, loads no longer force the area
     * open and schedule no further automatic toggle.
     */
    private boolean autoUnfolded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study_centre;
    }

    /**
     * Starts the same load path that the pull-to-refresh listener uses.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        dispatchVisibility();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The main layout stays hidden until the first study request finishes; onFinish in
        // loadStudyData reveals it.
        ll_layout.setVisibility(View.GONE);
        setupLinearList(rv_sub);
        setupLinearList(rv_course);
        int color = ContextCompat.getColor(activity, R.color.colorAccent);
        swipeLayout.setColorSchemeColors(color);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                dispatchVisibility();
            }
        });
        rl_top.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        loginView.setOnClickListener(this);
        tv_go_sub.setOnClickListener(this);
        tv_go_course.setOnClickListener(this);
        tv_commend_change.setOnClickListener(this);
        // Styles the change button (style argument 1). The button is shown or hidden later in
        // bindTutorialNext.
        TextStyleUtil.setStyle(tv_commend_change, 1);

        studyContentView = ll_study_content;
        // Read only here. toggleUnfold writes this key on every toggle, but only the value read at
        // init decides the automatic collapse.
        savedUnfold = PrefsUtil.getBoolean(activity, "STUDY_IS_UNFOLD", false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_top:
                // A tap during an animation is dropped here, before the arrow icon changes, so the
                // icon keeps matching the fold state.
                if (animating) {
                    break;
                }
                // The icon is chosen from the state before toggling. While expanded it shows the
                // down arrow, because the area is about to collapse.
                Glide.with(activity).load(unfolded ? R.drawable.study_icon_arrow_down : R.drawable.study_icon_arrow_up).into(iv_unfold);
                StatisticsUtil.onEvent(unfolded ? "学习-最近学习收起" : "学习-最近学习展开");
                toggleUnfold(studyContentView);
                break;
            // Taps on the logged-out overlay are taken here and do nothing, so they do not reach
            // the content beneath it.
            case R.id.loginView:
                LogUtil.debug("未登录 占用事件");
                break;
            case R.id.tv_login:
                IntentHelper.startLogin(activity);
                break;
            case R.id.tv_go_sub:
                EventBus.getDefault().post(new SubscribeRefreshEvent());
                break;
            case R.id.tv_go_course:
                EventBus.getDefault().post(new LoginEvent(0));
                break;
            // Reloads the whole study response, which rebinds both cards and the commend header.
            case R.id.tv_commend_change:
                loadStudyData();
                break;
            default:
                break;
        }
    }

    public void dispatchVisibility() {
        // Only the study-data request stops the spinner, in its onFinish. The subscription and
        // course requests never touch it.
        if (LoginManager.isLoggedIn(activity) && swipeLayout != null) {
            swipeLayout.setRefreshing(true);
            swipeLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStudyData();
                    loadSubscriptions();
                    loadCourses();
                }
            }, 400);
        } else if (swipeLayout != null) {
            // When logged out no request is sent, so the spinner is stopped here directly.
            swipeLayout.setRefreshing(false);
        }
        // The overlay is shown exactly when logged out.
        loginView.setVisibility(LoginManager.isLoggedIn(activity) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reloads only the subscription list and updates the overlay. Unlike dispatchVisibility, it
     * leaves the spinner alone.
     */
    public void refreshSubscriptions() {
        loadSubscriptions();
        loginView.setVisibility(LoginManager.isLoggedIn(activity) ? View.GONE : View.VISIBLE);
    }

    public void refreshCourses() {
        loadCourses();
        loginView.setVisibility(LoginManager.isLoggedIn(activity) ? View.GONE : View.VISIBLE);
    }

    /**
     * Horizontal list with nested scrolling turned off, so its scrolling does not feed the
     * enclosing NestedScrollView.
     */
    private void setupLinearList(RecyclerView recyclerView) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 最近学习处理逻辑
     */
    private void bindTutorial(final StudyApiBean.TutorialBean tutorial, boolean isNotEmpty) {
        // Added to ll_study_content on the first call only, so the card's height becomes part of
        // what toggleUnfold animates.
        if (recentView == null) {
            recentView = View.inflate(activity, R.layout.include_study_recently_new, null);
            recentHolder = new IncludeAViewHolder(recentView);
            ll_study_content.addView(recentView);
        }
        // With no tutorial, the card is hidden and the empty-state text is shown. The return below
        // then skips every read of tutorial fields.
        recentView.setVisibility(isNotEmpty ? View.VISIBLE : View.GONE);
        tv_study_not.setVisibility(isNotEmpty ? View.GONE : View.VISIBLE);
        if (!isNotEmpty) {
            return;
        }
        // This card always hides its image and content views. It shows only the title, subtitle,
        // avatar, duration and progress.
        recentHolder.tv_jump.setText("进入课程");
        recentHolder.iv_image.setVisibility(View.GONE);
        recentHolder.tv_content.setVisibility(View.GONE);
        recentHolder.tv_title.setText(tutorial.getLesson_title());
        recentHolder.tv_title_sub.setText(tutorial.getT_title());
        List<StudyApiBean.TutorialBean.TeachersBean> teachers = tutorial.getTeachers();
        // The avatar shows only if the teacher list exists, is non-empty and its first avatar URL
        // is non-blank. Otherwise the portrait is hidden, so an avatar from an earlier bind is not
        // left on screen.
        if (teachers == null || tutorial.getTeachers().size() < 1 || TextUtils.isEmpty(tutorial.getTeachers().get(0).getAvatar_url())) {
            recentHolder.iv_portrait.setVisibility(View.GONE);
        } else {
            recentHolder.iv_portrait.setVisibility(View.VISIBLE);
            ImageLoader.loadAvatar(activity, recentHolder.iv_portrait, tutorial.getTeachers().get(0).getAvatar_url());
        }
        recentHolder.tv_time.setText(formatDuration(tutorial.getAudio_duration()));
        // Listeners are replaced on every bind, so the click handlers always use the latest
        // tutorial captured here.
        recentHolder.tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(tutorial.getLesson_id(), tutorial.getLesson_title(), "学习-最近学习-进入课程");
                // own == 1 opens the bought-course home, and any other value opens the general
                // course home. Both need a lesson id that parses as an integer.
                if (tutorial.getOwn() == 1) {
                    CourseHomeBoughtActivity.start(activity, Integer.valueOf(tutorial.getLesson_id()));
                } else {
                    CourseHomeActivity.start(activity, Integer.valueOf(tutorial.getLesson_id()));
                }
            }
        });
        recentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(tutorial.getId(), tutorial.getT_title(), "学习-最近学习");
                // Opens the lesson detail when the course is owned or day is "0"; that branch
                // stops early if either id is blank. Otherwise it opens the course home for the
                // lesson.
                if (tutorial.getOwn() == 1 || tutorial.getDay().equals("0")) {
                    if (TextUtils.isEmpty(tutorial.getLesson_id()) || TextUtils.isEmpty(tutorial.getTutorial_id()))
                        return;
                    CourseDetailActivity.startCourseBasic(activity, Integer.valueOf(tutorial.getTutorial_id()), Integer.valueOf(tutorial.getLesson_id()));
                } else {
                    CourseHomeActivity.start(activity, Integer.valueOf(tutorial.getLesson_id()));
                }
            }
        });

        // is_read == 1 counts as finished. Any other value gets the not-started label, color and
        // icon.
        boolean isFinish = tutorial.getIs_read() == 1;
        recentHolder.tv_progress.setText(isFinish ? "已完成" : "未开始");
        int color = ContextCompat.getColor(activity, isFinish ? R.color.study_end : R.color.colorAccent);
        recentHolder.tv_progress.setTextColor(color);
        Drawable drawable = getResources().getDrawable(isFinish ? R.drawable.study_icon_finish : R.drawable.study_icon_notstart);
        recentHolder.tv_progress.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 推荐or下一期处理
     */
    private void bindTutorialNext(final StudyApiBean.TutorialNextBean next) {
        // Created once and added to ll_commend. loadStudyData calls this only when the response
        // has a next item.
        if (commendView == null) {
            commendView = View.inflate(activity, R.layout.include_study_recently_commend, null);
            commendHolder = new IncludeBViewHolder(commendView);
            ll_commend.addView(commendView);
        }

        commendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(next.getId(), next.getT_title(), "学习-下一期");
                // Same routing rule as the recent card, except that the detail screen receives
                // next's own id as the tutorial id.
                if (next.getOwn() == 1 || next.getDay().equals("0")) {
                    if (TextUtils.isEmpty(next.getLesson_id()) || TextUtils.isEmpty(next.getId())) return;
                    CourseDetailActivity.startCourseBasic(activity, Integer.valueOf(next.getId()), Integer.valueOf(next.getLesson_id()));
                } else {
                    CourseHomeActivity.start(activity, Integer.valueOf(next.getLesson_id()));
                }
            }
        });

        commendHolder.tv_commend_content.setText(next.getContent());
        // is_rec == 0 marks a next lesson: the header gets the next label and icon, and the change
        // button is hidden. Any other value marks a recommendation, which the change button
        // replaces by reloading study data.
        boolean isNext = next.getIs_rec() == 0;
        tv_commend_change.setVisibility(isNext ? View.GONE : View.VISIBLE);
        tv_commend.setText(isNext ? "下一期" : "推荐");
        Drawable drawable = getResources().getDrawable(isNext ? R.drawable.study_icon_next : R.drawable.study_icon_suggest);
        tv_commend.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Loaded with corner radius 4. The line below hides the image when the cover URL is blank.
        ImageLoader.loadRound(activity, commendHolder.iv_commend_image, next.getLesson_cover_url(), 4);
        commendHolder.iv_commend_image.setVisibility(TextUtils.isEmpty(next.getLesson_cover_url()) ? View.GONE : View.VISIBLE);
        commendHolder.tv_commend_title.setText(next.getT_title());
        commendHolder.tv_commend_time.setText(formatDuration(next.getAudio_duration()));
        boolean isFinish = next.getIs_read() == 1;
        commendHolder.tv_commend_progress.setText(isFinish ? "已完成" : "未开始");
        int color = ContextCompat.getColor(activity, isFinish ? R.color.study_end : R.color.colorAccent);
        commendHolder.tv_commend_progress.setTextColor(color);
        Drawable drawable1 = getResources().getDrawable(isFinish ? R.drawable.study_icon_finish : R.drawable.study_icon_notstart);
        commendHolder.tv_commend_progress.setCompoundDrawablesWithIntrinsicBounds(drawable1, null, null, null);
    }

    /**
     * Animates contentView's layout height between 0 and unfoldHeight over 500 ms and flips
     * unfolded. It also hides the commend card while collapsed and saves the new state in
     * preferences.
     */
    private void toggleUnfold(final View contentView) {
        if (animating) {
            return;
        }

        // The height is refreshed from the current measurement unless that measurement is 0, so a
        // collapsed view never overwrites the expanded height. Example: expanded at 600 px, the
        // first toggle records 600 and animates 600 to 0; the next toggle measures 0, keeps 600
        // and animates 0 to 600.
        if (contentView.getMeasuredHeight() != 0 && unfoldHeight != contentView.getMeasuredHeight()) {
            unfoldHeight = contentView.getMeasuredHeight();
        }
        int fromHeight = unfolded ? unfoldHeight : 0;
        int toHeight = unfolded ? 0 : unfoldHeight;
        ValueAnimator animator = ValueAnimator.ofInt(fromHeight, toHeight);
        animator.setDuration(500);
        animator.setRepeatCount(0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame writes the animated value as a fixed layout height and requests a
                // new layout pass.
                Integer value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                params.height = value;
                contentView.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                // unfolded already holds the target state here. After expanding, the height goes
                // back to WRAP_CONTENT so later content changes resize the area; after collapsing
                // it stays 0.
                if (unfolded) {
                    studyContentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // Flipped before start so that the end callback and the visibility line below see the
        // target state.
        unfolded = !unfolded;
        // The commend card shows only when expanding and the latest data contains a next item.
        ll_commend.setVisibility(!unfolded || studyData == null || !studyData.isNextNotEmpty() ? View.GONE : View.VISIBLE);
        animator.start();
        PrefsUtil.putBoolean(activity, "STUDY_IS_UNFOLD", unfolded);
    }

    /**
     * Treats the input as seconds, converts it to milliseconds and formats the minutes and seconds
     * of that instant. For example, 75 becomes 75000 ms and then "01:15". Any exception during
     * formatting yields "00:00".
     */
    private String formatDuration(long timeMills) {
        String date;
        long timeMillis = timeMills * 1000;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("mm:ss", Locale.getDefault());
            date = formatter.format(new Date(timeMillis));
        } catch (Exception e) {
            date = "00:00";
            e.printStackTrace();
        }
        return date;
    }

    private void loadStudyData() {
        // Bound to the fragment lifecycle. Success rebinds both cards, and onFinish stops the
        // spinner and reveals the main layout.
        RetrofitFactory.defaultService().getStudyInfo()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindData((ObjBean) o);
                    }

                    private void bindData(final ObjBean<StudyApiBean> o) {
                        // Until the automatic toggle has run, and only when no animation is
                        // active, this forces the expanded state at natural height, so that the
                        // fresh card content lays out fully before the first collapse.
                        if (!animating && !autoUnfolded) {
                            unfolded = true;
                            ll_commend.setVisibility(View.VISIBLE);
                            studyContentView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }
                        studyData = o.getData();
                        StudyApiBean.TutorialBean tutorial = studyData.getTutorial();
                        final StudyApiBean.TutorialNextBean tutorial_next = studyData.getTutorial_next();
                        bindTutorial(tutorial, studyData.isTutorialNotEmpty());
                        // The next card is bound only when present. A card bound earlier stays
                        // inflated but is hidden by the visibility line below.
                        if (studyData.isNextNotEmpty()) {
                            bindTutorialNext(tutorial_next);
                        }
                        ll_commend.setVisibility(!unfolded || !studyData.isNextNotEmpty() ? View.GONE : View.VISIBLE);
                        // When the saved state is not expanded, this schedules one automatic
                        // collapse 500 ms after a load. Since unfolded is true at that point,
                        // toggleUnfold collapses, and the down arrow is set to match.
                        if (!savedUnfold && !autoUnfolded) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    autoUnfolded = true;
                                    Glide.with(activity).load(R.drawable.study_icon_arrow_down).into(iv_unfold);
                                    toggleUnfold(studyContentView);
                                }
                            }, 500);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Stops the spinner started in dispatchVisibility. The check below reveals
                        // the main layout on the first finish only.
                        swipeLayout.setRefreshing(false);
                        if (ll_layout.getVisibility() == View.GONE) {
                            ll_layout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiErrorHandler) {
                        super.putErrorCallBack(apiErrorHandler);
                        // Suppresses the error display for this request.
                        apiErrorHandler.setShowError(false);
                    }
                });
    }

    private void loadCourses() {
        // When logged out, no request is made; the empty course state is shown instead.
        if (!LoginManager.isLoggedIn(activity)) {
            ll_empty_course.setVisibility(View.VISIBLE);
            return;
        }

        RetrofitFactory.defaultService().getMyCourseList()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindData((ObjBean<BaseListBeanImp<CourseListApiBean>>) o);
                    }

                    private void bindData(ObjBean<BaseListBeanImp<CourseListApiBean>> o) {
                        final List<CourseListApiBean> list = o.getData().getList();
                        // A new adapter replaces the old one on each load, created with the extra
                        // flag true, unlike the subscription list.
                        rv_course.setAdapter(new StudyLookAdapter(activity, list, true));
                        // The empty state also shows on request error (see onError).
                        ll_empty_course.setVisibility(list.size() < 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        ll_empty_course.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiErrorHandler) {
                        super.putErrorCallBack(apiErrorHandler);
                        apiErrorHandler.setShowError(false);
                    }
                });
    }

    private void loadSubscriptions() {
        // Same logged-out shortcut as loadCourses, applied to the subscription list.
        if (!LoginManager.isLoggedIn(activity)) {
            ll_empty_sub.setVisibility(View.VISIBLE);
            return;
        }
        requestSubscriptions();
    }

    private void requestSubscriptions() {
        RetrofitFactory.defaultService().getMySubscriptions(10)
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        bindData((ObjBean<BaseListBeanImp<CategoryEntity>>) o);
                    }

                    private void bindData(ObjBean<BaseListBeanImp<CategoryEntity>> o) {
                        final List<CategoryEntity> list = o.getData().getList();
                        // Statistics built from the list are posted on the default EventBus before
                        // the list is rebound, once for each successful load.
                        EventBus.getDefault().post(new StudyChangedEvent(StudyDataHelper.buildCategoryStats(list)));
                        rv_sub.setAdapter(new StudyLookAdapter(activity, list));
                        ll_empty_sub.setVisibility(list.size() < 1 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        // On failure the list keeps its previous adapter, but the empty state is
                        // shown over it.
                        ll_empty_sub.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler apiErrorHandler) {
                        super.putErrorCallBack(apiErrorHandler);
                        apiErrorHandler.setShowError(false);
                    }
                });
    }

    @Override
    public View getEmptyView() {
        // The whole scroll container is handed to the LazyFragment's empty-view hook.
        return sv_layout;
    }

    /**
     * Sends a statistics event named by action, with the id and title as parameters. The recent
     * card and its jump button pass different id and title fields.
     */
    protected void trackEvent(String id, String title, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ID", id);
        map.put("标题", title);
        StatisticsUtil.onEvent(action, map);
    }
}
