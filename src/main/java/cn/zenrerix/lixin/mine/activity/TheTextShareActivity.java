package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;

/**
 * Shares a passage picked in an article, lesson or video text: the passage shows as a card with
 * the title and subtitle it came from, and the share links to share_url.
 */
public class TheTextShareActivity extends BaseActivity4 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_share;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle(R.string.text_share);
        final String content = getIntent().getStringExtra("content");
        final String title = getIntent().getStringExtra("title");
        final String subTitle = getIntent().getStringExtra("sub_title");
        final String shareUrl = getIntent().getStringExtra("share_url");
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_sub_title)).setText(subTitle);
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMessage(title, content, null, shareUrl, null);
            }
        });
    }
}
