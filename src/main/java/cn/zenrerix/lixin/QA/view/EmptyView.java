package cn.zenrerix.lixin.QA.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.DensityUtil;

/**
 * A placeholder layout that shows a hint text with an image above it for one of four states, plus
 * a retry button for the error and network states. refresh picks the state, and a lost network
 * connection overrides the requested one. addStateViews then rebuilds the children from scratch.
 * refresh runs on construction, on setEmptyState and every time the view is made visible, so the
 * network check is repeated each time the view appears.
 */
public class EmptyView extends RelativeLayout {
    /**
     * These constants are private, so callers pass the raw values 0 to 3 to setEmptyState.
     */
    private final int STATE_CONTENT = 0;//正文无内容
    private final int STATE_ORDER = 1;
    private final int STATE_PAGE = 2;//error页面
    private final int STATE_NETWORK = 3;//网络错误

    private Context context;
    private String hintText;
    /**
     * currentState is the state actually shown. emptyState is the state requested and defaults to
     * 0, the no-content state.
     */
    private int currentState;
    private int emptyState;
    private RetryListener retryListener;

    public EmptyView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    public void setHintText(String text) {
        hintText = text;
    }

    @SuppressWarnings("ResourceType")
    private void refresh() {
        context = getContext();

        if (!NetworkUtils.isNetworkConnected(context)) {
            currentState = STATE_NETWORK;
        } else {
            currentState = emptyState;
        }

        Drawable emptyDrawable = null;
        // hintText is the fallback text. A state value outside 0 to 3 shows it with no image.
        String text = hintText;

        switch (currentState) {
            case STATE_CONTENT:
                // The resolved hint is used for this refresh only; hintText keeps the custom hint
                // set through setHintText.
                text = TextUtils.isEmpty(hintText) ? context.getString(R.string.empty_content) : hintText;
                emptyDrawable = ContextCompat.getDrawable(context, R.drawable.foschool_blank_image_content);

                break;
            case STATE_ORDER:
                text = TextUtils.isEmpty(hintText) ? context.getString(R.string.empty_order) : hintText;
                emptyDrawable = ContextCompat.getDrawable(context, R.drawable.foschool_blank_image_order);

                break;
            case STATE_PAGE:
                text = TextUtils.isEmpty(hintText) ? context.getString(R.string.empty_page) : hintText;
                emptyDrawable = ContextCompat.getDrawable(context, R.drawable.foschool_blank_image_404);

                break;
            case STATE_NETWORK:
                // The network state ignores any custom hint.
                text = context.getString(R.string.empty_network);
                emptyDrawable = ContextCompat.getDrawable(context, R.drawable.foschool_blank_image_wifi);

                break;
        }

        addStateViews(currentState, text, emptyDrawable);
    }

    private void addStateViews(int state, String text, Drawable drawable) {
        // 移除之前添加的保证只显示一个状态
        View v = getChildAt(0);
        if (v != null) {
            removeAllViews();
        }

        TextView emptyView = new TextView(context);
        // The fixed id lets the retry button below be placed under this text with the BELOW rule.
        emptyView.setId(R.id.empty_text);
        emptyView.setText(text);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(13);
        emptyView.setCompoundDrawablePadding(DensityUtil.dp2px(context, 20));
        emptyView.setTextColor(ContextCompat.getColor(context, R.color.gray_9a9a9a));

        if (drawable != null) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum
            // size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            emptyView.setCompoundDrawables(null, drawable, null, null);
        }

        LayoutParams emptyLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        emptyLayoutParams.topMargin = DensityUtil.dp2px(context, 60);
        emptyLayoutParams.addRule(CENTER_HORIZONTAL);
        emptyView.setLayoutParams(emptyLayoutParams);
        addView(emptyView);

        // Only the page error and network states get a retry button, which calls the listener if
        // one is set.
        if (state == STATE_NETWORK || state == STATE_PAGE) {
            TextView reTry = new TextView(context);
            reTry.setText("点我重试");
            reTry.setTextSize(14);
            reTry.setGravity(Gravity.CENTER);
            reTry.setTextColor(ContextCompat.getColor(context, R.color.faint_yellow));
            reTry.setBackground(ContextCompat.getDrawable(context, R.drawable.border_radius_line_yellow));

            LayoutParams tryParams = new LayoutParams(DensityUtil.dp2px(context, 96), DensityUtil.dp2px(context, 34));
            tryParams.addRule(CENTER_HORIZONTAL);
            tryParams.rightMargin = DensityUtil.dp2px(context, 8);
            tryParams.leftMargin = DensityUtil.dp2px(context, 8);
            tryParams.topMargin = (int) context.getResources().getDimension(R.dimen.empty_tip_padding);
            tryParams.addRule(BELOW, emptyView.getId());
            reTry.setLayoutParams(tryParams);

            reTry.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onRetry();
                    }
                }
            });
            addView(reTry);
        }
    }


    /**
     * set view state
     *
     * @param emptyState STATE_CONTENT will show intrict page no data
     *                   STATE_ORDER will show intrict page no data
     *                   STATE_PAGE will show intrict page error/404
     *                   STATE_NETWORK will show intrict page network error/disconnection
     */
    public void setEmptyState(int emptyState) {
        // Rebuilds the content right away. If the network is down, the network state is shown
        // instead of the requested one.
        this.emptyState = emptyState;
        refresh();
    }

    /**
     * set the listener for the retry action
     *
     * @param listener callback for retry action
     */
    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Making the view visible rebuilds its content and fades it from half to full opacity over
        // 500 ms.
        if (visibility == VISIBLE) {
            refresh();
            fadeIn();
        }
    }

    private void fadeIn() {
        AlphaAnimation anim = new AlphaAnimation(0.5f, 1.0f);
        anim.setDuration(500);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(anim);
    }

    public interface RetryListener {
        void onRetry();
    }
}
