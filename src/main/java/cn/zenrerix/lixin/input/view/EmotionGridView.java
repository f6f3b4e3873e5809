/*
 * Shows one page of emotion icons as a grid of 2 rows by 4 columns and turns touches on it into
 * taps or a long-press preview. onMeasure splits the measured size into cell sizes, and
 * onTouchEvent maps each touch point to a cell index with those sizes. A release before the
 * long-press timer fires reports the cell's emotion to the listener. If the finger is held, the
 * timer callback highlights the cell, shows a popup preview above it and stops the pager from
 * swiping. Releasing the finger, leaving the grid or dragging the pager resets all of this, and
 * bindEmotions must run before any touch reaches the grid.
 */
package cn.zenrerix.lixin.input.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.event.EmotionSlideEvent;
import cn.zenrerix.lixin.input.bean.EmotionBean;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class EmotionGridView extends RecyclerView {
    private int gridWidth;
    private int gridHeight;
    private final int rows = 2;
    private final int columns = 4;
    private int rowHeight;
    private int columnWidth;
    /**
     * Cell whose preview is showing, or -1 when no preview is shown.
     */
    private int previewPosition = -1;
    private int touchPosition = -1;
    /**
     * Milliseconds a finger must stay down before the long press starts.
     */
    private int longPressDelay = 300;
    private Context context;
    private int pressDownPosition = -1;
    private boolean touchDown = false;
    private boolean longPressed = false;
    private Timer longPressTimer;
    /**
     * Set by the timer callback even when the long press does not start, so a release after the
     * delay never counts as a tap.
     */
    private boolean timerFired = false;
    private PopupWindow previewPopup;
    /**
     * Kept up to date by the pager listener added in bindEmotions, and read by the timer callback
     * to refuse a long press while a page drag is under way.
     */
    private boolean pageScrolling;
    private List<EmotionBean> emotions;
    private OnEmotionSelectedListener emotionListener;
    private View rootView = this;
    private ScrollerViewPager viewPager;

    public EmotionGridView(Context context) {
        super(context);
        this.context = context;
        setHorizontalFadingEdgeEnabled(false);
        observeLayout();
    }

    public void observeLayout() {
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Once the grid is no longer shown, highlighted cells are cleared so none stays
                // pressed.
                if (!rootView.isShown()) {
                    resetAllPressed();
                }
            }
        });
    }


    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // A touch left of, right of, above or below the grid cancels any press, timer and preview.
        if (x < 0 || y < 0 || x >= gridWidth || y >= gridHeight) {
            resetTouchState();
            return super.onTouchEvent(event);
        }
        touchPosition = positionAt((int) event.getX(), (int) event.getY());
        if (touchPosition < 0 || touchPosition > 8) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setItemPressed(touchPosition, true);
                longPressed = false;
                touchDown = true;
                pressDownPosition = touchPosition;
                scheduleLongPress();

                break;
            case MotionEvent.ACTION_UP:
                if (!longPressed && !timerFired) {
                    // A page may hold fewer emotions than it has cells, so an empty cell is
                    // ignored.
                    if (touchPosition >= 0 && touchPosition < emotions.size()) {
                        emotionListener.onEmotionSelected(emotions.get(touchPosition));
                    }
                }
                resetTouchState();
                break;
            case MotionEvent.ACTION_MOVE:
                // While a long press is active, moving the finger shifts the highlight and preview
                // to the cell now under it.
                if (longPressed) {
                    highlightPosition(touchPosition);
                }
                break;
            default:
                break;

        }
        // Every event still reaches RecyclerView's own handling.
        return super.onTouchEvent(event);
    }

    private void scheduleLongPress() {
        longPressTimer = new Timer();
        longPressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        timerFired = true;
                        // The long press starts only if the finger is still down on the cell it
                        // first pressed and the pager is not being dragged.
                        if (touchDown && touchPosition == pressDownPosition && !pageScrolling) {
                            longPressed = true;
                            highlightPosition(touchPosition);
                            // With pager swiping off, a sliding finger moves the preview from cell
                            // to cell instead of turning the page.
                            viewPager.setIsSlide(false);
                            EventBus.getDefault().post(new EmotionSlideEvent(false));
                        }

                    }
                });
            }
        }, longPressDelay); // 长按时间.

    }

    private void setItemPressed(int position, boolean isPressed) {
        if (position < 0) {
            return;
        }
        // Expects each item view to be a ViewGroup whose first child shows the pressed state;
        // findViewByPosition gives null for a cell that is not laid out.
        ViewGroup viewGroup = (ViewGroup) getLayoutManager().findViewByPosition(position);
        if (viewGroup != null) {
            viewGroup.getChildAt(0).setPressed(isPressed);
        }
    }

    private void resetAllPressed() {
        int count = getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            setItemPressed(i, false);
        }
    }

    private void resetTouchState() {
        longPressed = false;
        touchDown = false;
        timerFired = false;
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }
        if (previewPopup != null) {
            previewPopup.dismiss();
            previewPopup = null;
        }
        previewPosition = -1;
        touchPosition = -1;
        // Turns pager swiping back on, which needs viewPager from bindEmotions.
        viewPager.setIsSlide(true);
        EventBus.getDefault().post(new EmotionSlideEvent(true));
        resetAllPressed();

    }

    // Index of the grid cell under the given point, counted row by row.
    private int positionAt(int x, int y) {
        int pageX = x / columnWidth;
        int pageY = y / rowHeight;
        // With columnWidth 100 and rowHeight 120, the point (250, 130) gives pageX 2 and pageY 1,
        // so 2 + 1 + 1 * 4 - 1 = 6.
        return pageX + 1 + (pageY + 1 - 1) * columns - 1;
    }

    private void highlightPosition(int position) {
        if (position == -1) {
            return;
        }
        if (position != previewPosition) {
            setItemPressed(previewPosition, false);
            setItemPressed(touchPosition, true);
            previewPosition = position;
            View v = getLayoutManager().findViewByPosition(position);
            if (v != null) {
                if (emotions.get(position) == null) {
                    return;
                }
                if (previewPopup != null) {
                    // The open popup is reused and only its image and position change as the
                    // finger moves.
                    updatePreview(v, emotions.get(position).getName());
                } else {
                    showPreview(v, emotions.get(position).getName());
                }

            }
        }
    }

    private void updatePreview(View aboveView, String emotionName) {
        if (previewPopup == null) {
            return;
        }
        loadEmotionImage((ImageView) previewPopup.getContentView().findViewById(R.id.iv_look), emotionName);
        int[] pos = computePopupOffset(previewPopup.getContentView(), aboveView);
        previewPopup.update(aboveView, pos[0], pos[1], -2, -2);
    }

    private void showPreview(View aboveView, String emotionName) {
        if (previewPopup != null) {
            previewPopup.dismiss();
            previewPopup = null;
        }
        View view = View.inflate(context, R.layout.window_gif, null);
        loadEmotionImage((GifImageView) view.findViewById(R.id.iv_look), emotionName);
        // Both specs are 0, which is UNSPECIFIED, so the view takes its natural size, and
        // computePopupOffset needs that measured size before the popup is shown.
        view.measure(0, 0);
        int[] pos = computePopupOffset(view, aboveView);
        previewPopup = new PopupWindow(view, -2, -2);
        previewPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // showAsDropDown places the popup below the anchor's bottom-left corner, and the offsets
        // move it from there.
        previewPopup.showAsDropDown(aboveView, pos[0], pos[1]);
    }

    private void loadEmotionImage(ImageView image, String emotionName) {
        // Drops the extension, so "smile.gif" becomes "smile", and the name must contain a '.' or
        // substring throws.
        String drawableName = emotionName.substring(0, emotionName.lastIndexOf('.'));
        // getIdentifier returns 0 when no drawable has that name.
        int resourceId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());

        Glide.with(context).load(Integer.valueOf(resourceId)).into(image);
    }

    private int[] computePopupOffset(View view, View aboveView) {
        int[] pos = new int[2];
        int contentHeight = view.getMeasuredHeight();
        int contentWidth = view.getMeasuredWidth();
        int anchorHeight = aboveView.getHeight();
        int anchorWidth = aboveView.getWidth();
        // The popup is centred over the cell: an anchor 100 wide with content 160 wide gives -30,
        // and an anchor 120 wide with content 80 wide gives 20.
        if (anchorWidth > contentWidth) {
            pos[0] = (anchorWidth - contentWidth) / 2;
        } else {
            pos[0] = -((contentWidth - anchorWidth) / 2);
        }
        // Moves the popup up past the anchor and its own height, so its bottom sits on the cell's
        // top; an anchor 100 tall with content 150 tall gives -250.
        pos[1] = -(anchorHeight + contentHeight);
        return pos;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Cell sizes come from the spec sizes on every measure pass, and positionAt divides by
        // them.
        gridWidth = MeasureSpec.getSize(widthMeasureSpec);
        gridHeight = MeasureSpec.getSize(heightMeasureSpec);
        rowHeight = gridHeight / rows;
        columnWidth = gridWidth / columns;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void bindEmotions(List<EmotionBean> emotions, ScrollerViewPager viewPager, OnEmotionSelectedListener emotionListener) {
        this.emotions = emotions;
        this.viewPager = viewPager;
        this.emotionListener = emotionListener;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A page drag cancels any press or preview and blocks new long presses until the
                // pager is idle again.
                if (state == SCROLL_STATE_DRAGGING) {
                    pageScrolling = true;
                    resetTouchState();
                } else if (state == SCROLL_STATE_IDLE) {
                    pageScrolling = false;
                }
            }
        });
    }

    public interface OnEmotionSelectedListener {
        void onEmotionSelected(EmotionBean emojicon);

    }
}
