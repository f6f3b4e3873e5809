/*
 * Shows the answer review for one lesson's exercises: a header with right-answer icons, a progress
 * circle and the lesson label, above a list of questions. start4 passes class and tutorial ids;
 * initViews reads them, and loadData fires two independent requests, one for the exercise list and
 * one for the lesson detail. The exercise response builds the list and header, marks correct
 * answers and posts a CourseRefreshEvent; the detail response sets the title and the lesson day.
 * Either response may arrive first, so showLessonTitle is called from both and writes the label
 * only once the header and the day both exist.
 */
package cn.zenrerix.lixin.course.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.adapter.QuestionAdapter;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TitleListBean;
import cn.zenrerix.lixin.download.view.MineProgressCircleViewDrawOne;
import cn.zenrerix.lixin.event.course.CourseRefreshEvent;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResolveActivity extends BaseActivity4 {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Both ids default to -1 when the extra is missing, which loadData treats as a reason to
     * close.
     */
    int classId;
    int tutorialId;
    /**
     * The exercise response replaces this reference rather than filling the list, so the adapter
     * has to be created after that, as setupRecyclerView is.
     */
    List<TitleListBean.ListBean> titleList = new ArrayList<>();
    private QuestionAdapter adapter;

    private ImageView iconImage1;
    private ImageView iconImage2;
    private ImageView iconImage3;
    private ImageView iconImage4;
    private ImageView iconImage5;
    private ImageView iconImage6;
    private TextView lessonText;
    private View titleLayout2;
    private View titleLayout3;
    private View titleLayout4;
    private View titleLayout5;
    private View titleLayout6;
    private View secondLineLayout;
    public MineProgressCircleViewDrawOne progressView;

    /**
     * Set once the lesson label has been written, so the second caller of showLessonTitle leaves
     * the label alone.
     */
    boolean headerBound = false;
    /**
     * Starts at a value the detail response replaces; showLessonTitle does nothing while it is
     * unchanged.
     */
    int dayNumber = -223; //0代表试学课


    public static void start4(Context context, int classId, int tutorialId) {
        Intent intent = new Intent(context, ResolveActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("tutorial_id", tutorialId);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        readIntentExtras();
        loadData();
        // Caps the title width at 140 dp, so a long lesson title set later from the detail
        // response stays within that width.
        mTVTitle.setMaxWidth(DensityUtil.dip2px(mContext, 140.0F));
    }


    private void readIntentExtras() {
        classId = getIntent().getIntExtra("class_id", -1);
        tutorialId = getIntent().getIntExtra("tutorial_id", -1);
    }

    private void setupRecyclerView() {
        // Runs only from the exercise response, so the adapter gets the loaded list, and the
        // header views exist before updateCorrectIcons and showLessonTitle use them.
        adapter = new QuestionAdapter(mContext, titleList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // The header is inflated without a parent and handed to the adapter; its children are
        // looked up here rather than bound with the activity because they live in the header
        // layout.
        View header = LinearLayout.inflate(mContext, R.layout.layout_resolve_head, null);
        adapter.setHeaderView(header);
        iconImage1 = (ImageView) header.findViewById(R.id.iv_icon1);
        iconImage2 = (ImageView) header.findViewById(R.id.iv_icon2);
        iconImage3 = (ImageView) header.findViewById(R.id.iv_icon3);
        iconImage4 = (ImageView) header.findViewById(R.id.iv_icon4);
        iconImage5 = (ImageView) header.findViewById(R.id.iv_icon5);
        iconImage6 = (ImageView) header.findViewById(R.id.iv_icon6);

        lessonText = (TextView) header.findViewById(R.id.tv_lesson);
        titleLayout2 = header.findViewById(R.id.ll_title2);
        titleLayout3 = header.findViewById(R.id.ll_title3);
        titleLayout4 = header.findViewById(R.id.ll_title4);
        titleLayout5 = header.findViewById(R.id.ll_title5);
        titleLayout6 = header.findViewById(R.id.ll_title6);
        secondLineLayout = header.findViewById(R.id.ll_second_line);
        progressView = (MineProgressCircleViewDrawOne) header.findViewById(R.id.mine_progress);

        recyclerView.setAdapter(adapter);
    }


    private void loadData() {
        // A missing id closes the screen before any request is made.
        if (classId == -1 || tutorialId == -1) {
            ToastUtil.show("未传递数据");
            finish();
            return;
        }
        String token = LoginManager.getToken(mContext);
        RetrofitFactory.defaultService()
                .getExerciseList(token, tutorialId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleData((ObjBean<TitleListBean>) o);
                    }

                    public void handleData(ObjBean<TitleListBean> value) {
                        // The list must be assigned before setupRecyclerView, which hands it to
                        // the adapter, and before updateCorrectIcons, which counts it.
                        titleList = value.getData().getList();
                        setupRecyclerView();
                        updateCorrectIcons();
                        EventBus.getDefault().post(new CourseRefreshEvent());
                        showLessonTitle();
                    }
                });
        RetrofitFactory.defaultService()
                .getCoursePeriodDetail(tutorialId, classId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleData((ObjBean<CoursePeriodListApiBean.ListBean>) o);
                    }

                    public void handleData(ObjBean<CoursePeriodListApiBean.ListBean> value) {
                        CoursePeriodListApiBean.ListBean listBean = value.getData();
                        setTitle(listBean.getTitle());
                        dayNumber = listBean.getDay();
                        showLessonTitle();
                    }

                    // A failed detail request closes the screen, while the exercise request keeps
                    // the default error handling.
                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }
                });

    }

    private void showLessonTitle() {
        if (!headerBound && lessonText != null && dayNumber != -223) {
            headerBound = true;
            // Day 0 labels the lesson as a trial; any other day reads as lesson N, with N written
            // by ChineseNumberUtils.toChinese.
            if (dayNumber == 0) {
                lessonText.setText("试学");
            } else {
                lessonText.setText("第" + ChineseNumberUtils.toChinese(dayNumber) + "课");
            }
        }
    }

    private void updateCorrectIcons() {
        int size = titleList.size();
        // The header has six icon slots, the last three on a second line: sizes 1–3 hide that
        // line, sizes 4–6 show it, and each size hides the slots past the count. Any other size,
        // including 0 or more than 6, leaves the visibility unchanged.
        switch (size) {
            case 1:
                titleLayout2.setVisibility(View.GONE);
                titleLayout3.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.GONE);
                break;
            case 2:
                titleLayout2.setVisibility(View.VISIBLE);
                titleLayout3.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.GONE);
                break;
            case 3:
                titleLayout2.setVisibility(View.VISIBLE);
                titleLayout3.setVisibility(View.VISIBLE);
                secondLineLayout.setVisibility(View.GONE);
                break;
            case 4:
                titleLayout2.setVisibility(View.VISIBLE);
                titleLayout3.setVisibility(View.VISIBLE);
                titleLayout4.setVisibility(View.VISIBLE);
                titleLayout5.setVisibility(View.GONE);
                titleLayout6.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                titleLayout2.setVisibility(View.VISIBLE);
                titleLayout3.setVisibility(View.VISIBLE);
                titleLayout4.setVisibility(View.VISIBLE);
                titleLayout5.setVisibility(View.VISIBLE);
                titleLayout6.setVisibility(View.GONE);
                secondLineLayout.setVisibility(View.VISIBLE);
                break;
            case 6:
                titleLayout2.setVisibility(View.VISIBLE);
                titleLayout3.setVisibility(View.VISIBLE);
                titleLayout4.setVisibility(View.VISIBLE);
                titleLayout5.setVisibility(View.VISIBLE);
                titleLayout6.setVisibility(View.VISIBLE);
                secondLineLayout.setVisibility(View.VISIBLE);
                break;
        }


        //计算作业正确了几道题
        int trueCount = 0;
        // Only indexes 0–5 have an icon, so a correct answer at index 6 or later is neither marked
        // nor counted.
        for (int i = 0; i <= titleList.size() - 1; i++) {
            if (titleList.get(i).getTest().getCorrect() == 1) {                     //该题答对
                switch (i) {
                    case 0:
                        iconImage1.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                    case 1:
                        iconImage2.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                    case 2:
                        iconImage3.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                    case 3:
                        iconImage4.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                    case 4:
                        iconImage5.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                    case 5:
                        iconImage6.setBackgroundResource(R.drawable.icon_right);
                        trueCount++;
                        break;
                }
            }
        }

        // An empty list also takes this branch (0 correct of 0) and shows 100, which keeps the
        // division below from seeing a zero size.
        if (trueCount == titleList.size()) {
            progressView.setProgress(100);
        } else {
            // Integer division rounds each question's share down: 3 questions with 2 correct give
            // 100 / 3 = 33 and a progress of 66, while 3 of 3 takes the branch above and shows
            // 100.
            int rate =100 / titleList.size();
            progressView.setProgress(rate * trueCount);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resolve;
    }
}
