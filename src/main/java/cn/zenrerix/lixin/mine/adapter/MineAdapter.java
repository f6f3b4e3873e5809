/*
 * Backs the profile page list: position 0 is a header with the user's avatar, nickname, level and
 * account figures, and each later position shows one MineItemBean menu row. getItemViewType picks
 * the header type only for position 0, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder routes to bindHeadViewHolder or bindMineViewHolder, which reads menuItems at
 * position - 1 to skip the header. The header and several rows read mineHomePage and globalConfig,
 * which may arrive later through their setters, and each setter redraws the whole list. Header
 * taps are handled inside HeadViewHolder, and row taps go to onItemClick keyed by the item id.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.update.MineRefreshEvent;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.home.fragment.HomeMineFragment;
import cn.zenrerix.lixin.mine.activity.EditProfileActivity;
import cn.zenrerix.lixin.mine.activity.FeedBackActivity;
import cn.zenrerix.lixin.mine.activity.LoginVerifyCodeActivity;
import cn.zenrerix.lixin.mine.activity.MineBalanceActivity;
import cn.zenrerix.lixin.mine.activity.MineIntegralActivity;
import cn.zenrerix.lixin.mine.activity.MineSettingAboutPrepActivity;
import cn.zenrerix.lixin.mine.activity.MineTopActivity;
import cn.zenrerix.lixin.mine.api.MineHomePageBean;
import cn.zenrerix.lixin.mine.api.MineItemBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.ui.widget.CircleImageView;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.AppVersionUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids. getItemViewType returns headViewType only for position 0, and
     * onCreateViewHolder compares against it to choose the layout.
     */
    private final int headViewType = 0;
    private final int mineViewType = 1;

    private Context context;
    /**
     * Kept so the delayed header-prompt task can call showMineGuide.
     */
    private HomeMineFragment fragment;
    /**
     * Menu rows without the header; getItemCount adds one for it. Only the reference is stored, so
     * changes the caller makes to this list appear on the next redraw.
     */
    private List<MineItemBean> menuItems;
    private GlobalConfigBean globalConfig;
    /**
     * Null until setMineHomePage is called. The header treats null as logged out, and the coupon
     * prompt and link rows then show nothing.
     */
    private MineHomePageBean mineHomePage;

    /**
     * One-shot flag. setHeadPromptVisible sets it, and the end of the next header bind resets it,
     * so each request shows the prompt once.
     */
    boolean showHeadPrompt = false;

    /**
     * context comes from the fragment's activity, which is null if the fragment is not yet
     * attached when the adapter is built.
     */
    public MineAdapter(HomeMineFragment fragment, List<MineItemBean> menuItems) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
        this.menuItems = menuItems;
    }

    public void setGlobalConfig(GlobalConfigBean globalConfig) {
        this.globalConfig = globalConfig;
        notifyDataSetChanged();
    }

    /**
     * Parses the config's android_version as an int and asks AppVersionUtils whether that is newer
     * than the installed app. A value that does not parse as an int, such as "2.1", is logged and
     * replaced by 0. Returns false until a config has been set.
     */
    private boolean hasNewVersion() {
        if (globalConfig == null) {
            return false;
        }
        String android_version = globalConfig.getApp().getAndroid_version();
        int versionCode;
        try {
            versionCode = Integer.parseInt(android_version);
        } catch (Exception e) {
            Log.e("versionCode", e.getMessage());
            versionCode = 0;
        }
        return AppVersionUtils.isNewerVersion(context, versionCode);
    }

    /**
     * True only when home-page data is present and its grade text is non-empty, which is the same
     * test bindHeadViewHolder uses to show the level row.
     */
    public boolean hasGrade() {
        return mineHomePage != null && !TextUtils.isEmpty(mineHomePage.getGrade());
    }

    /**
     * Rebinds every row, not just the header, because the coupon prompt and the consult and help
     * links also come from this object.
     */
    public void setMineHomePage(MineHomePageBean mineHomePage) {
        this.mineHomePage = mineHomePage;
        notifyDataSetChanged();
    }

    /**
     * Inner class, so its click handlers read the adapter's context and mineHomePage directly.
     */
    class HeadViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rl_line)
        RelativeLayout rl_line;
        @BindView(R.id.iv_login_out)
        ImageView iv_login_out;
        @BindView(R.id.iv_login)
        CircleImageView iv_login;
        @BindView(R.id.iv_vip_tag)
        ImageView iv_vip_tag;
        @BindView(R.id.tv_login)
        TextView tv_login;

        @BindView(R.id.ll_level)
        LinearLayout ll_level;
        @BindView(R.id.tv_level)
        TextView tv_level;

        @BindView(R.id.ll_balance)
        LinearLayout ll_balance;
        @BindView(R.id.tv_balance)
        TextView tv_balance;
        @BindView(R.id.ll_integral)
        LinearLayout ll_integral;
        @BindView(R.id.tv_integral)
        TextView tv_integral;
        @BindView(R.id.ll_record)
        LinearLayout ll_record;
        @BindView(R.id.tv_record)
        TextView tv_record;

        @BindView(R.id.iv_head_port_prompt)
        ImageView iv_head_port_prompt;

        public HeadViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields and installs the @OnClick handlers below through
            // MineAdapter$HeadViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.rl_line)
        public void onPortrait() {
            StatisticsUtil.onEvent("我的-头像");
            if (LoginManager.checkLoginAndGoLogin(context)) {
                context.startActivity(new Intent(context, EditProfileActivity.class));
            }
        }

        @OnClick(R.id.ll_level)
        public void onLevel() {
            HashMap<String, String> map = new HashMap<>();
            // The grade goes into the event map only when present; otherwise the event is sent
            // with an empty map.
            if (!TextUtils.isEmpty(mineHomePage.getGrade())) {
                map.put("等级信息", mineHomePage.getGrade());
            }
            StatisticsUtil.onEvent("我的-等级", map);
            if (LoginManager.checkLogin(context)) {
                SimpleBackActivity.startPage(context, SimpleBackPage.LAW_QUOTIENT_ANGEL_GRADE);
            }
        }

        @OnClick(R.id.ll_balance)
        public void onBalance() {
            StatisticsUtil.onEvent("我的-可用立心值");
            if (LoginManager.checkLogin(context)) {
                context.startActivity(new Intent(context, MineBalanceActivity.class));
            }
        }

        @OnClick(R.id.ll_integral)
        public void onIntegral() {
            StatisticsUtil.onEvent("我的-可用积分");
            if (LoginManager.checkLogin(context)) {
                context.startActivity(new Intent(context, MineIntegralActivity.class));
            }
        }

        @OnClick(R.id.ll_record)
        public void onRecord() {
            StatisticsUtil.onEvent("我的-购买记录");
            if (LoginManager.checkLogin(context)) {
                SimpleBackActivity.startPage(context, SimpleBackPage.BUY_HISTORY, null);
            }
        }

    }


    private void bindHeadViewHolder(final HeadViewHolder holder) {
        // Avatar and VIP badge branch on login_flag != 0, while the text block further down
        // branches on login_flag == 1.
        if (mineHomePage != null && mineHomePage.getLogin_flag() != 0) {
            holder.iv_login_out.setVisibility(View.GONE);
            holder.iv_login.setVisibility(View.VISIBLE);
            // user_icon is shown while the avatar URL loads.
            Glide.with(context).load(mineHomePage.getAvatar_url())
                    .placeholder(R.drawable.user_icon).into(holder.iv_login);
            holder.iv_vip_tag.setVisibility(View.VISIBLE);
            // Levels "1", "2" and "3" each pick a badge drawable, and any other value hides the
            // badge. getLevel must not return null here, since a switch on a null String throws
            // NullPointerException.
            switch (mineHomePage.getLevel()) {
                case "1":
                    holder.iv_vip_tag.setVisibility(View.VISIBLE);
                    holder.iv_vip_tag.setBackgroundResource(R.drawable.user_vip_level_v);
                    break;
                case "2":
                    holder.iv_vip_tag.setVisibility(View.VISIBLE);
                    holder.iv_vip_tag.setBackgroundResource(R.drawable.user_vip_level_r);
                    break;
                case "3":
                    holder.iv_vip_tag.setVisibility(View.VISIBLE);
                    holder.iv_vip_tag.setBackgroundResource(R.drawable.user_vip_level_x);
                    break;
                default:
                    holder.iv_vip_tag.setVisibility(View.GONE);
                    break;
            }
        } else {
            holder.iv_login_out.setVisibility(View.VISIBLE);
            holder.iv_login.setVisibility(View.GONE);
            holder.iv_vip_tag.setVisibility(View.GONE);
        }
        // Logged-out defaults: zero figures, the login prompt text and a hidden level row.
        if (mineHomePage == null || mineHomePage.getLogin_flag() != 1) {
            holder.tv_login.setText("请登录");
            holder.tv_balance.setText("0.00");
            holder.tv_integral.setText("0");
            holder.tv_record.setText("0");
            holder.ll_level.setVisibility(View.GONE);
        } else {
            holder.tv_login.setText(mineHomePage.getNick_name());
            holder.tv_login.getPaint().setFakeBoldText(true);
            // Two decimal places are always shown, e.g. 12.5 becomes "12.50" and 3 becomes "3.00".
            holder.tv_balance.setText(new DecimalFormat("0.00").format(mineHomePage.getCoins()));
            holder.tv_integral.setText("" + mineHomePage.getPoints());
            holder.tv_record.setText("" + mineHomePage.getBuy_num());
            if (!TextUtils.isEmpty(mineHomePage.getGrade())) {
                holder.ll_level.setVisibility(View.VISIBLE);
                holder.tv_level.setText(mineHomePage.getGrade());
            } else {
                holder.ll_level.setVisibility(View.GONE);
            }
        }
        // Bold is applied after both branches, so the zero placeholders are bold too.
        holder.tv_balance.getPaint().setFakeBoldText(true);
        holder.tv_integral.getPaint().setFakeBoldText(true);
        holder.tv_record.getPaint().setFakeBoldText(true);


        // The prompt image shows for 3000 ms, then the posted task hides it and asks the fragment
        // to show its guide. The Handler is created on the binding thread, so the task runs on
        // that same thread.
        if (showHeadPrompt) {
            holder.iv_head_port_prompt.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.iv_head_port_prompt.setVisibility(View.GONE);
                    fragment.showMineGuide();
                }
            }, 3000);
        }
        // Reset after every header bind, so a later notifyDataSetChanged does not show the prompt
        // again.
        showHeadPrompt = false;
    }


    /**
     * Menu row holder; ButterKnife.bind fills its fields through
     * MineAdapter$MineViewHolder_ViewBinding.
     */
    class MineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.iv_icon)
        ImageView iv_icon;
        @BindView(R.id.tv_title)
        TextView tv_title;
        @BindView(R.id.tv_angle)
        TextView tv_angle;
        @BindView(R.id.tv_version)
        TextView tv_version;
        @BindView(R.id.tv_prompt)
        TextView tv_prompt;
        @BindView(R.id.thin_line)
        View thin_line;
        @BindView(R.id.bold_line)
        View bold_line;
        @BindView(R.id.ll_item)
        View ll_item;

        public MineViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private void bindMineViewHolder(final MineViewHolder holder, int position) {
        // position - 1 because position 0 is the header; position 1 maps to menuItems index 0.
        final MineItemBean item = menuItems.get(position - 1);
        Glide.with(context).load(item.getDrawIcon()).into(holder.iv_icon);
        holder.tv_title.setText(item.getTitle());
        // isEnd 0 shows the thin divider and 1 the bold one. Any other value leaves both dividers
        // as the reused holder last had them.
        switch (item.getIsEnd()) {
            case 0:
                holder.thin_line.setVisibility(View.VISIBLE);
                holder.bold_line.setVisibility(View.GONE);
                break;
            case 1:
                holder.thin_line.setVisibility(View.GONE);
                holder.bold_line.setVisibility(View.VISIBLE);
                break;
        }
        //angel item: highlighted title and badge
        if (item.getId() == 0) {
            holder.tv_title.setTextColor(Color.parseColor("#fd6161"));
            holder.tv_angle.setVisibility(View.VISIBLE);
        } else {
            // Each branch sets both the colour and the badge visibility, because a reused holder
            // may have shown item 0 before.
            holder.tv_title.setTextColor(Color.parseColor("#303030"));
            holder.tv_angle.setVisibility(View.GONE);
        }
        //red package
        if (item.getId() == 2) {
            // The count is padded with four spaces on each side, e.g. 3 gives "    3个可用    ". A
            // zero count or missing data hides the prompt.
            if (mineHomePage != null && mineHomePage.getCoupon_num() > 0) {
                holder.tv_prompt.setText("    " + mineHomePage.getCoupon_num() + "个可用    ");
                holder.tv_prompt.setVisibility(View.VISIBLE);
            } else {
                holder.tv_prompt.setVisibility(View.GONE);
            }
        } else {
            holder.tv_prompt.setVisibility(View.GONE);
        }
        //version
        if (item.getId() == 8) {
            // The version row shows the installed versionName and, when hasNewVersion is true,
            // reuses tv_prompt for the update notice.
            PackageManager manager = context.getPackageManager();
            PackageInfo info = null;
            try {
                info = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.tv_version.setVisibility(View.VISIBLE);
            String format = "当前版本V" + info.versionName;
            holder.tv_version.setText(format);
            if (hasNewVersion()) {
                holder.tv_prompt.setText("    有新版本    ");
                holder.tv_prompt.setVisibility(View.VISIBLE);
            } else {
                holder.tv_prompt.setVisibility(View.GONE);
            }
        } else {
            holder.tv_version.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a tap uses the item this holder shows now, not
        // the first item it showed.
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClick(item.getId(), item.isLogin());
            }
        });
    }

    /**
     * Rows flagged isLogin send a logged-out user to the login screen with a toast instead of
     * opening. Other rows open either way, and an id with no case, such as 10, does nothing.
     */
    private void onItemClick(int id, boolean isLogin) {
        if (!LoginManager.isLoggedIn(context) && isLogin) {
            ToastUtil.show("请先登录哦！");
            context.startActivity(new Intent(context, LoginVerifyCodeActivity.class));
            return;
        }
        switch (id) {
            case 0:
                SimpleBackActivity.startPage(context, SimpleBackPage.LAW_QUOTIENT_ANGEL);
                StatisticsUtil.onEvent("我的-立心天使");
                break;
            case 1:
                context.startActivity(new Intent(context, MineBalanceActivity.class));
                StatisticsUtil.onEvent("我的-可用立心值");
                break;
            case 2:
                SimpleBackActivity.startPage(context, SimpleBackPage.RED_ENVELOPE_CENTER);
                StatisticsUtil.onEvent("我的-我的红包");
                break;
            case 3:
                // The consult link opens only after home-page data has arrived, and this row sends
                // no statistics event.
                if (mineHomePage != null) {
                    WebViewActivity.start(context, mineHomePage.getConsult_url());
                }
                break;
            case 4:
                context.startActivity(new Intent(context, MineTopActivity.class));
                StatisticsUtil.onEvent("我的-排行榜");
                break;
            case 5:
                // The help link also needs a non-empty URL, but the statistics event is sent
                // either way.
                if (mineHomePage != null && StringUtils.isNotEmpty(mineHomePage.getHelp_url())) {
                    WebViewActivity.start(context, mineHomePage.getHelp_url());
                }
                StatisticsUtil.onEvent("我的-帮助中心");
                break;
            case 6:
                context.startActivity(new Intent(context, FeedBackActivity.class));
                StatisticsUtil.onEvent("我的-意见反馈");
                break;
            case 7:
                context.startActivity(new Intent(context, MineSettingAboutPrepActivity.class));
                StatisticsUtil.onEvent("我的-关于我们");
                break;
            case 8:
                // The version row opens no screen itself; it posts MineRefreshEvent on the default
                // EventBus for its subscribers.
                EventBus.getDefault().post(new MineRefreshEvent());
                break;
            case 9:
                SimpleBackActivity.startPage(context, SimpleBackPage.FAVORITE);
                break;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == headViewType) {
            // Inflated with a null parent, so the layout_ attributes on the XML root are not
            // applied.
            View headView = View.inflate(context, R.layout.item_my_head, null);
            return new HeadViewHolder(headView);
        } else {
            View view = View.inflate(context, R.layout.item_my_home, null);
            return new MineViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class. This always matches getItemViewType, because
        // onCreateViewHolder builds a HeadViewHolder only for headViewType.
        if (holder instanceof HeadViewHolder) {
            bindHeadViewHolder((HeadViewHolder) holder);
        } else {
            bindMineViewHolder((MineViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Plus one for the header, so an empty menu list still shows the header.
        return menuItems.size() + 1;
    }

    /**
     * Redraws only the header; that bind shows the prompt once and clears the flag.
     */
    public void setHeadPromptVisible(boolean visible) {
        showHeadPrompt = visible;
        this.notifyItemChanged(0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headViewType;
        }
        return mineViewType;
    }

}
