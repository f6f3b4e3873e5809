/*
 * Lists push notification categories, each with an on/off checkbox, and saves a toggle to the
 * server. A box shows checked only when the item's flag is 1 and notifications are allowed for the
 * app at system level. Tapping while notifications are blocked opens the system notification
 * settings and leaves the box unchecked. Otherwise the tap flips the item's flag in the list and
 * sends it with the item's type. The last row also shows a tip text loaded from the cached global
 * config.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiErrorSubscriber;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.mine.api.PushSettingsBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.util.NotificationUtil;

import java.util.List;

public class PushSettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    List<PushSettingsBean.ListBean> items;
    /**
     * Set by the config callback of the last row and read only inside that callback.
     */
    GlobalConfigBean.OptionBean optionBean;
    public PushSettingsAdapter(Context context, List<PushSettingsBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_push_settings, null);
        PushSettingsHolder holder = new PushSettingsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, final int position) {
        final PushSettingsHolder holder = (PushSettingsHolder) h;

        holder.tv_title.setText(items.get(position).getName());

        if (items.get(position).getSwitch_enable() == 1 && NotificationUtil.isNotificationEnabled(context)) {
            holder.chk_switch.setChecked(true);
        } else {
            holder.chk_switch.setChecked(false);
        }

        // The listener is set again on each bind, capturing this bind's position and holder.
        holder.chk_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NotificationUtil.isNotificationEnabled(context)) {
                    NotificationUtil.openNotificationSettings(context);
                    // A click has already toggled the checkbox, so it is forced back to unchecked
                    // until notifications are allowed.
                    holder.chk_switch.setChecked(false);
                } else {
                    // The flag flips between 1 and 0, and any value other than 1 becomes 1. The
                    // list is updated before the request, so the new state survives rebinds
                    // whatever the save returns.
                    int switch_enable = items.get(position).getSwitch_enable() == 1 ? 0 :1;
                    items.get(position).setSwitch_enable(switch_enable);
                    // context must be an instance of com.trello.rxlifecycle.LifecycleProvider, or this cast throws
                    // ClassCastException.
                    RetrofitFactory.defaultService().savePushSetting(items.get(position).getType(),switch_enable)
                            .compose(RetrofitFactory.bindLifecycle((com.trello.rxlifecycle.LifecycleProvider)context))
                            .subscribe(new ApiSubscriber() {
                                @Override
                                public void onNext(Object result) {
                                    handleResult((APIBean) result);

                                }
                                public void handleResult(APIBean result) {
                                    // the response needs no handling
                                }

                            });
                }
            }
        });

        // Only the last row shows the prompt; the others hide it because holders are reused.
        if (position == items.size()-1) {
            holder.tv_prompt.setVisibility(View.VISIBLE);
            // The config is requested each time the last row is bound; when it has no tip, the
            // prompt's text is left unchanged.
            ConfigManager.loadGlobalConfigCached()
                    .subscribe(new ApiErrorSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            handleConfig((GlobalConfigBean) result);
                        }

                        public void handleConfig(GlobalConfigBean result) {
                            optionBean = result.getOption();
                            if (optionBean.getPush_setting_tips()!=null){
                                holder.tv_prompt.setText(optionBean.getPush_setting_tips());
                            }
                        }
                    });
        }else {
            holder.tv_prompt.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Row holder whose views are filled by ButterKnife's binding during construction.
     */
    public class PushSettingsHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chk_switch)
        CheckBox chk_switch;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_prompt)
        TextView tv_prompt;

        public PushSettingsHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
