package cn.zenrerix.lixin.common.base;

import android.support.v4.view.s;
import android.support.v4.view.x;
import android.view.View;

import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.callback.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.model.IUserInfo;
import cn.zenrerix.lixin.util.AnimationUtil;

/**
 * 带有动画效果的fragment
 */
public abstract class AnimatedBaseFragment extends BaseActivity4 {

    public boolean animating;

    protected IUserInfo userInfo;

    /**
     * 动画监听器，根据动画，判断正在执行动画
     */
    public final x animatorListener = new x() {
        @Override
        public void a(View view) {
            // animating stays true from a() until b() clears it.
            animating = true;
        }

        @Override
        public void b(View view) {
            // The view ends INVISIBLE, not GONE, so it keeps its layout space.
            view.setVisibility(View.INVISIBLE);
            animating = false;
        }

        @Override
        public void c(View view) {

        }
    };

    /**
     * 请求用户个人信息
     */
    protected final void loadUserInfo() {
        RetrofitFactory.defaultService()
                .getPersonalData()
                .a(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .b(new ApiSubscriber() {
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
        // The value is stored as given, without a null check.
        userInfo = info;
    }

    public void showWithAnimation(View v, x l) {
        // 显示动画
        v.setVisibility(View.VISIBLE);
        s.l(v).b(0).a(500).a(AnimationUtil.INTERPOLATOR).a(l).c();
    }

    public void hideWithAnimation(View v, x l) {
        // 隐藏动画
        s.l(v).b(v.getWidth()).a(500).a(AnimationUtil.INTERPOLATOR).a(l).c();

    }

    /**
     * 默认返回空
     */
    public String getPageTitle2() {
        // An empty string is the default for pages without their own title.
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
