/*
 * Shows the push notification settings. initViews requests the settings list and, when it arrives,
 * shows it through a PushSettingsAdapter in a vertical list. onResume checks whether notifications
 * are enabled for the app, updates the status text and colour, and records an analytics event with
 * that status. Tapping the status row opens the system notification settings, but only while
 * notifications are off.
 */
package cn.zenrerix.lixin.mine.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.mine.adapter.PushSettingsAdapter;
import cn.zenrerix.lixin.mine.api.PushSettingsBean;
import cn.zenrerix.lixin.util.NotificationUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.util.HashMap;
import java.util.List;

public class PushSettingsActivity extends BaseActivity4 {
    @BindView(R.id.rl_push)
    RelativeLayout rl_push;
    @BindView(R.id.tv_whether_open)
    TextView tv_whether_open;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Both fields stay null until the request succeeds. onResume can run before that, which is why
     * it checks adapter for null.
     */
    List<PushSettingsBean.ListBean> settingsList;
    PushSettingsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("推送设置");

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        RetrofitFactory.defaultService()
                .getPushSettings()
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSettingsLoaded((ObjBean<PushSettingsBean>) o);
                    }

                    public void onSettingsLoaded(ObjBean<PushSettingsBean> response) {
                        // The layout manager and adapter are set only once data arrives, so the
                        // list stays unconfigured if the request fails.
                        settingsList = response.getData().getList();
                        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));

                        adapter = new PushSettingsAdapter(mContext, settingsList);
                        recyclerView.setAdapter(adapter);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();

        HashMap<String, String> map = new HashMap<>();
        // Both branches report the same event name, and only the status value in the map differs
        // between them.
        if (NotificationUtil.isNotificationEnabled(mContext)) {
            tv_whether_open.setText("已开启");
            tv_whether_open.setTextColor(Color.parseColor("#909090"));
            map.put("状态", "已开启");
            StatisticsUtil.onEvent("设置-消息通知设置", map);
        } else {
            tv_whether_open.setText("去开启");
            tv_whether_open.setTextColor(Color.parseColor("#368ca8"));
            // While notifications are off, the list is redrawn from its current data, provided the
            // adapter already exists.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            map.put("状态", "未开启");
            StatisticsUtil.onEvent("设置-消息通知设置", map);
        }

    }

    @OnClick
    public void onPush() {

        // When notifications are already enabled, the tap has no effect.
        if (!NotificationUtil.checkNotificationEnabled(mContext)) {
            NotificationUtil.openNotificationSettings(mContext);
        }

    }

}
