/*
 * In onPostCreate, unless quick controls were turned off, it takes the shared audio controller and
 * fills R.id.fragment_container with a QuickControlsFragment if that slot is empty. It then wraps
 * the container in a BottomSheetBehavior with zero peek height. When the window gains focus with
 * an item loaded, the sheet is expanded and a scroll listener is attached to the view that
 * getContentView returns. Vertical scroll deltas then collapse or re-expand the sheet, gated by
 * playerExpanded. EventBus AnalyticsHelper events can re-attach the listener or close the bar, but
 * only after registerEventBus has been called.
 */
package cn.zenrerix.lixin.common.base;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.common.AnalyticsHelper;
import cn.zenrerix.lixin.subscription.fragment.QuickControlsFragment;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.ui.view.FoNestedScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//基活动，滚动时展开或收起音频条
public abstract class BaseActivity3 extends AnimatedBaseFragment implements NestedScrollView.OnScrollChangeListener {

    /**
     * Set by expandPlayer and cleared only by a type-2 event; collapsePlayer leaves it true, so
     * scrolling back can re-expand the bar.
     */
    private boolean playerExpanded; //展开
    protected AudioPlayController audioPlayController;
    protected FrameLayout audioBarContainer;
    protected BottomSheetBehavior bottomSheetBehavior;
    /**
     * Must be turned off before onPostCreate runs, for example from a subclass's onCreate, to skip
     * building the bar.
     */
    private boolean quickControlsEnabled = true;

    protected View scrollView;
    /**
     * Remembers the view already wired, so repeated calls do not add a second listener to the same
     * view.
     */
    private View attachedScrollView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (quickControlsEnabled) {
            share();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) return;
        // bottomSheetBehavior stays null unless share found a fragment_container, and share
        // assigns audioPlayController before it, so this also guards the controller use below.
        if (bottomSheetBehavior == null) {
            return;
        }
        // Expanding first matters, because attachScrollListener returns at once unless
        // playerExpanded is true.
        if (audioPlayController.getCurrentItem() != null && !playerExpanded) {
            expandPlayer();
            attachScrollListener();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected boolean isPlayerExpanded() {
        return playerExpanded;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScrollViewChangeEvent(AnalyticsHelper event) {
        if (event == null) {
            return;
        }
        // Type -1 re-runs the attach logic; type 2 clears the flag, so handleScrollDelta ignores
        // later scrolls until expandPlayer runs again.
        if (event.type == -1) {
            attachScrollListener();
        } else if (event.type == 2) {
            //关闭音频条
            playerExpanded = false;
            collapsePlayer();
        }
    }

    public void attachScrollListener() {
        //只有展现音频条的时候才监听滚动事件
        if (!playerExpanded) {
            return;
        }

        if (audioPlayController.getCurrentItem() == null) {
            return;
        }

        // The base getContentView returns null, so nothing is attached unless a subclass overrides
        // it.
        scrollView = getContentView();
        if (scrollView == null || scrollView == attachedScrollView) {
            return;
        }
        attachedScrollView = scrollView;
        // Each branch turns its own callback into an (x, y) delta for handleScrollDelta. The
        // generic View listener needs API 23 (M), so other view types get no listener on older
        // devices.
        if (scrollView instanceof FoNestedScrollView) {
            ((FoNestedScrollView) scrollView).addOnScrollListener(this);
        } else if (scrollView instanceof NestedScrollView) {
            ((NestedScrollView) scrollView).setOnScrollChangeListener(this);
        } else if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    handleScrollDelta(dx, dy);
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    handleScrollDelta(scrollX - oldScrollX, scrollY - oldScrollY);
                }
            });
        }
    }

    public View getContentView() {
        return null;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        handleScrollDelta(scrollX - oldScrollX, scrollY - oldScrollY);
    }

    private void handleScrollDelta(float deltaX, float deltaY) {
        if (!playerExpanded) {
            return;
        }
        // Only mostly vertical movement counts: delta (3, -10) expands because 10 > 3 and deltaY <
        // 0, while (10, 4) is ignored, and deltaY 0 does nothing.
        if (Math.abs(deltaY) > Math.abs(deltaX)) {
            if (deltaY > 0) {
                //up collapse
                collapsePlayer();
            } else if (deltaY < 0) {
                //down expand
                expandPlayer();
            }
        }
    }

    private void share() {
        audioPlayController = AudioPlayerManager.getInstance().getController();
        audioBarContainer = findViewById(R.id.fragment_container);
        if (audioBarContainer != null) {
            // Checking the slot first keeps a restored activity from getting a second
            // QuickControlsFragment; commitAllowingStateLoss avoids the exception a plain commit
            // throws after state is saved.
            if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                QuickControlsFragment quickControlsFragment = QuickControlsFragment.newInstance();
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, quickControlsFragment)
                        .commitAllowingStateLoss();
            }

            bottomSheetBehavior = BottomSheetBehavior.from(audioBarContainer);
            // With a peek height of 0 the collapsed state hides the bar completely.
            bottomSheetBehavior.setPeekHeight(0);
        }
    }


    public void expandPlayer() {
        playerExpanded = true;
        // 4 and 3 are BottomSheetBehavior's STATE_COLLAPSED and STATE_EXPANDED; the flag is set
        // even when the sheet is dragging or settling, though its state is then left as is.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 4) {
            bottomSheetBehavior.setState(3);
        }
    }

    public void collapsePlayer() {
        // Leaves playerExpanded unchanged, so a later downward delta can still expand the bar
        // again.
        if (bottomSheetBehavior != null && bottomSheetBehavior.getState() == 3) {
            bottomSheetBehavior.setState(4);
        }
    }

    public void setQuickControlsEnabled(boolean quickControlsEnabled) {
        this.quickControlsEnabled = quickControlsEnabled;
    }
}
