/*
 * Shows one file's cover, title and size, and mails the file to an address the user types in.
 * start packs every value into the intent, initViews unpacks them, and a tap on the send button
 * validates the address and calls the server. A type of 1 picks the live-courseware request and
 * any other value picks the template-article one. Both requests are bound to the activity's
 * lifecycle, and success shows a toast and closes the screen.
 */
package cn.zenrerix.lixin.download.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.util.FileSizeUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import rx.Observable;

/**
 * Description: 发送到邮箱. type 1 mails a live's courseware, other types a template article's file.
 */
public class EmailSendActivity extends BaseActivity4 {
    @BindView(R.id.iv_cover)
    ImageView iv_cover;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.et_email)
    EditText et_email;
    @BindView(R.id.tv_send)
    TextView tv_send;

    private int type;
    private String id;

    public static void start(Context context, int type, String pageTitle, String title, String imageUrl, long fileSize, String id) {
        Intent intent = new Intent(context, EmailSendActivity.class);
        intent.putExtra("TYPE", type);
        intent.putExtra("PAGE_TITLE", pageTitle);
        intent.putExtra("TITLE", title);
        intent.putExtra("IMAGE", imageUrl);
        intent.putExtra("SIZE", fileSize);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email_send;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        Intent intent = getIntent();
        // A missing type defaults to 1, which selects the live-courseware request.
        type = intent.getIntExtra("TYPE", 1);
        id = intent.getStringExtra("ID");
        setTitle(intent.getStringExtra("PAGE_TITLE"));
        tv_title.setText(intent.getStringExtra("TITLE"));
        long size = intent.getLongExtra("SIZE", 0L);
        // A size of 0 is not known, so none is shown.
        tv_size.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        tv_size.setText(FileSizeUtil.formatSize(size));
        Glide.with(this).load(intent.getStringExtra("IMAGE")).into(iv_cover);
        tv_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, then the send button's own action.
        super.onClick(v);
        if (v.getId() == R.id.tv_send) {
            send();
        }
    }

    private void send() {
        final String email = et_email.getText().toString().trim();
        // The address is checked against Android's Patterns.EMAIL_ADDRESS after trimming, so an
        // empty or space-only entry is refused with a toast and no request is made.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastUtil.show("请输入正确的邮箱地址");
            return;
        }
        Observable<ObjBean> request = type == 1
                ? RetrofitFactory.defaultService().emailVod(id, email)
                : RetrofitFactory.defaultService().emailArticle(id, email);
        // The toast and finish come only from onNext, so a request that fails leaves the screen
        // open with the typed address.
        request.compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean bean) {
                        ToastUtil.show("已发送到 " + email);
                        finish();
                    }
                });
    }
}
