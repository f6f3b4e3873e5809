/*
 * Feeds a RecyclerView for one question's detail page. Row 0 shows the question and its assigned
 * reply from mDetailBean, the rows in between show comments from the base adapter's data list, and
 * one last row gets its own view type. Binding attaches click listeners that open dialogs, call
 * the server through RetrofitFactory, or start pages; their callbacks change the beans in place
 * and redraw row 0 or every row. Reply audio goes through one shared VoicePlayer, while a Timer
 * and a Handler keep the playing GIF running. setHeadData must be called before the header shows
 * anything.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.bean.QAApiListCommentBean;
import cn.zenrerix.lixin.QA.util.QaDisplayHelper;
import cn.zenrerix.lixin.QA.view.UnfoldRecycleView;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.qa.MessageEvent;
import cn.zenrerix.lixin.event.qa.QAEvent;
import cn.zenrerix.lixin.common.AppConstants;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.model.inf.PayQaLookBean;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.VoicePlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscriber;

public class QAItemDetailAdapter extends BaseRecyclerViewAdapter{

    /**
     * View types: 0 is a comment row and 1 is the header; the last row uses 0x101 instead, and the
     * two create methods below return null for that type.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final int TYPE_ITEM = 0;
    private final int TYPE_HEAD = 1;

    /**
     * Reply types for toJumpMore: NORMAL opens the replies of one comment row, and ASSIGN opens
     * those of the header's assigned reply.
     */
    private static final int REPLY_TYPE_NORMAL = 1;
    private static final int REPLY_TYPE_ASSIGN = 2;

    /**
     * Question id sent with question likes, delete, report and look purchases.
     */
    private String mQAId;
    /**
     * One player is shared by every header bind, so isPlaying and isCurrent on the reply url tell
     * a rebind whether that reply is the one playing.
     */
    private VoicePlayer mMediaPlayer;//音频播放器
    /**
     * At most one animation Timer exists at a time: setGif cancels the previous one before
     * creating a new one, and both playback stop and onVoiceStop cancel it.
     */
    private Timer timer;
    /**
     * Fallbacks for the free-listen hours and the look price, used until the global config
     * replaces them; on a config error they stay.
     */
    private String mFreeLookTime = "24";
    private String mLookPrice = "1";

    /**
     * The question shown in the header; it is null until setHeadData, and onBindHead returns early
     * while it is null.
     */
    private QAApiListBean.ListBean mDetailBean;
    /**
     * Passed to RetrofitFactory.bindLifecycle on every request, so each call is composed with the
     * activity's lifecycle.
     */
    private com.trello.rxlifecycle.LifecycleProvider mProvider;
    private com.trello.rxlifecycle.components.support.RxAppCompatActivity mRxActivity;

    /**
     * The casts below throw ClassCastException unless the context is an RxAppCompatActivity;
     * getGlobal starts the config load before any row is bound.
     */
    public QAItemDetailAdapter(Context context, String QAId) {
        super(context);
        getGlobal();
        mQAId = QAId;
        mRxActivity = ((com.trello.rxlifecycle.components.support.RxAppCompatActivity) mContext);
        mProvider = ((com.trello.rxlifecycle.LifecycleProvider) mContext);
        mMediaPlayer = new VoicePlayer("QA_DETAIL");
    }

    // 获取全局配置信息
    private void getGlobal() {
        // onNext overwrites both fallback strings from the config's option block, while onError is
        // ignored and the defaults stay.
        ConfigManager.loadGlobalConfigCached().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                setGlobalConfig((GlobalConfigBean) o);
            }

            // These values can arrive after the header was bound; nothing is redrawn here, so they
            // appear on the next bind of row 0.
            public void setGlobalConfig(GlobalConfigBean globalConfigBean) {
                mFreeLookTime = globalConfigBean.getOption().getQuestion_free_hour();
                mLookPrice = globalConfigBean.getOption().getQuestion_look_price();
            }
        });
    }

    /**
     * Both branches store the bean, take mProvider from the context again and redraw every row, so
     * calling this again simply replaces the question.
     */
    public void setHeadData(QAApiListBean.ListBean listBeen) {
        if (this.mDetailBean != null) {
            this.mDetailBean = listBeen;
            mProvider = ((com.trello.rxlifecycle.LifecycleProvider) mContext);
            this.notifyDataSetChanged();
        } else {
            this.mDetailBean = listBeen;
            mProvider = ((com.trello.rxlifecycle.LifecycleProvider) mContext);
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 3 comments: getItemCount is 5, position 0 is the header, positions 1 to 3
        // are comments at data indices 0 to 2, and position 4 gets type 0x101.
        if (position == 0) {
            return TYPE_HEAD;
        } else if (position == getItemCount() - 1) {
            return 0x101;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public int getItemCount() {
        // The count is two rows more than the data, for the header at the front and one trailing
        // row, so an empty comment list still yields 2 rows.
        return getData().size() + 2;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's XML layout params are not resolved against
        // the RecyclerView.
        if (viewType == TYPE_HEAD) {
            return getLayoutInflater(mContext).inflate(R.layout.head_qa_detail, null);
        } else if (viewType == TYPE_ITEM) {
            return getLayoutInflater(mContext).inflate(R.layout.item_qa_detail, null);
        }
        return null;
    }

    /**
     * Returns the holder type matching onCreateItemView; both holders fill their fields through
     * ButterKnife in their constructors.
     */
    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        if (viewType == TYPE_HEAD) {
            return new HeadViewHolder(itemView);
        } else if (viewType == TYPE_ITEM) {
            return new ItemViewHolder(itemView);
        }
        return null;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // Dispatch is by holder class, so a holder of neither kind gets no binding here.
        if (holder instanceof HeadViewHolder) {
            onBindHead((HeadViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            onBindItem((ItemViewHolder) holder, position);
        }
    }

    /**
     * Fills the question part of row 0 from mDetailBean, and the reply part only when the question
     * has a reply; it does nothing until setHeadData has supplied a bean.
     */
    private void onBindHead(HeadViewHolder holder) {
        if (mDetailBean == null) return;
        holder.ll_detail_head.setVisibility(View.VISIBLE);
        List<String> listItems = mDetailBean.getItems();
        QAApiListBean.ListBean.MemberInfoBean memberInfoBean = mDetailBean.getMember_info();
        QAApiListBean.ListBean.ReplierInfoBean replierInfoBean = mDetailBean.getReplier_info();
        // isOwn is true when the logged-in user id string equals the asker's id; it gates only the
        // refund notice below.
        boolean isOwn = LoginManager.getUserId(mContext).equals(String.valueOf(memberInfoBean.getId()));
        ImageLoader.loadAvatar(mContext, holder.iv_content_head_portrait, memberInfoBean.getAvatar_url());
        QaDisplayHelper.showVipLevel(mContext, holder.iv_content_level, memberInfoBean.getLevel() + "");
        holder.tv_content_nickname.setText(memberInfoBean.getNick_name());
        // These flags arrive as strings: "0" hides the picked and top labels, and any other value
        // shows them.
        holder.tv_content_essence.setVisibility(mDetailBean.getIs_picked().equals("0") ? View.GONE : View.VISIBLE);
        holder.tv_content_top.setVisibility(mDetailBean.getIs_top().equals("0") ? View.GONE : View.VISIBLE);
        holder.tv_content_private.setVisibility(mDetailBean.isAnonymous() ? View.VISIBLE : View.GONE);
        holder.rl_content_state.setVisibility(mDetailBean.isAssign() ? View.VISIBLE : View.GONE);
        if (mDetailBean.isAssign()) {
            boolean isReply = mDetailBean.isReply();
            // 定向是否过期
            boolean isExpire = mDetailBean.getRemain_time() <= 0 && !isReply;
            // 定向是否退款
            boolean isDingXiangRefund = mDetailBean.getRefund_state() == 1;
            // 设置定向用户
            StringBuilder userName = new StringBuilder();
            userName.append("向");
            // Nicknames that are phone numbers are masked as the first 3 characters, four stars,
            // then everything from index 7, so 12345678901 becomes 123****8901.
            if (ClickGuard.isPhoneNumber(replierInfoBean.getNick_name())) {
                String nickName = replierInfoBean.getNick_name();
                userName.append(nickName.substring(0, 3));
                userName.append("****");
                userName.append(nickName.substring(7));
            } else {
                userName.append(replierInfoBean.getNick_name());
            }
            userName.append("提问");
            holder.tv_content_to_whom.setText(userName.toString());
            // The refund notice shows only when the viewer asked the question, refund_state is 1,
            // and the question has expired.
            holder.tv_content_is_overdue.setVisibility(isOwn && isDingXiangRefund && isExpire ? View.VISIBLE : View.GONE);
            String stateText;
            int colorText;
            int background;
            // Expired takes priority over reply state and gives grey text with the "over" border;
            // otherwise the text is green with the replied border, or the accent color with the
            // pending border.
            if (isExpire) {
                stateText = "已过期";
                colorText = ContextCompat.getColor(mContext, R.color.gray_989898);
                background = R.drawable.mine_border_questions_reply_over;
                holder.tv_content_is_overdue.setText("退款成功");
            } else {
                colorText = ContextCompat.getColor(mContext, isReply ? R.color.light_green : R.color.colorAccent);
                background = isReply ? R.drawable.mine_border_questions_reply : R.drawable.mine_border_questions_reply_f;
                stateText = isReply ? "已回复" : "待回复";
            }
            holder.tv_content_state.setBackgroundResource(background);
            holder.tv_content_to_whom.setTextColor(colorText);
            holder.tv_content_state.setText(stateText);

        }

        holder.tv_content_info.setText(mDetailBean.getContent());
        toItemImage(holder.rv_content_images, listItems);
        holder.tv_content_time.setText(mDetailBean.getPublished_at());
        String readStr = "阅读量" + QaDisplayHelper.formatCount(Long.valueOf(mDetailBean.getClicks()));
        holder.tv_content_read.setText(readStr);
        // isPraise is captured at bind time. The like listener sends the opposite action, and a
        // successful request redraws row 0, which captures the new state.
        boolean isPraise = mDetailBean.getLiked() == 1;
        Glide.with(mContext).load(isPraise ? R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan).into(holder.iv_content_praise);
        holder.tv_content_praise.setText(QaDisplayHelper.formatCount(Long.valueOf(mDetailBean.getLikes())));
        holder.iv_content_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMoreDialog();
            }
        });
        holder.ll_content_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                httpSubmitZan(mQAId, isPraise);
            }
        });
        // Reply views are filled before rl_reply_info is shown, and the block stays hidden when
        // there is no reply.
        if (mDetailBean.isReply()) {
            onBindHeadReply(holder);
        }
        holder.rl_reply_info.setVisibility(mDetailBean.isReply() ? View.VISIBLE : View.GONE);
    }

    /**
     * The last header holder bound with a reply; httpToLook uses it after a paid look to update
     * and play. It stays null if no replied header was ever bound.
     */
    private HeadViewHolder holder;
    private void onBindHeadReply(HeadViewHolder holder) {
       if (mDetailBean == null) return;
       this.holder = holder;
        // 8 dp converted to pixels for the divider height; it is set only when a reply is present.
        int padding = DensityUtil.dp2px(mContext, 8);
        holder.view_line.getLayoutParams().height = padding;
        holder.rl_reply_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Viewers allowed to see the reply go to its reply list; everyone else gets the
                // paid look prompt.
                if (mDetailBean.getCan_look() == 1) {//是否可直接收听、查看文本回复
                    toJumpMore(0, REPLY_TYPE_ASSIGN);//跳转至指定更多条回复列表
                } else {
                    toLookDialog();//付费
                }
            }
        });
        QAApiListBean.ListBean listBean = mDetailBean;
        QAApiListBean.ListBean.ReplyBean item = listBean.getReply();
        QAApiListBean.ListBean.ReplierInfoBean info = listBean.getReplier_info();
        holder.tv_nickname.setText(info.getNick_name());
        ImageLoader.loadAvatar(mContext, holder.iv_head_portrait, info.getAvatar_url());
        QaDisplayHelper.showVipLevel(mContext, holder.iv_level, info.getLevel());
        boolean isPraise = item.getLiked() == 1;//是否点赞
        Glide.with(mContext).load(isPraise ? R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan).into(holder.iv_praise);
        boolean isText = item.getFile_type().equals("0");
        //是否为免费收听
        boolean isFreeListen = item.getFree_hour() > 0;
        // The label is chosen in order, and the first match wins. A viewer not allowed to look
        // sees mLookPrice, or AppConstants.DEFAULT_VALUE when that is empty, plus 立心值围观. If this
        // reply is playing, the label is 正在播放. The asker and the replier see read or listen now. A
        // reply with free_hour above 0 shows the configured hours, formatted by
        // StringUtils.formatNumber, plus 小时免费 and read or listen. Everyone else sees read or
        // listen now. Double.valueOf needs mFreeLookTime to be numeric.
        String detailType;
        if (mDetailBean.getCan_look() == 0) {//是否可直接收听、查看文本回复
            detailType = (TextUtils.isEmpty(mLookPrice) ? AppConstants.DEFAULT_VALUE : mLookPrice) + "立心值围观";
        } else if (mMediaPlayer.isPlaying(item.getFile_url())) {//判断是否当前播放项
            detailType = "正在播放";
        } else if (LoginManager.getUserId(mContext).equals("" + listBean.getMember_id()) || LoginManager.getUserId(mContext).equals("" + info.getId())) {
            detailType = isText ? "立即阅读" : "立即收听";
        } else if (isFreeListen) {
            String listenType = isText ? "阅读" : "收听";
            detailType = StringUtils.formatNumber(Double.valueOf(mFreeLookTime)) + "小时免费" + listenType;
        } else {
            detailType = isText ? "立即阅读" : "立即收听";
        }
        holder.tv_create_time.setText(mDetailBean.getReply().getCreated_at());
        holder.tv_praise.setText(QaDisplayHelper.formatCount(Long.valueOf(String.valueOf(item.getLikes()))));
        // The label is also stored as the tag, so toVoiceClick can restore it when playback stops.
        holder.rl_reply.setTag(detailType);
        holder.tv_state.setText(detailType);
        holder.rl_reply.setBackgroundResource(isText ? R.drawable.bg_text : R.drawable.bg_sound);
        // For audio, the sound icon is set only when the reply is not playing, so a redraw during
        // playback keeps the animated GIF instead of overwriting it.
        if (mDetailBean.getReply().getFile_type().equals("0")) {
            Glide.with(mContext).load(R.drawable.wenda_huifu_text_t).into(holder.iv_reply);
        } else if (!mMediaPlayer.isPlaying(mDetailBean.getReply().getFile_url())) {
            Glide.with(mContext).load(R.drawable.icon_sound).into(holder.iv_reply);
        }
        // The count is hidden for anonymous questions. Its text is 围观N for looks, switching to 阅读N
        // or 听过N when the reply has free hours.
        holder.tv_look_count.setVisibility(listBean.isAnonymous() ? View.GONE : View.VISIBLE);
        long countLong = Long.valueOf(listBean.getLooks());
        String lookCount = QaDisplayHelper.formatCount(countLong);
        String lookCountStr = "围观" + lookCount;
        if (isFreeListen) {
            String listenType = isText ? "阅读" : "听过";
            lookCountStr = listenType + lookCount;
        }
        holder.tv_look_count.setText(lookCountStr);
        holder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Index -1 tells httpCommentLike this is the header's reply, which it updates in
                // mDetailBean and redraws through row 0.
                httpCommentLike(mDetailBean.getReply().getId(), -1, null, null, isPraise);
            }
        });
        holder.rl_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toVoiceClick(holder);
            }
        });
        // The re-record option shows only to the replier of an audio reply whose free_hour is
        // above 0; its click posts QAEvent(10) on the default EventBus.
        boolean isShowReVoice = LoginManager.getUserId(mContext).equals(String.valueOf(mDetailBean.getReplier_id())) && !isText;
        boolean isFreeVoice = item.getFree_hour() > 0;
        holder.tv_anew_voice.setVisibility(isShowReVoice && isFreeVoice ? View.VISIBLE : View.GONE);
        holder.tv_anew_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new QAEvent(10));
            }
        });
        holder.tv_content.setVisibility(View.GONE);
        holder.rl_assign.setVisibility(View.VISIBLE);
        holder.iv_detail.setVisibility(View.GONE);
        List<QAApiListBean.ListBean.ReplyBean.Children> childrenList = mDetailBean.getReply().getChildren();
        // This is a first setting from the loaded children count. When children exist, it is
        // overwritten below from the comments total and shown only above 3; for example, 3 loaded
        // children with 12 comments shows 查看12条回复.
        holder.tv_look_all.setVisibility(childrenList == null || childrenList.size() <= 3 ? View.GONE : View.VISIBLE);
        if (childrenList != null && childrenList.size() > 0) {
            // The nested list cannot scroll vertically, so it moves with the outer list.
            holder.rv_more.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            QAMoreInfoAdapter moreInfoAdapter = new QAMoreInfoAdapter(mContext, childrenList, true);
            holder.rv_more.setAdapter(moreInfoAdapter);
            String str = "查看" + mDetailBean.getReply().getComments() + "条回复";
            holder.tv_look_all.setText(str);
            holder.tv_look_all.setVisibility(Integer.valueOf(mDetailBean.getReply().getComments()) > 3 ? View.VISIBLE : View.GONE);
            holder.ll_look_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_look_more.setVisibility(View.GONE);
        }
        holder.tv_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toJumpMore(0, REPLY_TYPE_ASSIGN);
            }
        });
    }
    /*音频点击*/
    private void toVoiceClick(HeadViewHolder holder) {
        // Requires login. For a text reply, a viewer without can_look gets the paid prompt;
        // otherwise a free look is recorded and the text is shown in a dialog. Audio uses the same
        // can_look gate before playing.
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        boolean isText = mDetailBean.getReply().getFile_type().equals("0");
        if (isText){
            if (mDetailBean.getCan_look() == 0) {
                toLookDialog();//围观提示框
            } else {
                httpToLook(true);
                toShowDialog(mDetailBean.getReply().getContent());
            }
        } else {
            // The label from the last bind, which onStopped restores.
            String statusText = holder.rl_reply.getTag().toString();
            if (mDetailBean.getCan_look() == 0) {
                toLookDialog();//围观提示框
            } else {
                String uri = mDetailBean.getReply().getFile_url();
                // A listener is installed only when this url is not the player's current one; for
                // the current url, the listener already in place keeps handling state changes.
                if (!mMediaPlayer.isCurrent(uri)) {
                    mMediaPlayer.setListener(new VoicePlayer.VoicePlayerListener() {
                        @Override
                        public void onStopped() {
                            holder.tv_state.setText(statusText);
                            Glide.with(mContext).load(R.drawable.icon_sound).into(holder.iv_reply);
                            if (timer != null) timer.cancel();
                        }

                        @Override
                        public void onPlaying() {
                            // Each time playback starts, a free look is recorded through
                            // httpToLook(true) and the GIF animation begins.
                            httpToLook(true);
                            holder.tv_state.setText("正在播放");
                            setGif(R.drawable.wenda_voice_playing, holder.iv_reply);
                        }

                        @Override
                        public void onBuffering() {
                            holder.tv_state.setText("正在缓冲");
                        }
                    });
                }
                mMediaPlayer.play(uri, "QA_DETAIL");
            }
        }
    }

    // 播放回复音频
    private void toPlay(final HeadViewHolder holder) {
        // Same playback as the audio branch of toVoiceClick but without the login or can_look
        // checks; httpToLook calls it after a paid look has unlocked the reply.
        String statusText = holder.rl_reply.getTag().toString();
        String uri = mDetailBean.getReply().getFile_url();;
        if (!mMediaPlayer.isCurrent(uri)) {
            mMediaPlayer.setListener(new VoicePlayer.VoicePlayerListener() {
                @Override
                public void onStopped() {
                    holder.tv_state.setText(statusText);
                    Glide.with(mContext).load(R.drawable.icon_sound).into(holder.iv_reply);
                    if (timer != null) timer.cancel();
                }

                @Override
                public void onPlaying() {
                    httpToLook(true);
                    holder.tv_state.setText("正在播放");
                    setGif(R.drawable.wenda_voice_playing, holder.iv_reply);
                }

                @Override
                public void onBuffering() {
                    holder.tv_state.setText("正在缓冲");
                }
            });
        }
        mMediaPlayer.play(uri, "QA_DETAIL");
    }

    public void onStop() {
        // Only pauses; the installed listener is left in place, unlike in onVoiceStop.
        mMediaPlayer.pause();
    }
    //items ：ViewHolder
    private void onBindItem(ItemViewHolder holder, final int position) {
        // Adapter position p maps to data index p-1 because row 0 is the header; the delete, like
        // and jump callbacks use the index captured here.
        final QAApiListCommentBean.ListBean commentBean = (QAApiListCommentBean.ListBean) getItem(position - 1);
        final boolean isOwner = LoginManager.getUserId(mContext).equals(String.valueOf(commentBean.getMember_id()));
        QAApiListCommentBean.ListBean.MemberInfoBean object = commentBean.getMember_info();
        ImageLoader.loadAvatar(mContext, holder.iv_head_portrait, object.getAvatar_url());
        holder.tv_nickname.setText(object.getNick_name());
        // The like count and icon are hidden when the question is anonymous, or while mDetailBean
        // is still null.
        boolean isVisibility = mDetailBean != null && !mDetailBean.isAnonymous();
        holder.tv_praise.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        holder.iv_praise.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        QaDisplayHelper.showVipLevel(mContext, holder.iv_level, object.getLevel());
        QaDisplayHelper.showEmoji(mContext, holder.iv_content, holder.gif_content, holder.tv_content, holder.rv_picture, commentBean.getContent());
        holder.tv_create_time.setText(commentBean.getCreated_at());
        boolean isPraise = commentBean.getLiked() == 1;
        Glide.with(mContext).load(isPraise ? R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan).into(holder.iv_praise);
        holder.tv_praise.setText(QaDisplayHelper.formatCount(Long.valueOf(String.valueOf(commentBean.getLikes()))));
        // Only the comment's author sees the delete icon.
        holder.iv_detail.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentID = commentBean.getId() + "";
                toDeleteItemDialog(commentID, position - 1);
            }
        });
        holder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String commentID = commentBean.getId() + "";
                // Unlike the header, the liked state is read at click time, from the bean that
                // httpCommentLike updates in place.
                httpCommentLike(commentID, position - 1, holder.iv_praise, holder.tv_praise, commentBean.getLiked() == 1);
            }
        });
        holder.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row click opens this comment's replies without a login check; the 查看 link
                // below checks login first.
                toJumpMore(position - 1, REPLY_TYPE_NORMAL);//跳转更多
            }
        });
        List<QAApiListCommentBean.ListBean.ChildrenBean> childrenList = commentBean.getChildren();
        holder.tv_look_all.setVisibility(childrenList == null || childrenList.size() <= 3 ? View.GONE : View.VISIBLE);
        if (childrenList != null && childrenList.size() > 0) {
            holder.rv_more.setLayoutManager(new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            QAMoreInfoAdapter moreInfoAdapter = new QAMoreInfoAdapter(mContext, childrenList, position - 1);
            holder.rv_more.setAdapter(moreInfoAdapter);
            String str = "查看" + commentBean.getComments() + "条回复";
            holder.tv_look_all.setText(str);
            holder.tv_look_all.setVisibility(Integer.valueOf(commentBean.getComments()) > 3 ? View.VISIBLE : View.GONE);
            holder.ll_look_more.setVisibility(View.VISIBLE);
        } else {
            holder.ll_look_more.setVisibility(View.GONE);
        }
        holder.tv_look_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (! LoginManager.checkLogin(mContext)) {
                    return;
                }
                toJumpMore(position - 1, REPLY_TYPE_NORMAL);
            }
        });
    }

    /**
     * Holder for a comment row; ButterKnife.bind fills its fields through
     * QAItemDetailAdapter$ItemViewHolder_ViewBinding.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_head_portrait)
        ImageView iv_head_portrait;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.iv_level)
        ImageView iv_level;
        @BindView(R.id.iv_content)
        ImageView iv_content;
        @BindView(R.id.gif_content)
        GifImageView gif_content;
        @BindView(R.id.rv_picture)
        RelativeLayout rv_picture;
        @BindView(R.id.tv_create_time)
        TextView tv_create_time;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.iv_praise)
        ImageView iv_praise;
        @BindView(R.id.tv_praise)
        TextView tv_praise;
        @BindView(R.id.iv_detail)
        ImageView iv_detail;
        @BindView(R.id.rl_item)
        RelativeLayout rl_item;
        @BindView(R.id.ll_look_more)
        LinearLayout ll_look_more;
        @BindView(R.id.rv_more)
        UnfoldRecycleView rv_more;
        @BindView(R.id.tv_look_all)
        TextView tv_look_all;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the header row, with question fields first and reply fields from rl_reply_info
     * onward, filled through QAItemDetailAdapter$HeadViewHolder_ViewBinding.
     */
    class HeadViewHolder extends BaseViewHolder {
        @BindView(R.id.ll_detail_head)
        LinearLayout ll_detail_head;
        @BindView(R.id.ll_head)
        LinearLayout ll_head;
        @BindView(R.id.iv_content_head_portrait)
        ImageView iv_content_head_portrait;
        @BindView(R.id.iv_content_level)
        ImageView iv_content_level;
        @BindView(R.id.tv_content_nickname)
        TextView tv_content_nickname;
        @BindView(R.id.iv_content_more)
        ImageView iv_content_more;
        @BindView(R.id.tv_content_essence)
        TextView tv_content_essence;
        @BindView(R.id.tv_content_top)
        TextView tv_content_top;
        @BindView(R.id.tv_content_private)
        TextView tv_content_private;
        @BindView(R.id.rl_content_state)
        RelativeLayout rl_content_state;
        @BindView(R.id.tv_content_to_whom)
        TextView tv_content_to_whom;
        @BindView(R.id.tv_content_state)
        TextView tv_content_state;
        @BindView(R.id.tv_content_is_overdue)
        TextView tv_content_is_overdue;
        @BindView(R.id.tv_content_info)
        TextView tv_content_info;
        @BindView(R.id.rv_content_images)
        RecyclerView rv_content_images;
        @BindView(R.id.tv_content_time)
        TextView tv_content_time;
        @BindView(R.id.tv_content_read)
        TextView tv_content_read;
        @BindView(R.id.ll_content_praise)
        LinearLayout ll_content_praise;
        @BindView(R.id.iv_content_praise)
        ImageView iv_content_praise;
        @BindView(R.id.tv_content_praise)
        TextView tv_content_praise;
        @BindView(R.id.ll_content_read)
        LinearLayout ll_content_read;
        @BindView(R.id.rl_reply_info)
        RelativeLayout rl_reply_info;
        @BindView(R.id.iv_head_portrait)
        ImageView iv_head_portrait;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.rl_reply)
        RelativeLayout rl_reply;
        @BindView(R.id.iv_reply)
        ImageView iv_reply;
        @BindView(R.id.tv_state)
        TextView tv_state;
        @BindView(R.id.tv_look_count)
        TextView tv_look_count;
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.iv_praise)
        ImageView iv_praise;
        @BindView(R.id.tv_praise)
        TextView tv_praise;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.rl_assign)
        RelativeLayout rl_assign;
        @BindView(R.id.iv_detail)
        ImageView iv_detail;
        @BindView(R.id.iv_level)
        ImageView iv_level;
        @BindView(R.id.iv_content)
        ImageView iv_content;
        @BindView(R.id.gif_content)
        GifImageView gif_content;
        @BindView(R.id.rv_picture)
        RelativeLayout rv_picture;
        @BindView(R.id.tv_create_time)
        TextView tv_create_time;
        @BindView(R.id.tv_anew_voice)
        TextView tv_anew_voice;
        @BindView(R.id.ll_look_more)
        LinearLayout ll_look_more;
        @BindView(R.id.rv_more)
        UnfoldRecycleView rv_more;
        @BindView(R.id.tv_look_all)
        TextView tv_look_all;
        @BindView(R.id.view_line)
        View view_line;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each header bind creates a new QAImageAdapter and a three-column grid for the question's
     * image list.
     */
    private void toItemImage(RecyclerView rv_list, final List<String> mList) {
        QAImageAdapter adapter = new QAImageAdapter(mContext, mList);
        rv_list.setLayoutManager(new GridLayoutManager(mContext,3));
        rv_list.setAdapter(adapter);
    }

    /**
     * Pauses audio before opening the reply list page. The bundle carries three flags for both
     * types. REPLY_TYPE_NORMAL adds the comment at data index position, the anonymity flag, and
     * position. ASSIGN adds the question id, the reply id as parent, and whether the viewer may
     * look. For example, tapping the second comment row passes 1, so INFO is getItem(1).
     * QAEvent(12, position) is posted after the page starts.
     */
    private void toJumpMore(int position, int type) {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        QAApiListBean.ListBean.ReplyBean item = mDetailBean.getReply();
        Bundle bundle = new Bundle();
        // Overdue here means the question has a reply and its remaining time is zero or less.
        boolean isDueTime = mDetailBean != null && mDetailBean.hasReplyed() && mDetailBean.getRemain_time() <= 0;
        bundle.putBoolean("QA_IS_ASSIGN", mDetailBean.isAssign());//是否定向(true:是；false:否)
        bundle.putBoolean("IS_ASSIGN", type != REPLY_TYPE_NORMAL);//是否为定向回复
        bundle.putBoolean("IS_OVERDUE", isDueTime);//定向是否过期
        if (type == REPLY_TYPE_NORMAL) {
            bundle.putSerializable("INFO", (QAApiListCommentBean.ListBean) getItem(position));
            bundle.putSerializable("IS_PUBLIC", mDetailBean.getIs_anonymous());
            bundle.putSerializable("POSITION", position);
        } else {
            bundle.putString("QA_ID", item.getQa_id());
            bundle.putString("QA_PARENT_ID", item.getId());
            bundle.putBoolean("IS_CAN_LOOK", mDetailBean.getCan_look() == 1);
        }
        SimpleBackActivity.startPage(mContext, SimpleBackPage.QA_MORE, bundle);
        EventBus.getDefault().post(new QAEvent(12, position));
    }

    /**
     * A Handler built without a Looper argument binds to the thread that creates the adapter, so
     * the Timer's background ticks reach Glide on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageView iv_detail_item = (ImageView) msg.obj;
            Glide.with(mContext).load(R.drawable.wenda_voice_playing).asGif().into(iv_detail_item);
            super.handleMessage(msg);
        }
    };

    /**
     * Loads the GIF with a loop limit of 100, then replaces any old Timer with one that first
     * fires after 100 ms and then every 3000 ms. Each tick reloads the GIF through mHandler until
     * onStopped or onVoiceStop cancels the timer.
     */
    private void setGif(Object resId, ImageView iv_detail_item) {
        Glide.with(mContext).load(resId).into(new GlideDrawableImageViewTarget(iv_detail_item, 100));

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.obj = iv_detail_item;
                mHandler.sendMessage(msg);
            }
        };
        timer.schedule(timerTask, 100, 3000);
    }

    /**
     * Stops audio and the animation restart timer together, so no restart fires after playback
     * ends. The page is going away, so its rows are not told.
     */
    public void onVoiceStop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setListener(null);
            mMediaPlayer.stop();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * A simple dialog showing the reply text; its button only dismisses it.
     */
    private void toShowDialog(String content) {
        final Dialog dialog = new Dialog(mContext);
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.wenda_ask_must_know, null);
        dialog.setContentView(view);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView tv_detail_cancel = (TextView) view.findViewById(R.id.button);
        title.setText("查看回复");
        text.setText(content);
        tv_detail_cancel.setText("好的");
        tv_detail_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Delete shows only to the asker while the question has no reply; report is offered to every
     * logged-in user. Each option closes this dialog before showing its own confirmation.
     */
    private void toMoreDialog() {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        final Dialog dialog = new Dialog(mContext, R.style.QADialogStyle);
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.dialog_qa_more, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        View ll_delete = view.findViewById(R.id.ll_delete);
        View ll_report = view.findViewById(R.id.ll_report);
        boolean isOwner = LoginManager.getUserId(mContext).equals(String.valueOf(mDetailBean.getMember_id()));
        boolean isReply = mDetailBean.isReply();
        boolean isShow = isOwner && !isReply;
        ll_delete.setVisibility(isShow ? View.VISIBLE : View.GONE);
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                toDeleteDialog(mQAId);
            }
        });
        ll_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                toReportDialog(mQAId);
            }
        });
        dialog.show();
    }

    private void toLookDialog() {
        // Confirming starts a paid look through httpToLook(false).
        DialogUtil.showConfirmDialog(mContext, "您确定要围观吗？将扣除相应立心值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                httpToLook(false);
            }
        });
    }

    /**
     * Login is checked again at the dialog and at the request, so a logout in between stops the
     * request.
     */
    private void toDeleteDialog(final String qaId) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        DialogUtil.showConfirmDialog(mContext, "您确定要删除该提问吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                httpDelete(qaId);
            }
        });
    }

    private void toReportDialog(final String qaId) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        DialogUtil.showConfirmDialog(mContext, "您确定要举报吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                httpReport(qaId);
            }
        });
    }

    /**
     * i is the data index from bind time, passed to httpDeleteItem for removal.
     */
    private void toDeleteItemDialog(final String commentID, final int i) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        DialogUtil.showConfirmDialog(mContext, "您确定要删除该条评论吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i1) {
                httpDeleteItem(commentID, i);
            }
        });
    }

    private void httpDelete(String qaId) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        RetrofitFactory.defaultService()
                .deleteQuestion(qaId)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    // On success, a MessageEvent(null) is posted and the hosting activity is
                    // finished, so the context must be an Activity.
                    public void handleResult(ObjBean resultBean) {
                        ToastUtil.showToast("删除成功");
                        EventBus.getDefault().post(new MessageEvent(null));
                        ((Activity) mContext).finish();
                    }
                });
    }

    private void httpDeleteItem(String commentID, final int i) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        RetrofitFactory.defaultService()
                .deleteComment(commentID)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    public void handleResult(ObjBean resultBean) {
                        ToastUtil.showToast("删除成功！");
                        // Removes by the index captured at bind time; notifyDataSetChanged redraws
                        // every row, so later listeners capture the shifted indices.
                        getData().remove(i);
                        notifyDataSetChanged();
                    }
                });
    }

    private void httpReport(String qaId) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        RetrofitFactory.defaultService()
                .reportQuestion(qaId)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    public void handleResult(ObjBean resultBean) {
                        ToastUtil.showToast("举报成功");
                    }
                });
    }

    /**
     * Likes or unlikes a comment when i is 0 or more, or the header reply when i is -1. The action
     * sent follows isPraise, while the local update differs per branch.
     */
    private void httpCommentLike(String commentID, final int i, final ImageView iv_head_portrait, final TextView tv_praise, final boolean isPraise) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        String likeStatus = !isPraise ? "1" : "2";//1、点赞；2、取消点赞
        RetrofitFactory.defaultService()
                .likeComment(commentID, likeStatus)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    public void handleResult(ObjBean resultBean) {
                        // Header reply: likes are parsed as an int and moved by one. For example,
                        // "7" while not liked becomes 8 with liked set to 1, and then row 0 is
                        // redrawn.
                        if (i == -1) {
                            int count = Integer.parseInt(mDetailBean.getReply().getLikes());
                            count += !isPraise ? 1 : -1;
                            mDetailBean.getReply().setLikes(String.valueOf(count));
                            mDetailBean.getReply().setLiked(!isPraise ? 1 : 0);
                            notifyItemChanged(0, false);
                        } else {
                            // Comment row: the new state is the inverse of the bean's current
                            // liked value. For example, liked 0 with likes "5" becomes liked 1 and
                            // 6; the row's views are set directly and the bean is updated, without
                            // a notify.
                            boolean praise = ! (((QAApiListCommentBean.ListBean) getItem(i)).getLiked() == 1);
                            int count = Integer.valueOf(((QAApiListCommentBean.ListBean) getItem(i)).getLikes());
                            count = praise ? count + 1 : count - 1;
                            tv_praise.setText(String.valueOf(count));
                            Glide.with(mContext).load(praise ? R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan).into(iv_head_portrait);
                            ((QAApiListCommentBean.ListBean) getItem(i)).setLikes(String.valueOf(count));
                            ((QAApiListCommentBean.ListBean) getItem(i)).setLiked(praise ? 1 : 0);

                        }
                    }
                });
    }

    /**
     * Likes or unlikes the question itself, using the isPraise captured at bind time; on success
     * it updates likes and liked in mDetailBean and redraws row 0.
     */
    private void httpSubmitZan(String qaId, final boolean isPraise) {
        if (! LoginManager.checkLogin(mContext)) {
            return;
        }
        String likeStatus = !isPraise ? "1" : "2";//1、点赞；2、取消点赞
        RetrofitFactory.defaultService()
                .likeQuestion(qaId, likeStatus)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    public void handleResult(ObjBean resultBean) {
                        // Example: likes "5" while liked becomes 4 with liked 0.
                        int count = Integer.parseInt(mDetailBean.getLikes());
                        count += !isPraise ? 1 : -1;
                        mDetailBean.setLikes(String.valueOf(count));
                        mDetailBean.setLiked(!isPraise ? 1 : 0);
                        notifyItemChanged(0, false);
                    }
                });
    }

    /**
     * Records a look at the reply through BaseActivity4.buyProduct. isShow true is the free path,
     * used after playing or reading; false is the paid path from the look prompt. The statistics
     * event is sent before the login check, so it fires even when the user is not logged in.
     */
    private void httpToLook(final boolean isShow) {
        if (mDetailBean != null) {
            StatisticsUtil.trackQaEvent(mQAId, mDetailBean.getContent(), isShow ? "问答免费围观" : "问答付费围观");
        }

        if (! LoginManager.checkLogin(mContext)) {
            return;
        }

        PayParamsBean bean = new PayParamsBean(6, "qa_look", mQAId);
        ((BaseActivity4) mContext).buyProduct(bean, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((ObjBean) o);
            }

            public void handleResult(ObjBean<PayRequestBean> resultBean) {
                PayQaLookBean bean = resultBean.getData().getResource();
                // Free path: the look count only goes up, taking the server's value when it is at
                // least the local one. For example, local 10 with server 11 gives 11, while local
                // 12 with server 11 keeps 12.
                if (isShow) {
                    if (bean != null && mDetailBean != null) {
                        int nowLook = Integer.valueOf(mDetailBean.getLooks());
                        if (nowLook <= bean.getLooks()) {
                            mDetailBean.setLooks(bean.getLooks() + "");
                        }
                    }
                    notifyItemChanged(0, false);
                } else {
                    // Paid path: when there is a bound header holder, a reply and a resource, the
                    // reply unlocks locally with can_look 1, the new count, content and url. Then
                    // file_type 0 shows the text and any other type plays through toPlay, and row
                    // 0 is redrawn. Otherwise QAEvent(1) is posted instead.
                    if (holder != null) {
                        if (mDetailBean.getReply() != null && bean != null) {
                            // This tag is what onStopped restores once the first playback ends.
                            holder.rl_reply.setTag("立即收听");
                            mDetailBean.setCan_look(1);
                            mDetailBean.setLooks(bean.getLooks() + "");
                            mDetailBean.getReply().setContent(bean.getContent());
                            mDetailBean.getReply().setFile_url(bean.getFile_url());
                            if (bean.getFile_type() == 0) {
                                toShowDialog(bean.getContent());
                            } else {
                                toPlay(holder);
                            }
                            notifyItemChanged(0, false);
                        } else {
                            EventBus.getDefault().post(new QAEvent(1));
                        }
                    } else {
                        EventBus.getDefault().post(new QAEvent(1));
                    }
                }
            }
        });
    }
}
