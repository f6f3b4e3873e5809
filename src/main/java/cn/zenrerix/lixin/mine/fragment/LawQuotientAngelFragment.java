/*
 * Shows the angel poster pager. It fetches angel themes from the network and builds one card page
 * per entity, then wires arrows, swipe gestures on two buttons, clickable text spans and a share
 * button around the pager. onViewCreated sets up the views, toolbar menu, pager and placeholder
 * texts using a default AngelBean, registers with EventBus and then starts the request.
 * onAngelLoaded replaces the bean, attaches the adapter and redraws the texts with the loaded
 * values. Sharing takes a fresh snapshot of the current card fragment and hands it to the
 * BaseActivity4 share method.
 */
package cn.zenrerix.lixin.mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.adapter.AngelCardPagerAdapter;
import cn.zenrerix.lixin.model.AngelBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.ui.dialog.LawQuotientIntegralDialogFragment;
import cn.zenrerix.lixin.ui.widget.TweetTextView;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as gesture listener and touch listener for the two side buttons, and its onClick handles
 * the arrows and the share button.
 */
public class LawQuotientAngelFragment extends BaseFragment2 implements GestureDetector.OnGestureListener, View.OnTouchListener {
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.rl_container)
    RelativeLayout mRLContainer;

    @BindView(R.id.iv_prev)
    ImageView mIVPre;

    @BindView(R.id.iv_next)
    ImageView mIVNext;

    @BindView(R.id.button)
    Button mButton;

    @BindView(R.id.tv_title)
    TweetTextView mTweetTextView;

    @BindView(R.id.tv_build)
    TweetTextView mTVBuild;

    @BindView(R.id.button1)
    Button mButtonL;

    @BindView(R.id.button2)
    Button mButtonR;

    private AngelCardPagerAdapter adapter;
    private View emptyView;


    /**
     * Starts as an empty bean so setupTexts can fill the texts before the response arrives;
     * onAngelLoaded replaces it with the loaded data.
     */
    private AngelBean angel = new AngelBean();
    private GestureDetector gestureDetector;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: it finds emptyView, used later by bindAdapter, and creates
        // gestureDetector before any touch can reach onTouch.
        initViews();

        addToolbarMenu();
        setupViewPager();
        setupTexts();
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);

        // Despite its name, this call starts the theme request; it runs last so the views are
        // ready when the response arrives.
        releaseResources();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any Boolean posted to the default EventBus finishes the hosting activity, whatever its
     * value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdate(Boolean update) {
        getActivity().finish();
    }

    @Override
    protected void releaseResources() {
        RetrofitFactory
                .defaultService()
                .getAngelThemes()
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<AngelBean>>() {
                    @Override
                    public void onNext(ObjBean<AngelBean> bean) {
                        onAngelLoaded(bean);
                    }

                    // On failure the page closes; the null check covers an error that arrives
                    // after the fragment has been detached.
                    @Override
                    public void onError() {
                        super.onError();

                        if (getActivity() != null)
                            getActivity().finish();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawquotient_angel;
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.ll_loading);

        // The container is hidden here, and no code in this class shows it again.
        mRLContainer.setVisibility(View.GONE);

        mIVPre.setOnClickListener(this);
        mIVNext.setOnClickListener(this);
        mButton.setOnClickListener(this);

        gestureDetector = new GestureDetector(getActivity(), this);

        // Touches on the two side buttons are fed to the gesture detector, so a horizontal fling
        // across either one pages the pager.
        mButtonL.setOnTouchListener(this);
        mButtonR.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For a press, GestureDetector returns onDown's false, so the buttons still handle their
        // own touches normally.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * moveX is start minus end, e.g. a finger moving from x=300 to x=100 gives 200, so it goes to
     * the next page; it reacts only when horizontal travel exceeds vertical. performClick reuses
     * the bounds checks in onClick.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        float moveX = e1.getX() - e2.getX();//左右
        float moveY = e1.getY() - e2.getY();//上下

        if (Math.abs(moveX) > Math.abs(moveY)) {
            if (moveX < 0) {
                mIVPre.performClick();
            } else {
                mIVNext.performClick();
            }
        }

        return false;
    }

    private void onAngelLoaded(ObjBean<AngelBean> bean) {
        angel = bean.getData();

        // The adapter is rebuilt first; setupTexts then redraws the texts with the loaded number,
        // replacing the placeholder values.
        bindAdapter();
        setupTexts();
    }

    private void setupTexts() {
        // The key text is compiled as a regex and every match gets a type-0 span, which opens the
        // guide dialog; regex metacharacters in the resource would change what matches.
        String key = getString(R.string.law_quotient_score);
        String str = getString(R.string.law_quotient_share, angel.getNumber(), key);
        SpannableString spanString = new SpannableString(str);
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(str);

        while (m.find()) {
            spanString.setSpan(new ActionSpan(0), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTweetTextView.setText(spanString);
        // ClickableSpan clicks are delivered only when the TextView has a LinkMovementMethod.
        mTweetTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // Matches of this phrase get type-1 spans, which open the poster-building page.
        key = "自己的专属海报";
        str = getString(R.string.law_quotient_build, key);
        spanString = new SpannableString(str);
        p = Pattern.compile(key);
        m = p.matcher(str);

        while (m.find()) {
            spanString.setSpan(new ActionSpan(1), m.start(), m.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mTVBuild.setText(spanString);
        mTVBuild.setMovementMethod(LinkMovementMethod.getInstance());

        mButton.setText(getString(R.string.law_quotient_angel_button, angel.getNumber()));
    }

    private void setupViewPager() {
        // Turning off child clipping lets the scaled neighbouring pages draw beyond their slots,
        // and up to two pages on each side stay attached.
        mViewPager.setClipChildren(false);
        mViewPager.setPageMargin(0);
        mViewPager.setOffscreenPageLimit(2);
        // true reverses the drawing order, so pages are drawn from last to first.
        mViewPager.setPageTransformer(true, new PageScaleTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * Hides the loading view and attaches a new adapter built from the entities and the shared QR
     * code on every load.
     */
    private void bindAdapter() {
        emptyView.setVisibility(View.GONE);

        adapter = new AngelCardPagerAdapter(getChildFragmentManager(), angel.getEntities(),
                angel.getQrcode());
        mViewPager.setVisibility(View.VISIBLE);
        mViewPager.setAdapter(adapter);
    }

    private void addToolbarMenu() {
        // The menu text is added only when the host activity has the custom toolbar container;
        // otherwise no menu appears.
        ViewGroup flToolbarMenu = (ViewGroup) getActivity().findViewById(R.id.fl_toolbar_custom_menu);
        if (flToolbarMenu != null) {
            TextView tvMenu = new TextView(activity);
            tvMenu.setText(R.string.invite_detail);
            tvMenu.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            tvMenu.setTextSize(16);
            flToolbarMenu.addView(tvMenu);
            tvMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SimpleBackActivity.startPage(activity, SimpleBackPage.LAW_QUOTIENT_ANGEL_INVITE);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button:
                FragmentActivity activity = getActivity();
                // Sharing needs a BaseActivity4 host and a loaded adapter; taps before the
                // response arrives are ignored.
                if (activity instanceof BaseActivity4 && adapter != null) {
                    StatisticsUtil.onEvent(new String[]{
                            "",
                            "",
                            mViewPager.getCurrentItem() == 0 ? "" : ""});

                    // Casts the current page to a card fragment and takes a fresh bitmap of it,
                    // rather than reusing any bitmap cached for saving.
                    LawQuotientAngelCardFragment f = (LawQuotientAngelCardFragment) adapter.getFragment(mViewPager.getCurrentItem());
                    Bitmap bitmap = f.dispatchVisibility();
                    ((BaseActivity4) activity).shareMessage(angel.getShareTitle(), angel.getShareSummary(),
                            "", "", bitmap);
                }
                break;

            case R.id.iv_next:
                // Advances only while the current index is below the last one, e.g. with 3
                // entities it stops at index 2.
                if (angel != null && angel.getEntities().size() > 0 && mViewPager.getCurrentItem() < angel.getEntities().size() - 1) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
                }
                break;

            case R.id.iv_prev:
                if (mViewPager.getCurrentItem() > 0) {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1, true);
                }
                break;
        }
    }

    /**
     * position is a page's offset from the centre in page widths: 0 is the selected page and ±1
     * are its immediate neighbours.
     */
    private class PageScaleTransformer implements ViewPager.PageTransformer {
        private static final float MIN_SCALE = 0.95F;
        private static final float MAX_SCALE = 1.0F;

        // Pages shrink toward MIN_SCALE the farther they are from the center
        @Override
        public void transformPage(View page, float position) {
            if (position < -1) { // [-Infinity,-1)
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            } else if (position <= 1) { // [-1,1]
                // Interpolates linearly: position 0 gives 1.0, ±0.5 gives 0.975, and ±1 gives
                // 0.95.
                float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
                page.setScaleX(scaleFactor);
                if (position > 0) {
                    // Right-side pages shift left and left-side pages shift right by twice the
                    // scale, e.g. 0.975 becomes 1.95 px; the centred page keeps its translation.
                    page.setTranslationX(-scaleFactor * 2);
                } else if (position < 0) {
                    page.setTranslationX(scaleFactor * 2);
                }
                page.setScaleY(scaleFactor);
            } else { // (1,+Infinity]
                page.setScaleX(MIN_SCALE);
                page.setScaleY(MIN_SCALE);
            }
        }
    }

    /**
     * Type 1 opens the building page with the current bean; any other type shows the guide dialog,
     * but only when the guide text is non-empty.
     */
    private class ActionSpan extends ClickableSpan {
        private int type;

        private ActionSpan(int type) {
            this.type = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 改变文字颜色
            ds.setColor(getResources().getColor(R.color.colorAccent));
            ds.setUnderlineText(true);        //设置下划线
        }

        @Override
        public void onClick(View widget) {
            if (type == 1) {
                Bundle args = new Bundle();
                // The whole loaded bean is passed under "OBJ" to the building page.
                args.putSerializable("OBJ", angel);
                SimpleBackActivity.startPage(getActivity(), SimpleBackPage.LAW_QUOTIENT_ANGEL_BUILD, args);
            } else if (!TextUtils.isEmpty(angel.getGuide())) {
                Bundle bundle = new Bundle();
                bundle.putString("TEXT", angel.getGuide());
                LawQuotientIntegralDialogFragment dialog = new LawQuotientIntegralDialogFragment();
                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), "DIALOG");
            }
        }
    }
}
