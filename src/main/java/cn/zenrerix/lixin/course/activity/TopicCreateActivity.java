/*
 * Lets the user write a new study group post and send it to the server. initViews reads the class
 * id from the launching intent and routes the cancel and publish buttons to onClick. A publish tap
 * goes through publish() only when the trimmed text is not empty. publish() sends the id and text
 * as a JSON body, and on success shows a toast, posts a PostPublishEvent and closes the page.
 */
package cn.zenrerix.lixin.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.course.PostPublishEvent;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 学习小组发帖，由StudyGroupFragment打开，"mClassId"为班级id。使用回复页的布局
 */
public class TopicCreateActivity extends BaseActivity {

    /**
     * Taken from the "mClassId" extra and sent as "lesson_id". It is null when the intent has no
     * such extra.
     */
    private String classId;
    private EditText et_content;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_reply;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        classId = getIntent().getStringExtra("mClassId");
        et_content = (EditText) findViewById(R.id.et_content);
        ((TextView) findViewById(R.id.tv_title)).setText("发表话题");
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_issue).setOnClickListener(this);
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        // 布局自带标题栏
        if (mToolbar != null)
            mToolbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_issue:
                // The statistic is recorded on every publish tap, including taps with empty
                // content where nothing is sent.
                StatisticsUtil.onEvent("学习小组-发帖-发布");
                // Whitespace-only text such as "   " trims to "" and is rejected here.
                if (et_content.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("发布内容不能为空");
                } else {
                    publish();
                }
                break;
            default:
                break;
        }
    }

    private void publish() {
        Map<String, String> params = new HashMap<>();
        params.put("lesson_id", classId);
        // The text is trimmed again at send time, so "  hello " goes out as "hello".
        params.put("content", et_content.getText().toString().trim());
        RetrofitFactory.defaultService()
                .createPost(RetrofitFactory.toJsonBody(params))
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    // Only the success path is handled here. The event goes to subscribers on the
                    // default EventBus before finish() closes this page.
                    @Override
                    public void onNext(Object obj) {
                        ToastUtil.show("发布成功");
                        EventBus.getDefault().post(new PostPublishEvent());
                        finish();
                    }
                });
    }
}
