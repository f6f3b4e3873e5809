/*
 * Shows a broadcast the user is about to host, with title, author and time taken from the
 * launching intent, and opens the camera push screen when start is tapped. onCreate reads the
 * extras before binding views, so the labels are filled on first display. The push URL is checked
 * only at tap time: a missing one shows a toast instead of opening the camera. Close simply
 * finishes.
 */
package cn.zenrerix.lixin.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.util.ToastUtil;

public class MyLiveActivity extends BaseActivity4 {

    /**
     * All five come from intent extras and may be null; only pushUrl is checked before use.
     */
    private String liveId, pushUrl, title, author, time;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("发起直播");
        readIntentExtras();
        bindViews();
    }

    private void readIntentExtras() {
        liveId = getIntent().getStringExtra("ID");
        // The key "PUSHRUL" must match the sender exactly as spelled.
        pushUrl = getIntent().getStringExtra("PUSHRUL");
        title = getIntent().getStringExtra("TITLE");
        author = getIntent().getStringExtra("AUTHOR");
        time = getIntent().getStringExtra("TIME");
    }

    private void bindViews() {
        ((TextView) findViewById(R.id.live_name)).setText(title);
        ((TextView) findViewById(R.id.live_auther)).setText(author);
        ((TextView) findViewById(R.id.live_time)).setText(time);
        ((Button) findViewById(R.id.live_start)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.live_close)).setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_live;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_start:
                if (pushUrl == null) {
                    ToastUtil.show("很抱歉，直播地址有误，请联系后台人员");
                    return;
                }
                CameraActivity.start(mContext,
                        0, pushUrl, 40, 800, 48,
                        1, true, 3, true, false, liveId);
                break;
            case R.id.live_close:
                finish();
                break;
        }
    }
}
