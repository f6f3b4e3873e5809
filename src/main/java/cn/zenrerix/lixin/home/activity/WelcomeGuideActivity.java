/*
 * Shows a swipeable welcome guide with one page per image. When the user taps enter or skip, it
 * saves a preference flag and routes into the app. onCreate calls initViews itself, which sets the
 * layout, binds the banner and fills it.
 */
package cn.zenrerix.lixin.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.manager.RouteManager;
import cn.zenrerix.lixin.util.PrefsUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeGuideActivity extends BaseActivity4 {

    @BindView(R.id.banner)
    BGABanner bgaBanner;

    /**
     * The finished flag is stored under this key, so any code that checks it must use the same
     * string.
     */
    public static String guideVersionKey = "NotFirst1.1.2";

    int[] guideImageIds = {R.drawable.guide_1_pic, R.drawable.guide_2_pic, R.drawable.guide_3_pic};
    String[] guideTitles = {"第一时间通知", "我的下载没网也能听", "PAD也能看"};
    String[] guideSubtitles = {"导师给你的回复", "学习中心", "想要专注学习"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews(savedInstanceState);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_welcome_guide);
        ButterKnife.bind(this);

        setupBanner();
    }

    private void setupBanner() {
        List<View> views = new ArrayList<View>();
        // One page per image id, so the guide has guideImageIds.length pages, here three.
        for (int i = 0; i < guideImageIds.length; i++) {
            views.add(createGuidePage(i));
        }
        bgaBanner.setData(views);

        // The enter and skip views both end the guide through the same delegate.
        bgaBanner.setEnterSkipViewIdAndDelegate(R.id.bt_enter, R.id.fl_skip, new BGABanner.GuideDelegate() {
            @Override
            public void onClickEnterOrSkip() {
                onGuideFinished();
            }
        });
    }

    private void onGuideFinished() {
        // The flag is written before routing, so it is already saved when the app is entered.
        PrefsUtil.putBoolean(mContext, guideVersionKey, true);
        RouteManager.enterApp(this);
    }

    private View createGuidePage(int index) {
        View contentView = View.inflate(mContext, R.layout.item_welcome_guide, null);
        ImageView ivBg = (ImageView) contentView.findViewById(R.id.ivBg);
        // The modulo keeps any index in range; for indexes 0 to 2 it leaves the index unchanged.
        ivBg.setImageResource(guideImageIds[index % guideImageIds.length]);
        return contentView;
    }
}
