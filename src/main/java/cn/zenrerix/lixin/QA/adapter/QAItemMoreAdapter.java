/*
 * Shows one question thread as a head row at position 0, then the comments, then one more row. The
 * three-argument constructor sets assign mode, which loads look settings, fetches the reply for
 * the head and creates a VoicePlayer. The four-argument constructor takes a ready comment as the
 * head. Clicks in the head send like, delete, pay-to-look or playback calls. Their results are
 * written into mHeadBean or mDetailBean, row 0 is rebound and EventBus events are posted. The
 * Context must be a LifecycleProvider, and later casts also require BaseActivity4 and
 * RxAppCompatActivity.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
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
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.qa.ErrorEvent;
import cn.zenrerix.lixin.event.qa.LookEvent;
import cn.zenrerix.lixin.event.qa.QAEvent;
import cn.zenrerix.lixin.common.AppConstants;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.inf.PayQaLookBean;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.VoicePlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

import rx.Subscriber;

/**
 * 查看更多回复列表的适配器
 */

public class QAItemMoreAdapter extends BaseRecyclerViewAdapter {

    /**
     * View type for comment rows; every position other than the first and the last gets it.
     */
    private final int TYPE_ITEM = 0;
    /**
     * View type for position 0, which shows either a reply (assign mode) or a single comment.
     */
    private final int TYPE_HEAD = 1;
    private com.trello.rxlifecycle.LifecycleProvider mProvider;
    /**
     * True only after the three-argument constructor. It selects onBindHead over toBindHeadNot,
     * and it decides which bean a successful like updates.
     */
    private boolean isAssign;
    /**
     * These defaults stay in use until getGlobal delivers the configured free-look hours and look
     * price. If config loading fails, they are kept.
     */
    private String mFreeLookTime = "24";
    private String mLookPrice = "1";

    private String mQAParentId;//被回复提问id
    private String mQAId;//主回复id
    private String mIsPublic;//是否公开

    private QAApiListBean.ListBean mHeadBean;
    private QAApiListCommentBean.ListBean mDetailBean;
    /**
     * The last head holder bound in assign mode. httpToLook plays into it after a payment; while
     * it is null, the paid path only posts events.
     */
    private HeadViewHolder holder;

    /**
     * Created only in assign mode, so it is null when the four-argument constructor is used.
     */
    private VoicePlayer mMediaPlayer;
    /**
     * Drives the repeated reload of the playing animation. setGif replaces it, and a playback stop
     * or onVoiceStop cancels it.
     */
    private Timer timer;

    @Override
    public int getItemViewType(int position) {
        // Position 0 always gets TYPE_HEAD, the last position gets 0 + 257 = 257, and every other
        // position keeps TYPE_ITEM. With two comments the count is 4, so the types are 1, 0, 0,
        // 257.
        int type = 0;
        if (position == 0) {
            type = TYPE_HEAD;
        } else {
            if (position == getItemCount() - 1) {//底部
                type += 257;
            }
        }
        return type;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // The head layout is used only for TYPE_HEAD; every other type, 257 included, gets the
        // comment row layout.
        if (viewType == TYPE_HEAD) {
            return getLayoutInflater(mContext).inflate(R.layout.layout_head_qa_more, null);
        }
        return getLayoutInflater(mContext).inflate(R.layout.item_qa_more, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        // Type 257 matches neither holder, so null is returned for it.
        if (viewType == TYPE_HEAD) return new HeadViewHolder(itemView);
        if (viewType == TYPE_ITEM) return new ItemViewHolder(itemView);
        return null;
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        // The head row is bound from whichever bean the active constructor provided.
        if (holder instanceof HeadViewHolder) {
            if (isAssign) onBindHead((HeadViewHolder) holder);
            else toBindHeadNot((HeadViewHolder) holder);
        } else if (holder instanceof ItemViewHolder) {
            onBindItem((ItemViewHolder) holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Adds two rows: the head at position 0 and one after the comments. An empty list
        // therefore still reports 2.
        return getData().size() + 2;
    }

    /**
     * Comment mode. The head shows detailBean, isAssign stays false, and no player or fetch is set
     * up. isPublic must be non-null because toBindHeadNot calls equals on it.
     */
    public QAItemMoreAdapter(Context context, String qaParentId, QAApiListCommentBean.ListBean detailBean, String isPublic) {
        super(context);
        mProvider = (com.trello.rxlifecycle.LifecycleProvider) mContext;
        mIsPublic = isPublic;
        mQAParentId = qaParentId;
        mDetailBean = detailBean;
    }

    public QAItemMoreAdapter(Context context, String id, String qaParentId) {
        super(context);
        // Config and the head reply load asynchronously. The first bind of row 0 returns early
        // until httpDetailInfo stores mHeadBean and refreshes that row.
        getGlobal();
        mProvider = (com.trello.rxlifecycle.LifecycleProvider) mContext;
        mQAId = id;
        mQAParentId = qaParentId;
        httpDetailInfo(id);
        mMediaPlayer = new VoicePlayer("QA_MORE");
        isAssign = true;
    }

    private void getGlobal() {
        // Uses the cached global config. onNext replaces the free-hours and price strings, and
        // errors are ignored.
        ConfigManager.loadGlobalConfigCached().subscribe(new Subscriber<GlobalConfigBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GlobalConfigBean globalConfigBean) {
                this.handleConfig(globalConfigBean);
            }

            public void handleConfig(GlobalConfigBean configBean) {
                mFreeLookTime = configBean.getOption().getQuestion_free_hour();
                mLookPrice = configBean.getOption().getQuestion_look_price();
            }
        });
    }

    private void onBindHead(final HeadViewHolder headViewHolder) {
        // Nothing is drawn until httpDetailInfo has stored the reply.
        if (mHeadBean == null) return;
        // Remembered so that a later paid look can update this row and play from it.
        holder = headViewHolder;
        headViewHolder.iv_praise.setVisibility(View.VISIBLE);
        headViewHolder.tv_praise.setVisibility(View.VISIBLE);
        QAApiListBean.ListBean headBean = mHeadBean;
        final QAApiListBean.ListBean.ReplyBean reply = headBean.getReply();
        QAApiListBean.ListBean.ReplierInfoBean replierInfo = headBean.getReplier_info();
        headViewHolder.tv_nickname.setText(replierInfo.getNick_name());
        //加载头像
        ImageLoader.loadAvatar(mContext, headViewHolder.iv_head_portrait, replierInfo.getAvatar_url());
        //设置级别
        QaDisplayHelper.showVipLevel(mContext, headViewHolder.iv_level, replierInfo.getLevel());

        // liked equal to 1 means the current user already praised this reply. It picks the icon
        // here and the request type on click.
        boolean isPraised = reply.getLiked() == 1;
        Glide.with(mContext).load(isPraised ?
                R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan).into(headViewHolder.iv_praise);

        headViewHolder.tv_anew_voice.setVisibility(View.GONE);

        //时间
        String time = reply.getCreated_at();
        headViewHolder.tv_create_time.setText(time);

        String state;
        boolean isText = QaDisplayHelper.isEmptyOrZero(reply.getFile_type());
        // free_hour above zero marks a reply in its free period. This changes both the state label
        // and the look count label.
        boolean isFree = reply.getFree_hour() > 0;
        //获取回复状态
        if (headBean.getCan_look() == 0) {//无权查看
            // Without permission, the label offers paying: price "1" gives "1立心值围观". An empty
            // price falls back to AppConstants.DEFAULT_VALUE.
            state = (TextUtils.isEmpty(mLookPrice) ? AppConstants.DEFAULT_VALUE : mLookPrice) + "立心值围观";
        } else {//有权查看
            // mMediaPlayer is non-null here because onBindHead runs only in assign mode.
            if (mMediaPlayer.isPlaying(reply.getFile_url())) {//正在播放此音频
                state = "正在播放";
            } else {
                // The asker of the question and the replier always get the plain read or listen
                // label, even during a free period.
                if (LoginManager.getUserId(mContext).equals("" + headBean.getMember_id())//查看的是自己的提问的回复
                        || LoginManager.getUserId(mContext).equals("" + replierInfo.getId()))//自己的回复
                    state = isText ? "立即阅读" : "立即收听";
                else {
                    if (isFree) {
                        String operator = isText ? "阅读" : "收听";
                        // mFreeLookTime must parse as a number here. The formatted hour count
                        // comes first, then the free read or listen text.
                        state = StringUtils.formatNumber(Double.valueOf(mFreeLookTime)) + "小时免费" + operator;
                    } else
                        state = isText ? "立即阅读" : "立即收听";
                }
            }
        }
        //点赞数
        headViewHolder.tv_praise.setText(QaDisplayHelper.formatCount(Long.valueOf(reply.getLikes())));
        //设置显示状态
        headViewHolder.rl_reply.setTag(state);
        // The same label was stored as rl_reply's tag, so onVoiceClick and onPlay can restore it
        // when playback stops.
        headViewHolder.tv_state.setText(state);
        // isText comes from isEmptyOrZero, while the icon choice below checks only for file_type
        // equal to "0".
        headViewHolder.rl_reply.setBackgroundResource(isText ? R.drawable.bg_text : R.drawable.bg_sound);
        //设置icon
        if (reply.getFile_type().equals("0")) {
            Glide.with(mContext).load(R.drawable.wenda_huifu_text_t).into(headViewHolder.iv_reply);
        } else {
            final String headUrl = reply.getFile_url();
            // While this URL is playing, the icon is left alone so that the animation set by
            // setGif keeps showing.
            if (!mMediaPlayer.isPlaying(headUrl)) {
                Glide.with(mContext).load(R.drawable.icon_sound).into(headViewHolder.iv_reply);
            }
        }
        //设置查看
        headViewHolder.tv_look_count.setVisibility(View.VISIBLE);
        String count = QaDisplayHelper.formatCount(Long.valueOf(headBean.getLooks()));
        String lookNum = "围观" + count;
        // During a free period, the count is labelled as reads or listens instead of onlookers.
        if (isFree) {
            lookNum = (isText ? "阅读" : "听过") + count;
        }
        headViewHolder.tv_look_count.setText(lookNum);

        final boolean isLiked = isPraised;
        //点赞
        headViewHolder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isLiked is the value captured at this bind. The success handler rebinds row 0,
                // so the next click sends the opposite request.
                httpCommentLike(mQAParentId, isLiked);
            }
        });
        //查看回复
        headViewHolder.rl_reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVoiceClick(headViewHolder);
            }
        });
        headViewHolder.tv_content.setVisibility(View.GONE);
        headViewHolder.rl_assign.setVisibility(View.VISIBLE);
        headViewHolder.iv_detail.setVisibility(View.GONE);
    }

    private void onVoiceClick(final HeadViewHolder headViewHolder) {
        // Text replies open a dialog and audio replies play, in both cases only with permission;
        // otherwise the pay dialog appears.
        if (mHeadBean == null || mHeadBean.getReply() == null) return;
        final QAApiListBean.ListBean.ReplyBean reply = mHeadBean.getReply();

        if (reply.getFile_type().equals("0")) {//是文本
            if (mHeadBean.getCan_look() == 0) {//没有权限查看，显示付费弹窗
                toLookDialog();
            } else {//显示已有权限显示弹窗
                // Reports a free look, whose response may raise the shown look count, and then
                // shows the text.
                httpToLook(false);
                toShowDialog(reply.getContent());
            }
            return;
        }
        // This is the label computed at bind time; the listener's onStop puts it back.
        final String state = headViewHolder.rl_reply.getTag().toString();
        if (mHeadBean.getCan_look() == 0) {//没有权限查看，显示付费弹窗
            toLookDialog();
        } else {//有权限，播放音频
            final String url = reply.getFile_url();
            // A new listener is attached only when another source is loaded. Repeated clicks on
            // the current reply reuse the existing listener.
            if (!mMediaPlayer.isCurrentSource(url)) {
                mMediaPlayer.setListener(new VoicePlayer.VoicePlayerListener() {
                    @Override
                    public void onStop() {
                        // Restores the bound label and the static icon, and stops the animation
                        // timer.
                        headViewHolder.tv_state.setText(state);
                        Glide.with(mContext).load(R.drawable.icon_sound).into(headViewHolder.iv_reply);
                        if (timer != null) timer.cancel();
                    }

                    @Override
                    public void onStart() {
                        // Every playback start reports a free look.
                        httpToLook(false);
                        headViewHolder.tv_state.setText("正在播放");
                        setGif(R.drawable.wenda_voice_playing, headViewHolder.iv_reply);
                    }

                    @Override
                    public void onBuffering() {
                        headViewHolder.tv_state.setText("正在缓冲");
                    }
                });
            }
            mMediaPlayer.play(url,"QA_MORE");
        }
    }

    /**
     * Same audio path as onVoiceClick but without the permission check. httpToLook calls it right
     * after a paid look grants access.
     */
    private void onPlay(final HeadViewHolder headViewHolder) {
        if (mHeadBean == null || mHeadBean.getReply() == null) return;
        final QAApiListBean.ListBean.ReplyBean reply = mHeadBean.getReply();
        final String state = headViewHolder.rl_reply.getTag().toString();
        final String url = reply.getFile_url();
        if (!mMediaPlayer.isCurrentSource(url)) {
            mMediaPlayer.setListener(new VoicePlayer.VoicePlayerListener() {
                @Override
                public void onStop() {
                    headViewHolder.tv_state.setText(state);
                    Glide.with(mContext).load(R.drawable.icon_sound).into(headViewHolder.iv_reply);
                    if (timer != null) timer.cancel();
                }

                @Override
                public void onStart() {
                    httpToLook(false);
                    headViewHolder.tv_state.setText("正在播放");
                    setGif(R.drawable.wenda_voice_playing, headViewHolder.iv_reply);
                }

                @Override
                public void onBuffering() {
                    headViewHolder.tv_state.setText("正在缓冲");
                }
            });
        }
        mMediaPlayer.play(url,"QA_MORE");
    }

    private void toBindHeadNot(final HeadViewHolder holder) {
        if (mDetailBean == null) return;
        QAApiListCommentBean.ListBean.MemberInfoBean memberInfoBean = mDetailBean.getMember_info();
        // A public comment ("1") hides the praise icon and count; any other value shows them.
        boolean isPublic = mIsPublic.equals("1");
        int mode = isPublic ? View.GONE : View.VISIBLE;
        holder.iv_praise.setVisibility(mode);
        holder.tv_praise.setVisibility(mode);
        //名字
        holder.tv_nickname.setText(memberInfoBean.getNick_name());
        //头像
        ImageLoader.loadAvatar(mContext, holder.iv_head_portrait, memberInfoBean.getAvatar_url());
        holder.tv_anew_voice.setVisibility(View.GONE);
        //时间
        holder.tv_create_time.setText(mDetailBean.getCreated_at());
        //点赞数
        holder.tv_praise.setText(QaDisplayHelper.formatCount(Long.valueOf(mDetailBean.getLikes())));
        //是否点赞
        boolean isPraised = mDetailBean.getLiked() == 1;
        Glide.with(mContext).load(isPraised ? R.drawable.wenda_item_zan_click : R.drawable.wenda_list_item_zan)
                .into(holder.iv_praise);
        holder.rl_assign.setVisibility(View.GONE);
        //等级
        QaDisplayHelper.showVipLevel(mContext, holder.iv_level, memberInfoBean.getLevel());
        //回复内容
        QaDisplayHelper.showEmoji(mContext,holder.iv_content,holder.gif_content,
                holder.tv_content,holder.rv_picture,mDetailBean.getContent());

        final boolean isLiked = isPraised;
        holder.ll_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In comment mode, the like targets the head comment's own id, whereas onBindHead
                // passes mQAParentId.
                httpCommentLike("" + mDetailBean.getId(), isLiked);
            }
        });
        // Delete is offered only when the logged-in user is the comment's author.
        boolean can = LoginManager.getUserId(mContext).equals(String.valueOf(memberInfoBean.getId()));
        holder.iv_detail.setVisibility(can ? View.VISIBLE : View.GONE);
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDetailDialog("" + mDetailBean.getId());
            }
        });
    }

    private void onBindItem(ItemViewHolder holder, int i) {
        // Position 0 is the head, so the comment at position i is at data index i - 1. Position 1
        // shows the first comment.
        final QAApiListCommentBean.ListBean bean = (QAApiListCommentBean.ListBean) getItem(i - 1);
        QAApiListCommentBean.ListBean.MemberInfoBean memberInfoBean = bean.getMember_info();

        //加载头像
        ImageLoader.loadAvatar(mContext, holder.iv_head_portrait, memberInfoBean.getAvatar_url());
        //名字
        holder.tv_nickname.setText(memberInfoBean.getNick_name());
        //设置级别
        QaDisplayHelper.showVipLevel(mContext, holder.iv_level, memberInfoBean.getLevel());
        //回复内容
        QaDisplayHelper.showEmoji(mContext,holder.iv_content,holder.gif_content,
                holder.tv_content,holder.rv_picture,bean.getContent());
        //时间
        holder.tv_time.setText(bean.getCreated_at());
        boolean can = LoginManager.getUserId(mContext).equals(String.valueOf(memberInfoBean.getId()));
        holder.iv_detail.setVisibility(can ? View.VISIBLE : View.GONE);
        holder.iv_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDetailDialog("" + bean.getId());
            }
        });
        // The separator is hidden on every comment row.
        holder.view_line.setVisibility(View.GONE);
    }

    //停止播放
    public void onVoiceStop() {
        // mMediaPlayer is null in comment mode. The listener is detached before stopping, and the
        // animation timer is cancelled as well.
        if (mMediaPlayer != null) {
            mMediaPlayer.setListener(null);
            mMediaPlayer.stop();//停止
        }
        if (timer != null) timer.cancel();
    }

    /**
     * The Handler uses the thread that creates the adapter. Timer ticks from the background thread
     * reach Glide and the ImageView through it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries the ImageView passed to setGif, and the playing gif is loaded into
            // it again.
            ImageView imageView = (ImageView) msg.obj;
            Glide.with(mContext).load(R.drawable.wenda_voice_playing).asGif().into(imageView);
            super.handleMessage(msg);
        }
    };

    private void setGif(final Object gif, final ImageView imageView) {
        // The value 100 in the Glide 3 target caps how many times the animation loops.
        Glide.with(mContext).load(gif).into(new GlideDrawableImageViewTarget(imageView,100));
        // Only one timer runs at a time: the previous one is cancelled before a new one is
        // created.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message m = new Message();
                m.obj = imageView;
                mHandler.sendMessage(m);
            }
        };
        // The first reload comes 100 ms after the start, then one every 3000 ms until the timer is
        // cancelled.
        timer.schedule(task, 100, 3000);
    }

    /**
     * 付费观看
     */
    private void toLookDialog() {
        // Confirming leads to httpToLook(true), the paid look.
        DialogUtil.showConfirmDialog(mContext, "您确定要围观吗？将扣除相应立心值",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //付费围观
                        httpToLook(true);
                    }
                });
    }

    private void toDetailDialog(final String id) {
        // A user who is not logged in gets no dialog.
        if (!LoginManager.checkLogin(mContext)) return;
        DialogUtil.showConfirmDialog(mContext, "您确定要删除该条评论吗？",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        httpDeleteItem(id);
                    }
                });
    }

    //查看回复
    private void toShowDialog(String content) {
        //创建Dialog
        final Dialog dialog = new Dialog(mContext);
        // Reuses a layout with a title, text and button as a read-only viewer for the reply text.
        View view = View.inflate(mContext, R.layout.wenda_ask_must_know, null);
        dialog.setContentView(view);
        //空间绑定
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView text = (TextView) view.findViewById(R.id.text);
        TextView button = (TextView) view.findViewById(R.id.button);
        //设置内容
        title.setText("查看回复");
        text.setText(content);
        button.setText("好的");
        //设置点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();//取消弹窗
            }
        });
        dialog.show();
    }

    //查询主回复
    public void httpDetailInfo(String id) {
        // The request is bound to the provider's lifecycle, and only row 0 is refreshed with the
        // result.
        RetrofitFactory.defaultService()
                .getQuestionDetail(id)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber<ObjBean<QAApiListBean.ListBean>>() {
                    @Override
                    public void onNext(ObjBean<QAApiListBean.ListBean> result) {
                        //得到提问回复的内容
                        mHeadBean = result.getData();
                        //只刷新第一个条目
                        notifyItemChanged(0, false);
                    }
                });
    }

    //查看
    private void httpToLook(final boolean isPaid) {
        // Statistics are recorded before the login check, so a look attempt is counted even when
        // the user is not logged in.
        if (mHeadBean != null)
            StatisticsUtil.recordEvent(mQAId, mHeadBean.getContent(),
                    isPaid ? "问答付费围观" : "问答免费围观");
        if (!LoginManager.checkLogin(mContext)) return;
        // Look purchase for reply mQAId. The success handler uses isPaid to tell a free look from
        // a paid one.
        PayParamsBean paramsBean = new PayParamsBean(6, "qa_look", mQAId);
        ((BaseActivity4) mContext).buyProduct(paramsBean, new ApiSubscriber<ObjBean<PayRequestBean>>() {
            @Override
            public void onNext(ObjBean<PayRequestBean> result) {
                PayQaLookBean payQaLookBean = result.getData().getResource();

                if (!isPaid) {
                    if (payQaLookBean != null && mHeadBean != null) {
                        //更新围观数
                        if (Integer.valueOf(mHeadBean.getLooks()) <= payQaLookBean.getLooks()) {
                            // The local count is replaced only when the server's count is not
                            // lower. Local 10 and server 11 gives 11; local 12 and server 11 keeps
                            // 12.
                            mHeadBean.setLooks(String.valueOf(payQaLookBean.getLooks()));
                        }

                    }
                    notifyItemChanged(0, false);
                    return;
                }
                // With no bound head row there is no view to play into, so only the refresh events
                // and ErrorEvent(101) are posted.
                if (holder == null) {
                    EventBus.getDefault().post(new LookEvent());
                    EventBus.getDefault().post(new QAEvent(1));
                    EventBus.getDefault().post(new ErrorEvent(101));
                    return;
                }
                //更新显示状态
                if (mHeadBean.getReply() == null || payQaLookBean == null) {
                    EventBus.getDefault().post(new ErrorEvent(101));
                } else {
                    // The tag is set before onPlay, so a stop shows the listen-now text. The
                    // notifyItemChanged below then recomputes the label from the updated bean.
                    holder.rl_reply.setTag("立即收听");
                    //设置查看权限
                    mHeadBean.setCan_look(1);
                    mHeadBean.setLooks(String.valueOf(payQaLookBean.getLooks()));

                    //设置回复内容
                    mHeadBean.getReply().setContent(payQaLookBean.getContent());
                    // The granted content and file URL replace the locked ones, so onPlay and
                    // later binds use them.
                    mHeadBean.getReply().setFile_url(payQaLookBean.getFile_url());
                    //文本显示弹窗，音频直接播放
                    if (payQaLookBean.getFile_type() == 0) toShowDialog(payQaLookBean.getContent());
                    else onPlay(holder);

                    notifyItemChanged(0, false);
                }
                EventBus.getDefault().post(new LookEvent());
                EventBus.getDefault().post(new QAEvent(1));
            }
        });
    }

    //评论点赞
    private void httpCommentLike(String id, final boolean isLiked) {
        if (!LoginManager.checkLogin(mContext)) return;
        // Sends "1" to add a like and "2" to remove it.
        RetrofitFactory.defaultService()
                .likeComment(id, (!isLiked ? "1" : "2"))
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean result) {
                        boolean newLiked = !isLiked;
                        if (isAssign) {
                            // The count is adjusted locally rather than fetched again, and likes
                            // must parse as an integer. Likes "5" with isLiked false gives 6 and
                            // liked 1; with isLiked true it gives 4 and liked 0.
                            int likeCount = Integer.valueOf(mHeadBean.getReply().getLikes());
                            likeCount += newLiked ? 1 : -1;

                            mHeadBean.getReply().setLiked(newLiked ? 1 : 0);
                            mHeadBean.getReply().setLikes("" + likeCount);
                            // Only assign mode posts the new like state.
                            EventBus.getDefault().post(new QAEvent(21, newLiked));
                        } else {
                            int likeCount = Integer.valueOf(mDetailBean.getLikes());
                            likeCount += newLiked ? 1 : -1;

                            mDetailBean.setLiked(newLiked ? 1 : 0);
                            mDetailBean.setLikes("" + likeCount);
                        }
                        notifyItemChanged(0, false);
                    }
                });
    }

    //删除
    private void httpDeleteItem(final String id) {
        if (!LoginManager.checkLogin(mContext)) return;
        RetrofitFactory.defaultService()
                .deleteComment(id)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean result) {
                        ToastUtil.show("删除成功！");
                        // An id equal to mQAParentId means the question itself was deleted, so the
                        // screen is closed; the context must be an RxAppCompatActivity. A deleted
                        // comment stays in this adapter's data; only events are posted.
                        if (id.equals(mQAParentId)) {//删除的是提问
                            ((com.trello.rxlifecycle.components.support.RxAppCompatActivity) mContext).finish();
                            EventBus.getDefault().post(new QAEvent(11));
                        } else {//删除的是回复
                            if (isAssign)
                                EventBus.getDefault().post(new QAEvent(1));
                            EventBus.getDefault().post(new ErrorEvent());
                        }
                    }
                });
    }

    /**
     * Holder for row 0. ButterKnife.bind fills its fields in the constructor.
     */
    class HeadViewHolder extends BaseViewHolder {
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
        @BindView(R.id.ll_praise)
        LinearLayout ll_praise;
        @BindView(R.id.tv_create_time)
        TextView tv_create_time;
        @BindView(R.id.tv_anew_voice)
        TextView tv_anew_voice;

        public HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for comment rows. Its constructor is private, so only this adapter creates it.
     */
    class ItemViewHolder extends BaseViewHolder {
        @BindView(R.id.iv_head_portrait)
        ImageView iv_head_portrait;
        @BindView(R.id.tv_nickname)
        TextView tv_nickname;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.rv_picture)
        RelativeLayout rv_picture;
        @BindView(R.id.iv_content)
        ImageView iv_content;
        @BindView(R.id.gif_content)
        GifImageView gif_content;
        @BindView(R.id.iv_detail)
        ImageView iv_detail;
        @BindView(R.id.iv_level)
        ImageView iv_level;
        @BindView(R.id.view_line)
        View view_line;

        private ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
