/*
 * Shows the outcome of a sign-in that is passed in as a parcelable SignResultBean: the points sent
 * and, when the result carries share data, a card filled from that data. Tapping share hands the
 * card's title, author and both image urls to the inherited shareMessage. Only a completed share
 * calls onShareComplete, which reports the share to the server and ignores the reply.
 */
package cn.zenrerix.lixin.welfare.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.welfare.bean.SignResultBean;

import com.google.gson.JsonElement;

import java.util.HashMap;

/**
 * Shown after a sign: the points it sent and the sign card (line of the day, nickname, days
 * signed, points and study time), which can be shared.
 */
public class SignedActivity extends BaseActivity4 {
    /**
     * Read from the launching intent in initViews, and null before then.
     */
    private SignResultBean result;

    /**
     * The extra key must match the one initViews reads.
     */
    public static void start(Context context, SignResultBean result) {
        Intent intent = new Intent(context, SignedActivity.class);
        intent.putExtra("sign_result", result);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_signed;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.signed_title);
        // Expects the extra set by start, since the next line reads result directly.
        result = getIntent().getParcelableExtra("sign_result");
        ((TextView) findViewById(R.id.tv_send_points)).setText(getString(R.string.sign_send_points, result.sendPoints));
        final SignResultBean.Share share = result.share;
        // Without share data the share button is hidden and the card views keep their layout
        // defaults. The return also leaves no click listener set.
        if (share == null) {
            findViewById(R.id.tv_share).setVisibility(View.GONE);
            return;
        }
        // The background and code images are loaded by url into their views.
        ImageLoader.loadImage(this, share.background_url, (ImageView) findViewById(R.id.iv_background));
        ImageLoader.loadImage(this, share.code_url, (ImageView) findViewById(R.id.iv_code));
        ((TextView) findViewById(R.id.tv_title)).setText(share.title);
        ((TextView) findViewById(R.id.tv_author)).setText(share.author);
        ((TextView) findViewById(R.id.tv_nick_name)).setText(share.nick_name);
        ((TextView) findViewById(R.id.tv_sign_count)).setText(getString(R.string.sign_card_count, share.signCount, share.sharePoints));
        // studyDuration is in seconds
        ((TextView) findViewById(R.id.tv_study_duration)).setText(getString(R.string.sign_card_study, share.studyDuration / 60));
        // share is final so the listener can still use it after initViews returns.
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMessage(share.title, share.author, share.background_url, share.code_url, null, 0, new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                        // Only completion is reported, and errors and cancels do nothing.
                        onShareComplete();
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
            }
        });
    }

    private void onShareComplete() {
        // The request is composed with RetrofitFactory's lifecycle binding on mLifecycleProvider
        // before it is subscribed, and onNext leaves the reply unused.
        RetrofitFactory.defaultService().shareWelfareCallback()
                .compose(RetrofitFactory.<ObjBean<JsonElement>>bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<JsonElement>>() {
                    @Override
                    public void onNext(ObjBean<JsonElement> bean) {
                    }
                });
    }
}
