/*
 * Slides views horizontally in and out with a 500 ms interpolated animation, and fetches the
 * profile overview from the default service to keep as userInfo. The shared animatorListener
 * raises the public animating flag while an animation runs and hides the view once it ends.
 * Passing that listener to hideWithAnimation therefore leaves the slid-out view invisible. The
 * title, subtitle, login and title-bar methods return defaults for subclasses to override.
 */
package cn.zenrerix.lixin.common.base;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.view.View;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.model.IUserInfo;
import cn.zenrerix.lixin.util.AnimationUtil;

/**
 * 带有动画效果的fragment
 */
public abstract class AnimatedBaseFragment extends BaseActivity4 {

    public boolean animating;

    /**
     * Null until the loadUserInfo response arrives or a subclass calls setUserInfo.
     */
    protected IUserInfo userInfo;

    /**
     * 动画监听器，根据动画，判断正在执行动画
     */
    public final ViewPropertyAnimatorListener animatorListener = new ViewPropertyAnimatorListener() {
        @Override
        public void onAnimationStart(View view) {
            // animating stays true from onAnimationStart until onAnimationEnd clears it.
            animating = true;
        }

        @Override
        public void onAnimationEnd(View view) {
            // Runs after every animation that uses this listener, show or hide, so a view animated
            // in with it also ends up invisible.
            view.setVisibility(View.INVISIBLE);
            animating = false;
        }

        @Override
        public void onAnimationCancel(View view) {

        }
    };

    /**
     * 请求用户个人信息
     */
    protected final void loadUserInfo() {
        // The response is cast to ObjBean<GetPersonalDataBean> and only its data part is passed to
        // setUserInfo.
        RetrofitFactory.defaultService()
                .getProfileOverview()
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onData((ObjBean<GetPersonalDataBean>) o);
                    }

                    public void onData(ObjBean<GetPersonalDataBean> bean) {
                        GetPersonalDataBean data = bean.getData();
                        setUserInfo(data);
                    }
                });
    }

    /**
     * 保存用户信息
     */
    protected void setUserInfo(IUserInfo info) {
        userInfo = info;
    }

    public void showWithAnimation(View v, ViewPropertyAnimatorListener l) {
        // 显示动画
        v.setVisibility(View.VISIBLE);
        // Visibility is set first so the slide back to translationX 0, the laid-out position, is
        // seen; the listener decides what happens afterwards.
        ViewCompat.animate(v).translationX(0).setDuration(500).setInterpolator(AnimationUtil.INTERPOLATOR).setListener(l).start();
    }

    /**
     * Moves the view right by its own width: a 320 px wide view ends 320 px right of its laid-out
     * position. Visibility is left to the listener.
     */
    public void hideWithAnimation(View v, ViewPropertyAnimatorListener l) {
        // 隐藏动画
        ViewCompat.animate(v).translationX(v.getWidth()).setDuration(500).setInterpolator(AnimationUtil.INTERPOLATOR).setListener(l).start();

    }

    /**
     * 默认返回空
     */
    public String getPageTitle2() {
        return "";
    }

    public String getPageSubtitle() {
        return "";
    }

    public boolean isLoginRequired() {
        return false;
    }

    /**
     * 有些页面没有显示标题栏
     */
    public boolean isTitleBarVisible() {
        return true;
    }
}
