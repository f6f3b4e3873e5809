/*
 * Shows a full-screen form for replying to a topic. The cancel text goes back; the submit text
 * checks that the content is not blank, asks for confirmation and then posts the reply as JSON
 * with the ids from the intent extras. On success it clears the input, posts three events so other
 * screens refresh and closes itself; TopicDetailsActivity reloads its page on ReplySuccessEvent.
 */
package cn.zenrerix.lixin.course.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.course.PostUpdateEvent;
import cn.zenrerix.lixin.event.topic.ReplySuccessEvent;
import cn.zenrerix.lixin.event.refresh.RefreshEvent;
import cn.zenrerix.lixin.common.base.BaseActivity;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.bean.SubmitReply;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class TopicReplyActivity extends BaseActivity {
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_issue)
    public TextView tv_issue;
    @BindView(R.id.tv_title)
    public TextView tv_name;
    @BindView(R.id.et_content)
    public EditText et_content;

    /**
     * topicId holds the "id" extra and postId the "post_id" extra; when opened from
     * TopicDetailsActivity's reply bar they are "0" and the topic id.
     */
    String topicId, postId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_reply;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        topicId = getIntent().getStringExtra("id");
        postId = getIntent().getStringExtra("post_id");

        tv_name.setText("回复话题");
        tv_issue.setText("提交");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsUtil.onEvent("学习小组-帖子详情-发送");
                // Content made only of whitespace is rejected before the dialog appears.
                if (et_content.getText().toString().trim().isEmpty()) {
                    ToastUtil.show("提交内容不能为空");
                } else {

                    confirmReply();
                }
            }
        });
    }


    @Override
    public void initToolBar() {
        super.initToolBar();

        // The layout brings its own title and buttons, so the shared toolbar is hidden when
        // present.
        if (mToolbar != null)
            mToolbar.setVisibility(View.GONE);
    }

    private void confirmReply() {
        String content = "您确定要提交回复？";
        // submitReply runs only if the user confirms in the dialog.
        DialogUtil.showConfirmDialog(this, content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                submitReply();
            }
        });
    }

    private void submitReply() {
        String content = et_content.getText().toString().trim();
        // The "id" extra fills the first SubmitReply field, which TopicDetailsActivity fills with
        // the reply's parent id; from the reply bar it is "0".
        SubmitReply body = new SubmitReply(topicId, postId, content);
        Gson gson = new Gson();
        String json = gson.toJson(body);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        RetrofitFactory.defaultService()
                .replyPost(requestBody)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object obj) {
                        handleResult((ObjBean) obj);
                    }

                    public void handleResult(ObjBean obj) {
                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        et_content.setText("");

                        // 通知话题详情页刷新数据
                        EventBus.getDefault().post(new ReplySuccessEvent());
                        EventBus.getDefault().post(new RefreshEvent(""));
                        EventBus.getDefault().post(new PostUpdateEvent());

                        // The screen closes only after the server reports success.
                        onBackPressed();
                    }
                });
    }
}
