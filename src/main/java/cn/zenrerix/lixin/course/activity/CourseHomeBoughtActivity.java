/*
 * Shows the home screen of a course the user has already bought: cover, catalogue headers with
 * study progress and invite prompt, bottom shortcuts, and share and download actions. Without a
 * login token it hands off to CourseHomeActivity and finishes. Otherwise loadCourseInfo fetches
 * the course, binds it and then calls loadPeriodList, which builds the catalogue adapter and sends
 * the playable lessons to the shared audio controller. Most helpers read the fields courseInfo,
 * periodList, classId and classType, so they only work once those requests have returned. Event
 * bus messages rerun either the whole chain or just the period request.
 */
package cn.zenrerix.lixin.course.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.QA.view.UnfoldRecycleView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.course.CatalogUpdateEvent;
import cn.zenrerix.lixin.event.course.CourseDelayedUpdateEvent;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.adapter.CourseCatalogueNewAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TrackCourseDetailInfoBean;
import cn.zenrerix.lixin.course.view.TrackMatteCommonView;
import cn.zenrerix.lixin.download.view.MineProgressCircleClassView;
import cn.zenrerix.lixin.model.Page;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.bean.AudioEntity;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StatusBarUtils;
import cn.zenrerix.lixin.util.TextStyleUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity for a purchased course; onClick from BaseActivity3 is overridden to route the three
 * bottom-bar frames.
 */
public class CourseHomeBoughtActivity extends BaseActivity3 {

    /**
     * Starts at -1 from the intent and is replaced by the id the server returns in handleCourse.
     */
    private int classId = -1;
    /**
     * start() never puts mClassType, so this stays -1 until the course detail arrives and sets it
     * from courseInfo.getType().
     */
    private int classType = -1;
    /**
     * Null until the course request returns; the options menu, bindCourseInfo and trackEvent all
     * check it first.
     */
    private CourseListApiBean courseInfo;
    private TrackCourseDetailInfoBean courseDetailInfo;
    /**
     * Null until the period request returns; calcStudyProgress, countPaidPeriods and
     * buildAudioEntities handle that as no periods.
     */
    private CoursePeriodListApiBean periodList;
    /**
     * Paging sent with the period request; its limit is set once in onCreate.
     */
    private Page page = new Page();
    /**
     * Makes sure the course-view statistic is sent only once, even when an event reloads the
     * course.
     */
    private boolean hasLogged;

    @BindView(R.id.fl_course_detail)
    FrameLayout mFLCourseDetail;
    @BindView(R.id.fl_course_list)
    FrameLayout mFLCourseList;
    @BindView(R.id.fl_study_group)
    FrameLayout mFLStudyGroup;
    @BindView(R.id.ll_bottom)
    LinearLayout mLLBottom;
    @BindView(R.id.course_rv_catalogue)
    UnfoldRecycleView mRecyclerView;
    /**
     * Rebuilt on every period load, so a catalogue update replaces the adapter rather than
     * refreshing it.
     */
    private CourseCatalogueNewAdapter catalogueAdapter;
    @BindView(R.id.course_home_img_cover)
    ImageView course_home_img_cover;
    @BindView(R.id.course_home_sv_content)
    NestedScrollView course_home_sv_content;

    @BindView(R.id.loadingView)
    View loadingView;

    @BindView(R.id.course_matte_group)
    TrackMatteCommonView course_matte_group;

    @BindView(R.id.rl_introduce)
    RelativeLayout rl_introduce;
    @BindView(R.id.rl_matte)
    RelativeLayout rl_matte;

    /**
     * Only the class id is passed; the type is learned later from the course detail response.
     */
    public static void start(Context context, int classId) {
        Intent intent = new Intent(context, CourseHomeBoughtActivity.class);
        intent.putExtra("mClassID", classId);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    /**
     * Hands BaseActivity3 the scroll view that holds the page body.
     */
    @Override
    public View getContentView() {
        return course_home_sv_content;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_course_home_bought;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_course_home_bought_v2;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any request so loadPeriodList always sends this limit with page.getPage().
        page.setLimit(32767);

        // Both extras default to -1 when missing.
        classId = getIntent().getIntExtra("mClassID", -1);
        classType = getIntent().getIntExtra("mClassType", -1);

        mFLStudyGroup.setOnClickListener(this);
        mFLCourseDetail.setOnClickListener(this);
        mFLCourseList.setOnClickListener(this);
        registerEventBus();
        // The event bus is registered before this check, so the early finish still relies on
        // onDestroy to unregister it.
        if (TextUtils.isEmpty(PrefsUtil.getToken(mContext))) {
            CourseHomeActivity.startWithType(mContext, classId, classType);
            finish();
        } else
            loadCourseInfo();
    }

    /**
     * Fills the cover and the bottom bar from courseInfo; it does nothing if the course response
     * had no data.
     */
    private void bindCourseInfo() {
        if (courseInfo == null)
            return;
        courseDetailInfo = new TrackCourseDetailInfoBean(courseInfo.getId(), courseInfo.getTitle());
        ImageLoader.loadImageWithPlaceholder(this, courseInfo.getCover_url(), R.drawable.default_pic_2, course_home_img_cover);

        if (courseInfo.getType() == 2 && courseInfo.getPay_type() == 1) {
            setTitle("");
        } else {
            setTitle("");
        }

        // isPreview returns false, so the bottom bar is shown with the course-list shortcut and
        // the study-group shortcut hidden.
        if (isPreview()) {
            mLLBottom.setVisibility(View.GONE);
        } else {
            mLLBottom.setVisibility(View.VISIBLE);
            mFLStudyGroup.setVisibility(View.GONE);
            mFLCourseList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from handlePeriods, so courseInfo and periodList are both set by then; the progress
     * header is added first.
     */
    private void setupCatalogue() {
        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        catalogueAdapter = new CourseCatalogueNewAdapter(mContext, courseInfo, periodList.getList());
        catalogueAdapter.addHeadView(createCatalogueHead());
        // A second header is chosen from classType or pay_type; for classType 2 with another
        // pay_type the got-course header follows the progress header.
        if (classType == 1 || courseInfo.getPay_type() == 2) {
            catalogueAdapter.addHeadView(createCatalogueHead());
        } else if (classType == 2) {
            catalogueAdapter.addHeadView(createGotHead());
        }
        mRecyclerView.setAdapter(catalogueAdapter);
    }

    /**
     * Inflates nothing until courseInfo exists, which is why handleCourse calls
     * supportInvalidateOptionsMenu to rebuild the menu after loading.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (courseInfo != null) {
            getMenuInflater().inflate(R.menu.menu_course_bought, menu);

            // The download item and its icon are hidden, so checkDownloadPermission is only
            // reached if something makes them visible.
            MenuItem downItem = menu.findItem(R.id.action_download);
            downItem.setVisible(false);
            MenuItemCompat.setActionView(downItem, R.layout.layout_action_view);
            downloadIcon = (ImageView) MenuItemCompat.getActionView(downItem).findViewById(R.id.iv_action);
            downloadIcon.setVisibility(View.GONE);
            downloadIcon.setImageResource(R.drawable.ic_download);
            downloadIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkDownloadPermission();
                }
            });

            // The overflow item gets a custom action view, and shareIcon keeps a reference so
            // share() can anchor its popup to it.
            MenuItem overflowItem = menu.findItem(R.id.action_overflow);
            MenuItemCompat.setActionView(overflowItem, R.layout.layout_action_view);
            shareIcon = (ImageView) MenuItemCompat.getActionView(overflowItem).findViewById(R.id.iv_action);

            // Courses with a positive reward and pay_type 1 get the details_share icon; others get
            // icon_share (preview icons are never used while isPreview is false).
            if (courseInfo.getReward() > 0 && courseInfo.getPay_type() == 1) {
                shareIcon.setImageResource(isPreview() ? R.drawable.ic_course_overflow : R.drawable.details_share);
            } else {
                shareIcon.setImageResource(isPreview() ? R.drawable.ic_course_overflow : R.drawable.icon_share);
            }

            // Since isPreview is false, a tap always goes straight to share2.
            shareIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isPreview())
                        share();
                    else
                        share2();
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Pops a two-item menu under the share icon: one entry forwards to share2, the other opens
     * CourseHomeActivity and finishes this screen.
     */
    public void share() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_course_overflow, null, false);
        final PopupWindow popup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        final TextView shareView = (TextView) view.findViewById(R.id.tv_share);
        TextView lookInfoView = (TextView) view.findViewById(R.id.tv_look_info);

        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                share2();
            }
        });
        lookInfoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                openCourseDetail();
                finish();
            }
        });
        // The window is dimmed while the popup is open; the dismiss listener below sets the alpha
        // back to 1.0 whichever item or outside touch closes it.
        WindowUtils.setBackgroundAlpha(this, 0.7f);
        popup.setTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.showAsDropDown(shareIcon, -173, 26);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowUtils.setBackgroundAlpha(CourseHomeBoughtActivity.this, 1.0f);
            }
        });
    }

    /**
     * The three frames got this listener in onCreate; any other view id falls through and nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_study_group:
                openStudyGroup();
                break;
            case R.id.fl_course_detail:
                openCourseDetail();
                break;
            case R.id.fl_course_list:
                openAudioPlayer();
                break;
        }
    }

    /**
     * Percentage of dated periods (day != 0) whose study_type is 1 or 2; undated periods are
     * removed from the count and from the base.
     */
    private int calcStudyProgress() {
        if (periodList == null) {
            return 0;
        }
        List<CoursePeriodListApiBean.ListBean> list = periodList.getList();
        int count = 0;
        int remove = 0;
        // Example: 10 periods, 2 with day 0, and 4 of the other 8 with study_type 1 or 2 gives
        // count 4 and base 8, so 4/8*100 = 50.
        for (int i = 0; i < list.size(); i++) {
            if ((list.get(i).getStudy_type() == 1 || list.get(i).getStudy_type() == 2) && list.get(i).getDay() != 0) {
                count++;
            }
            if (list.get(i).getDay() == 0) {
                remove++;
            }
        }
        // If every period has day 0, count and base are both 0; 0f/0 is NaN, and the int cast
        // turns NaN into 0.
        return (int) (count * 1f / (list.size() - remove) * 100);
    }


    /**
     * Counts periods whose day is not 0; both headers use it to decide whether their extra row is
     * shown.
     */
    private int countPaidPeriods() {
        int count = 0;
        if (periodList != null) {
            List<CoursePeriodListApiBean.ListBean> list = periodList.getList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDay() != 0)
                    count++;
            }
        }
        return count;
    }

    /**
     * Builds the progress header; it reads courseInfo directly, so it must only run after the
     * course has loaded.
     */
    private View createCatalogueHead() {
        View head = LayoutInflater.from(mContext).inflate(R.layout.fragment_class_catalogue_head, null);
        final MineProgressCircleClassView cp_progress_circle = (MineProgressCircleClassView) head.findViewById(R.id.cp_progress_circle);
        TextView tv_progress = (TextView) head.findViewById(R.id.tv_progress);
        LinearLayout ll_prove = (LinearLayout) head.findViewById(R.id.ll_prove);
        ImageView img_over = (ImageView) head.findViewById(R.id.img_over);
        // The row is shown only when at least one period has a nonzero day.
        ll_prove.setVisibility(countPaidPeriods() > 0 ? View.VISIBLE : View.GONE);

        // Captured as final so the click listener below uses the value from when the header was
        // built; a later period load builds a new header.
        final int progress = calcStudyProgress();
        //如果学习进度为100,隐藏掉学习
        if (progress >= 100)
            tv_progress.setText("");
        cp_progress_circle.setProgress(progress);
        // Below 100 a tap does nothing; at 100 or more it opens CourseGraduationActivity with the
        // title, class id and share URL.
        cp_progress_circle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (progress >= 100) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CourseGraduationActivity.class);
                    intent.putExtra("mTitle", courseInfo.getTitle());
                    intent.putExtra("mClassID", classId);
                    intent.putExtra("mDetailUrl", courseInfo.getLesson_detail_share_url());
                    startActivity(intent);
                }
            }
        });

        final TextView tv_invite = (TextView) head.findViewById(R.id.tv_invite_anytime);
        final LinearLayout ll_invite = (LinearLayout) head.findViewById(R.id.ll_invite);
        View view_invite = head.findViewById(R.id.view_invite);
        bindInviteView(tv_invite, ll_invite, view_invite);
        tv_invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("课程-赚取立心值分享（已购）");
                share2();
            }
        });
        ((TextView) head.findViewById(R.id.tv_title)).setText(courseInfo.getTitle());
        ((TextView) head.findViewById(R.id.tv_number_time)).setText(courseInfo.makeNumString());
        return head;

    }

    /**
     * Builds the header for classType 2, with the course title, a record row and the invite row.
     */
    private View createGotHead() {
        View head = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_catalogue_got_head, null);
        ((TextView) head.findViewById(R.id.tv_title_course)).setText(courseInfo.getTitle());

        LinearLayout llRecord = (LinearLayout) head.findViewById(R.id.ll_record);
        // Shown under the same nonzero-day rule as the progress header; its click listener is
        // empty.
        llRecord.setVisibility(countPaidPeriods() > 0 ? View.VISIBLE : View.GONE);
        llRecord.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final TextView tv_invite = (TextView) head.findViewById(R.id.tv_invite);
        final LinearLayout ll_invite = (LinearLayout) head.findViewById(R.id.ll_invite);
        View view_invite = head.findViewById(R.id.view_invite);
        bindInviteView(tv_invite, ll_invite, view_invite);
        tv_invite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("课程-赚取立心值分享（已购）");
                share2();
            }
        });

        return head;
    }

    /**
     * Sets up the invite row shared by both headers, depending on the course reward.
     */
    private void bindInviteView(TextView tv_invite, LinearLayout ll_invite, View view_invite) {
        int reward = courseInfo.getReward();
        // A negative reward hides the row and its divider; pay_type 2 or a reward of 0 blanks the
        // text; otherwise the reward is formatted into R.string.share_course_text.
        if (reward < 0) {
            ll_invite.setVisibility(View.GONE);
            view_invite.setVisibility(View.GONE);
        } else if (courseInfo.getPay_type() == 2) {
            tv_invite.setText("");
        } else if(reward == 0){
            tv_invite.setText("");
        }else {
            tv_invite.setText(getString(R.string.share_course_text, reward));
        }

        // Bold is applied only when the row was not hidden above, so for rewards of 0 or more it
        // also depends on the visibility the layout gives ll_invite.
        if (ll_invite.getVisibility() != View.GONE) {
            TextStyleUtil.setTextStyle(tv_invite, Typeface.BOLD);
        }
    }

    /**
     * Hides the matte overlay and sets the status bar color to white.
     */
    @OnClick
    public void onMyKnow() {
        StatusBarUtils.setStatusBarColor(this, R.color.white);
        rl_matte.setVisibility(View.GONE);
    }

    /**
     * Opens the share sheet; the longer shareMessage call, which carries reward and class id, is
     * used only for a positive reward with pay_type 1.
     */
    private void share2() {
        trackEvent("");
        StatisticsUtil.track("");
        // An empty share title or summary falls back to the course title.
        String title = TextUtils.isEmpty(courseInfo.getShare_title()) ? courseInfo.getTitle() : courseInfo.getShare_title();
        String subTitle = TextUtils.isEmpty(courseInfo.getShare_summary()) ? courseInfo.getTitle() : courseInfo.getShare_summary();
        String resourceUrl = courseInfo.getList_url();
        String shareUrl = courseInfo.getLesson_detail_share_url();
        if (courseInfo != null) {
            if (courseInfo.getReward() > 0 && courseInfo.getPay_type() == 1) {
                shareMessage(title, subTitle, resourceUrl, shareUrl, null, courseInfo.getReward(), classId, null);
            } else {
                shareMessage(title, subTitle, resourceUrl, shareUrl, null);

            }
        }
    }

    /**
     * The study-group page gets the class id as a string in its bundle.
     */
    private void openStudyGroup() {
        trackEvent("课程-课程详情-学习小组（已购）");
        Bundle bundle = new Bundle();
        bundle.putString("mClassID", classId + "");
        SimpleBackActivity.startPage(mContext, SimpleBackPage.STUDY_GROUP, bundle);
    }

    /**
     * Sends the current id and type, so after loading it passes the values from the server rather
     * than those from the intent.
     */
    private void openCourseDetail() {
        CourseHomeActivity.startWithType(mContext, classId, classType);
    }

    /**
     * First step of the load chain; also rerun on CourseDelayedUpdateEvent, and each run ends by
     * reloading the periods.
     */
    private void loadCourseInfo() {
        RetrofitFactory.defaultService()
                .getCourseDetail(classId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        //noinspection unchecked
                        handleCourse((ObjBean<CourseListApiBean>) result);
                    }

                    // Order matters: the fields are replaced first, then the menu and views are
                    // rebuilt from them, and loadPeriodList runs last so it requests the server's
                    // class id.
                    public void handleCourse(ObjBean<CourseListApiBean> result) {
                        courseInfo = result.getData();
                        classType = courseInfo.getType();
                        classId = courseInfo.getId();

                        // The flag outlives reloads, so only the first successful load is
                        // reported.
                        if (!hasLogged) {
                            hasLogged = true;
                            StatisticsUtil.trackCourse(String.valueOf(classId), courseInfo.getTitle(), "");
                        }

                        // Asks for onCreateOptionsMenu to run again now that courseInfo is set.
                        supportInvalidateOptionsMenu();
                        bindCourseInfo();
                        loadPeriodList();
                    }
                });
    }

    /**
     * Hands the playable lessons to the shared controller when one exists; what buildAudioList
     * returns, possibly null, is passed on unchanged.
     */
    private void bindAudioPlayer() {
        AudioPlayController controller = AudioPlayerManager.getInstance().getController();
        if (controller != null) {
            controller.setPlaylist(buildAudioList());
        }
    }

    /**
     * Requests the course's periods; rerun on CatalogUpdateEvent, and each success rebuilds the
     * catalogue and the playlist.
     */
    private void loadPeriodList() {
        RetrofitFactory.defaultService()
                .getCoursePeriodList(classId, page.getPage(), page.getLimit())
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        //noinspection unchecked
                        handlePeriods((ObjBean<CoursePeriodListApiBean>) result);
                    }

                    // Hides the loading view half a second after the request finishes, whether it
                    // succeeded or not.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        AnimationUtil.hideDelayed(loadingView, 500L);
                    }

                    // periodList must be set before setupCatalogue and bindAudioPlayer, since both
                    // read it.
                    public void handlePeriods(ObjBean<CoursePeriodListApiBean> result) {
                        periodList = result.getData();
                        setupCatalogue();
                        bindAudioPlayer();
                    }
                });
    }

    /**
     * Both icons are set in onCreateOptionsMenu; share() uses shareIcon as the popup anchor.
     */
    private ImageView downloadIcon;
    private ImageView shareIcon;

    /**
     * Opens the download screen right away when storage write permission is granted; otherwise it
     * asks for it, and the answer comes back in onRequestPermissionsResult under request code 123.
     */
    public void checkDownloadPermission() {
        trackEvent("课程-下载（已购）");
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            openDownload();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    123);
        }
    }

    /**
     * Opens the course player page with the started lessons, doing nothing until the periods have
     * loaded.
     */
    private void openAudioPlayer() {
        ArrayList<AudioEntity> list = buildAudioEntities();
        // Null means periodList is not loaded yet; an empty list, when no lesson has started,
        // still opens the page.
        if (list == null)
            return;
        trackEvent("");
        Bundle b = new Bundle();
        b.putInt("", classId);
        b.putString("URL", courseInfo != null ? courseInfo.getPlayer_poster_url() : "");
        b.putString("COVER_URL", courseInfo != null ? courseInfo.getCover_url() : "");
        b.putSerializable("LIST", list);
        b.putString("TITLE", courseInfo.getTitle());
        SimpleBackActivity.startPage(mContext, SimpleBackPage.COURSE_SUBSCRIBE, b);
    }

    /**
     * Wraps the lesson entities in an AudioList carrying the class id, the player poster and type
     * 2, or returns null when periods or course are missing.
     */
    private AudioPlaylist buildAudioList() {
        ArrayList<AudioEntity> list = buildAudioEntities();
        if (list == null || courseInfo == null) {
            return null;
        }
        AudioList<AudioEntity> audioList = new AudioList<>(list);
        audioList.setCategoryId(classId);
        audioList.setCoverImg(courseInfo.getPlayer_poster_url());
        audioList.setType(2);
        return audioList;
    }

    /**
     * Turns each started period into an AudioEntity, keeping server order.
     */
    private ArrayList<AudioEntity> buildAudioEntities() {
        if (periodList == null || periodList.getList() == null) {
            return null;
        }
        ArrayList<AudioEntity> list = new ArrayList<>();
        for (CoursePeriodListApiBean.ListBean lesson : periodList.getList()) {
            // Periods whose started value is 0 are left out of the playlist.
            if (lesson.getStarted() == 0)
                continue;
            AudioEntity entity = new AudioEntity();
            entity.setParentTitle(courseInfo != null ? courseInfo.getTitle() : "");
            entity.setId(lesson.getId());
            entity.setUri(lesson.getAudioUrl());
            entity.setSubTitle(courseInfo != null ? courseInfo.getTitle() : lesson.getTitle());
            // Undated periods keep their own title; dated ones get the day converted by
            // ChineseNumberUtils placed before the title.
            if (lesson.getDay() == 0) {
                entity.setTitle("" + lesson.getTitle());
            } else {
                entity.setTitle("" + ChineseNumberUtils.toChineseNumber(lesson.getDay()) + "" + lesson.getTitle());
            }
            entity.setTotalLength(lesson.getAudio_duration());
            list.add(entity);
        }
        return list;
    }

    /**
     * Handles only the storage request made in checkDownloadPermission; any other request code is
     * left to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            // An empty result array, as Android returns when the request is interrupted, is
            // treated like a denial and shows the toast.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openDownload();
            } else {
                Toast.makeText(mContext, "请开启存储权限后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Starts CourseDownActivity with the course's id, type, title, cover and lesson way;
     * courseInfo must already be loaded.
     */
    private void openDownload() {
        CourseListApiBean lesson = courseInfo;
        Intent intent = new Intent();
        intent.setClass(mContext, CourseDownActivity.class);
        intent.putExtra("mClassID", classId);
        intent.putExtra("mClassType", classType);
        intent.putExtra("lessonTitle", lesson.getTitle());
        intent.putExtra("lessonIconUrl", lesson.getCover_url());
        intent.putExtra("WAY", lesson.getLesson_way());
        List<CourseListApiBean.TeachersBean> teachers = lesson.getTeachers();
        // The first teacher's nickname goes in as author only when the list is non-null and
        // non-empty.
        if (teachers != null && teachers.size() != 0) {
            intent.putExtra("author", teachers.get(0).getNick_name());
        }
        startActivity(intent);
    }

    /**
     * Pairs with registerEventBus in onCreate, so the subscribers below stop getting events once
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    /**
     * Reloads only the periods, which rebuilds the catalogue and playlist but keeps the course
     * info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCatalogEvent(CatalogUpdateEvent event) {
        loadPeriodList();
    }

    /**
     * Reloads the whole chain: the course detail first, then its periods.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CourseListEvent(CourseDelayedUpdateEvent event) {
        loadCourseInfo();
    }

    /**
     * Sends a course statistic tagged with the class id and title; before the course loads nothing
     * is sent.
     */
    private void trackEvent(String event) {
        if (courseInfo != null) {
            StatisticsUtil.trackCourse(String.valueOf(classId), courseInfo.getTitle(), event);
        }
    }

    /**
     * Returns a constant false, so every isPreview check in this class takes its non-preview
     * branch.
     */
    private boolean isPreview() {
        return false;
    }
}
