/*
 * Shows the day's after-class exercises as pages of a LockedViewPager, collects one answer per
 * question and submits them together. On start it reads the class, tutorial and lesson ids from
 * the Intent and fetches the exercise list with the user's token. If any item reports it was
 * already tested, it goes straight to ResolveActivity; otherwise it builds one TitleListFragment
 * per item. Each fragment writes chosen answers into the shared answers map and asks the activity
 * to move forward or back. Moving forward from the last page checks that every question has an
 * answer and, after confirmation, submits them.
 */
package cn.zenrerix.lixin.course.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.FragmentPagerAdapter;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.bus.event.AnswerSubmitEvent;
import cn.zenrerix.lixin.bus.event.LessonUpdateEvent;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.bean.TitleListBean;
import cn.zenrerix.lixin.course.callback.SubmitCallback;
import cn.zenrerix.lixin.course.fragment.TitleListFragment;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.util.CourseUtils;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TestsTodayActivity extends BaseActivity {
    /**
     * Replaced wholesale by the server response in loadTitles, so it may become null if the
     * response list is null, which setupPager checks before use.
     */
    List<TitleListBean.ListBean> titles = new ArrayList<>();
    @BindView(R.id.viewPager)
    public LockedViewPager viewPager;

    int classId;
    int tutorialId;
    String title;
    String day;
    String lessonTitle;
    int lessonId;
    String classTitle;

    /**
     * Question key to chosen answer; a new choice for the same question overwrites the old one, so
     * its size is the number of answered questions.
     */
    HashMap<String, String> answers = new HashMap<>();
    AlertDialog dialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_viewpager;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        readIntentExtras();
        // Must run after readIntentExtras, since the request and its guard use the ids read there.
        loadTitles();
        setTitle("课后答题");
    }

    /**
     * 读取Intent中的数据
     */
    private void readIntentExtras() {
        // -1 marks a missing extra; only classId and tutorialId are checked for it later, lessonId
        // only feeds statistics.
        classId = getIntent().getIntExtra("class_id", -1);
        tutorialId = getIntent().getIntExtra("tutorial_id", -1);
        lessonId = getIntent().getIntExtra("lesson_id", -1);
        title = getIntent().getStringExtra("title");
        lessonTitle = getIntent().getStringExtra("lessonTitle");
        classTitle = getIntent().getStringExtra("classTitle");
        day = getIntent().getStringExtra("day");
    }

    private void loadTitles() {
        // Without both ids no exercise list can be requested, so the screen shows a toast and
        // closes itself.
        if (classId == -1 || tutorialId == -1) {
            ToastUtil.show("未传递数据");
            finish();
        } else {
            String token = UserManager.getToken(mContext);
            RetrofitFactory.defaultService().getExerciseList(token, tutorialId)
                    .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                    .subscribe(new ApiSubscriber<ObjBean<TitleListBean>>() {
                        @Override
                        public void onNext(ObjBean<TitleListBean> listBeanObjBean) {
                            titles = listBeanObjBean.getData().getList();
                            setupPager();
                        }
                    });
        }
    }

    private void setupPager() {
        if (titles == null) {
            return;
        }
        // Items without a test are skipped, and the loop stops at the first test reporting tested
        // == 1. For example, tested values 0, none, 1 set the flag and open ResolveActivity
        // instead of the pager.
        boolean allTested= false;
        for (TitleListBean.ListBean titleListBean:
                titles) {
            TitleListBean.ListBean.TestBean testBean = titleListBean.getTest();
            if (testBean == null) {
                continue;
            }
            if (testBean.getTested() == 1) {
                allTested = true;
                break;
            }
        }
        if(allTested) {
            openResolveActivity();
        } else {
            viewPager.setAdapter(new TitlePagerAdapter(getSupportFragmentManager()));
            // The limit equals the item count, so every page's fragment is created and kept alive
            // and no page's listener or selection is torn down while paging.
            viewPager.setOffscreenPageLimit(titles.size());  //预加载全部页面
        }
    }


    /**
     * 检查页，是否都提交答案
     */
    private boolean allAnswered() {
        // Compares distinct answered question keys with the item count; with 5 items and answers
        // for 4 keys this is false and submission is refused.
        return answers.size() == titles.size();
    }

    /**
     * 提交答案
     */
    private void submitAnswers() {

        //自定义统计
        classId = getIntent().getIntExtra("class_id", -1);
        tutorialId = getIntent().getIntExtra("tutorial_id", -1);
        lessonId = getIntent().getIntExtra("lesson_id", -1);
        title = getIntent().getStringExtra("title");
        lessonTitle = getIntent().getStringExtra("lessonTitle");
        classTitle = getIntent().getStringExtra("classTitle");
        StatisticsUtil.trackLesson(String.valueOf(lessonId), lessonTitle, String.valueOf(tutorialId), title, "课程-课时详情-开始做题-提交确定（已购）");

        // Joins entries as key:answer pairs separated by commas, e.g. {12=A, 15=C} becomes
        // "12:A,15:C"; the order follows HashMap iteration, not page order.
        String answersStr = "";
        for (String key :
                answers.keySet()) {
            answersStr = answersStr + (key + ":");
            answersStr = answersStr + (answers.get(key) + ",");
        }
        // Drops the trailing comma; an empty map leaves the string empty and untouched.
        if (answersStr.length() != 0) {
            answersStr = answersStr.substring(0, answersStr.length() - 1);
        }
        CourseUtils.submitTest(classId, tutorialId, answersStr, mLifecycleProvider, new SubmitCallback() {
            @Override
            public void onSubmitSuccess(ObjBean objBean) {
                super.onSubmitSuccess(objBean);
                // The background thread waits 2000 ms and then posts AnswerSubmitEvent followed by
                // LessonUpdateEvent; by then this activity has already started ResolveActivity and
                // finished. If the sleep is interrupted, the trace is printed and neither event is
                // posted.
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            sleep(2000);
                            EventBus.getDefault().post(new AnswerSubmitEvent());
                            EventBus.getDefault().post(new LessonUpdateEvent());
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                thread.start();
                ResolveActivity.start4(mContext, classId, tutorialId);
                finish();
            }
        });


    }

    /**
     * Used when the server reports the exercises were already tested, replacing this screen with
     * the results for the same class and tutorial.
     */
    private void openResolveActivity() {
        ResolveActivity.start4(mContext, classId, tutorialId);
        finish();
    }

    /**
     * Reached only through a forward request from the last page.
     */
    private void checkAndSubmit() {
        if (!allAnswered()) {
            ToastUtil.show("还有题目未回答,请检查");
        } else {
            showSubmitDialog();
        }
    }

    private void showSubmitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确认提交后就无法修改了哦，是否提交？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitAnswers();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        // Kept in the field so the dialog outlives this method.
        dialog = builder.create();
        dialog.show();
    }

    /**
     * Reads the outer titles list and viewPager, so it must only be attached after titles holds
     * the loaded list.
     */
    class TitlePagerAdapter extends FragmentPagerAdapter {
        public TitlePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Fragment getItem( final int position) {
            TitleListFragment fragment = new TitleListFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            bundle.putSerializable("ListBean", titles.get(position));
            bundle.putInt("position", position);
            bundle.putInt("count", titles.size());
            fragment.setArguments(bundle);
            transaction.commit();
            fragment.setListener(new TitleListFragment.NavigationListener() {
                @Override
                public void onAnswerSelected(String question, String answer) {
                    // Every selection is written straight into the shared map, so allAnswered sees
                    // it without any call back to the fragment.
                    answers.put(question, answer);
                }

                @Override
                public void onPageChanged(boolean isJumpNext) {
                    if (isJumpNext) {
                        // With 3 items, forward from page 0 goes to 1, while forward from page 2
                        // runs checkAndSubmit; back on page 0 does nothing.
                        if (position != titles.size() - 1) {
                            viewPager.setCurrentItem(position + 1);
                        } else {
                            checkAndSubmit();
                        }
                    } else {
                        if (position != 0) {
                            viewPager.setCurrentItem(position - 1);
                        }
                    }


                }
            });

            return fragment;
        }
    }
}
