/*
 * Drives a RecyclerView of question-and-answer rows. onBindItemViewHolder reads each ListBean and
 * decides labels, badges, refund controls, and whether a reply opens free or needs a paid look.
 * Voice replies go through the shared QaAudioPlayer, whose registered listener feeds onPlay and
 * onStop into startPlayAnimation and stopPlayAnimation. Those two methods find the affected row
 * views through iamgeMap and textMap, which are keyed by reply file URL and refilled on every
 * bind. Looks, re-asks and deletions are network calls whose success handlers edit getData() and
 * call notifyDataSetChanged(), while a Timer posts back through mHandler to restart the playing
 * GIF.
 */
package cn.zenrerix.lixin.QA.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

import cn.zenrerix.lixin.QA.activity.QARefundActivity;
import cn.zenrerix.lixin.QA.audio.QaAudioListener;
import cn.zenrerix.lixin.QA.audio.QaAudioPlayer;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.util.QaDisplayHelper;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.AppConstants;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.event.qa.MessageEvent;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayParamsBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.inf.PayQaLookBean;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;

/**
 * Binds question-and-answer rows and reflects playback of the shared QaAudioPlayer. mContext must
 * also be a com.trello.rxlifecycle.LifecycleProvider, a BaseActivity4 and a com.trello.rxlifecycle.components.support.RxAppCompatActivity,
 * because the constructor, the payment calls and getItemInfo each cast it and throw
 * ClassCastException otherwise. Call release() when the owner goes away, since the constructor
 * registers a listener on the player singleton.
 */
public class QAListAdapter extends BaseRecyclerViewAdapter implements View.OnClickListener {
    /**
     * Holds the last dialog opened by showContent, so release() can cancel it.
     */
    Dialog contentDialog;
    private ItemClickCallback mCallback;
    /**
     * Hours of free access shown to other viewers. It starts as "24" and is replaced from the
     * cached global config in getGlobal. Binding parses it with Double.valueOf, which throws if
     * the value is null or not numeric.
     */
    private String mFreeLookTime = "24";
    /**
     * Price placed before the paid-look label. When it is empty, binding uses
     * AppConstants.DEFAULT_VALUE instead.
     */
    private String mLookPrice = "1";
    /**
     * URL from the player's last onPlay, or null after onStop. Binding and the GIF handler compare
     * row URLs with it to decide which row shows as playing.
     */
    private String playingUrl;
    /**
     * Tagged "QA_LIST" and added to the player singleton in initListener. It turns player events
     * into row updates, and onStop also cancels the repeating GIF timer.
     */
    private QaAudioListener qaAudioListener = new QaAudioListener() {
        @Override
        public void onPlay(String url) {
            startPlayAnimation(url);
        }

        @Override
        public void onStop() {
            stopPlayAnimation();
            if (timer != null) {
                timer.cancel();
            }
        }
    };
    /**
     * Maps a reply file URL to the icon view last bound for it. Holders are recycled, so one view
     * can sit under several keys. Voice binds overwrite by URL, and text binds remove the view
     * from all values.
     */
    private HashMap<String, ImageView> iamgeMap = new HashMap<>();
    /**
     * Maps a reply file URL to the label view last bound for it. startPlayAnimation puts the
     * playing text on the matching view, and stopPlayAnimation restores each label from its plain
     * tag.
     */
    private HashMap<String, TextView> textMap = new HashMap<>();
    /**
     * Cast from mContext in the constructor and used by httpDelete to bind that request to the
     * screen's lifecycle.
     */
    private com.trello.rxlifecycle.LifecycleProvider mProvider;
    /**
     * Label text shown on a voice row while its audio plays. The surrounding spaces are part of
     * the string.
     */
    private String freePlayingTip = "     正在播放     ";
    private String freeListenTip;
    private final String DEFAULT_FREE_LISTEN_TIP = "24小时免费收听";
    private final String DEFAULT_LISTEN_TIP = "点击收听";

    /**
     * At most one Timer is live at a time. setGif cancels the previous one before creating
     * another, and the listener's onStop cancels the current one.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Delay and period, in milliseconds, of the repeated GIF reload. With 3000, the first post
     * comes 3 s after setGif and then every 3 s.
     */
    private long mGifTime = 3000;
    /**
     * Handler() binds to the looper of the thread that builds the adapter. The Timer thread
     * therefore only posts the ImageView, and the Glide reload runs here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ImageView imageView = (ImageView) msg.obj;
            Object tag = imageView.getTag(ANIMATION_KEY);
            // The reload goes ahead only for a view whose ANIMATION_KEY tag equals playingUrl.
            // After onStop, playingUrl is null, so every pending post returns here.
            if (tag == null || StringUtils.isEmpty(playingUrl))
                return;
            // Glide is called only when ImageLoader accepts the context, so no load starts for a
            // context that check rejects.
            boolean isPlaying = ImageLoader.isContextValid(mContext) && tag.equals(playingUrl);
            if (isPlaying) {
                Glide.with(mContext).load(Integer.valueOf(R.drawable.wenda_voice_playing)).asGif().into(imageView);
            }
        }
    };
    /**
     * Tag key under which iv_left stores the URL of a row whose icon should keep animating. It is
     * kept apart from the plain tag, which holds tv_free_hour's idle label.
     */
    private final int ANIMATION_KEY = -122;

    /**
     * Stops playback, cancels the last content dialog and detaches qaAudioListener. The detach is
     * the counterpart of the registration in initListener.
     */
    public void release() {
        stopPlay();
        if (contentDialog != null)
            contentDialog.cancel();
        QaAudioPlayer.getInstance().removeListener(qaAudioListener);
    }

    public void stopPlay() {
        QaAudioPlayer.getInstance().stop();
    }

    /**
     * The config fetch, callback and player listener are all set up before mContext is cast. A
     * context that is not a LifecycleProvider therefore throws ClassCastException after the
     * listener has already been added.
     */
    public QAListAdapter(Context context, ItemClickCallback callback) {
        super(context);
        getGlobal();
        mCallback = callback;
        initListener();
        mProvider = (com.trello.rxlifecycle.LifecycleProvider) mContext;
    }

    private void getGlobal() {
        // onError does nothing, so on failure mFreeLookTime and mLookPrice keep their defaults.
        // Only rows bound after onNext arrives use the new values.
        ConfigManager.loadGlobalConfigCached().subscribe(new Subscriber<GlobalConfigBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(GlobalConfigBean globalConfigBean) {
                onSuccess(globalConfigBean);
            }

            // Copies both strings as received. The hours are parsed only later, at bind time.
            public void onSuccess(GlobalConfigBean bean) {
                mFreeLookTime = bean.getOption().getQuestion_free_hour();
                mLookPrice = bean.getOption().getQuestion_look_price();
            }
        });
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        return getLayoutInflater(mContext).inflate(R.layout.list_item_qa, null);
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View itemView, int viewType) {
        return new QAViewHolder(itemView);
    }

    /**
     * This tag matches the tag that playAudio passes to play().
     */
    private void initListener() {
        qaAudioListener.setTag("QA_LIST");
        QaAudioPlayer.getInstance().addListener(qaAudioListener);
    }

    /**
     * Stores the URL, then updates the row under that exact key: its icon starts the playing GIF
     * and its label switches to freePlayingTip. A null or empty URL is only stored and updates no
     * row.
     */
    public void startPlayAnimation(String url) {
        playingUrl = url;
        if (!TextUtils.isEmpty(url)) {
            for (String key : iamgeMap.keySet()) {
                if (url.equals(key)) {
                    ImageView imageView = iamgeMap.get(key);
                    if (imageView != null) {
                        setGif(R.drawable.wenda_voice_playing, imageView);
                    }
                }
            }
            for (String key : textMap.keySet()) {
                if (url.equals(key)) {
                    TextView textView = textMap.get(key);
                    if (textView != null) {
                        textView.setText(freePlayingTip);
                    }
                }
            }
        }
    }

    /**
     * Starts the GIF on imageView, limiting it to 100 loops through the Glide target. It then
     * swaps in a fresh timer that posts imageView to mHandler every mGifTime ms, and the handler
     * restarts the GIF while the view's tag still matches playingUrl.
     */
    private void setGif(Object resourceId, final ImageView imageView) {
        if (ImageLoader.isContextValid(mContext)) {
            Glide.with(mContext).load(resourceId).into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(imageView, 100));
        }
        // Only one timer is kept, so animating another row stops the periodic reload for the
        // previous one.
        if (timer != null){
            timer.cancel();
        }
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.obj = imageView;
                mHandler.sendMessage(message);
            }
        };
        timer.schedule(task, mGifTime, mGifTime);
    }

    /**
     * Clears playingUrl first, so pending handler posts skip their reload. It then puts the sound
     * icon on every tracked icon and restores each tracked label from its tag. Labels of text rows
     * have a null tag and keep their text.
     */
    public void stopPlayAnimation() {
        playingUrl = null;
        for (String key : iamgeMap.keySet()) {
            ImageView imageView = iamgeMap.get(key);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.icon_sound);
            }
        }

        for (String key : textMap.keySet()) {
            TextView textView = textMap.get(key);
            if (textView != null) {
                Object tag = textView.getTag();
                if (tag != null)
                    textView.setText(tag.toString());
            }
        }
    }

    @Override
    protected int getOtherItemViewType(int position) {
        return 0;
    }

    /**
     * Rebuilds one reused row from its item: the official reply block, asker badge and masked
     * name, picked, top and anonymous marks, replier status with refund actions, counters, and the
     * strip of official repliers.
     */
    @Override
    public void onBindItemViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, final int position) {
        final QAViewHolder qaHolder = ((QAViewHolder) holder);
        final QAApiListBean.ListBean item = (QAApiListBean.ListBean) getItem(position);
        final QAApiListBean.ListBean.MemberInfoBean member_info = item.getMember_info();
        final QAApiListBean.ListBean.ReplierInfoBean replier_info = item.getReplier_info();
        final QAApiListBean.ListBean.ReplyBean reply = item.getReply();
        // getReply() is used without a null check, so every item must carry a reply object. Its
        // member_info may be null, which skips the reply block.
        final QAApiListBean.ListBean.ReplyBean.MemberInfoBeanX replyMemberInfo = item.getReply().getMember_info();

        /**
         * 1.官方回复的时候，在列表上才会显示这个老师信息
         * 2.当成员变量不为空的时候
         */
        if (replyMemberInfo != null && replyMemberInfo.getId().equals(item.getReplier_id()) && !QaDisplayHelper.isEmptyOrZero(replyMemberInfo.getId())) {
            // This block is reached only when the reply's author is the question's replier and
            // that id is neither empty nor zero. Otherwise the else below hides the reply block.
            final double freeHour = reply.getFree_hour();
            // canLook matters only when freeHour is not positive. A value of 1 opens the reply
            // free, and any other value leads to the paid-look dialog.
            final int canLook = item.getCan_look();
            String price = TextUtils.isEmpty(mLookPrice) ? AppConstants.DEFAULT_VALUE : mLookPrice;
            String avatarUrl = replyMemberInfo.getAvatar_url();
            if (!TextUtils.isEmpty(avatarUrl))
                ImageLoader.loadAvatar(mContext, qaHolder.iv_wenda_teacher, avatarUrl);
            QaDisplayHelper.showVipLevel(mContext, qaHolder.iv_level, replyMemberInfo.getLevel());
            qaHolder.wenda_teacher.setVisibility(View.VISIBLE);
            if (item.getReply_type().equals("1")) {//语音回复
                //设置免费时间
                boolean isListened = false;//是否收听过
                // isFree picks the click action. Both free-hour cases set it true, and only
                // freeHour <= 0 together with canLook != 1 leaves it false.
                boolean isFree = freeHour > 0;
                String s = "";
                if (freeHour > 0) {
                    qaHolder.tv_free_hour.setCompoundDrawables(null, null, null, null);
                    // The asker and the replier get a direct listen label and the look counter
                    // prefix. Every other viewer gets the free-hours label and the listened
                    // prefix.
                    if (LoginManager.getUserId(mContext).equals(item.getMember_id() + "") || LoginManager.getUserId(mContext).equals(item.getReplier_id() + "")) {
                        isListened = false;
                        s = "立即收听";
                        isFree=true;
                    } else {
                        isListened = true;
                        // With the default "24", hour is 24.0 and the label is
                        // StringUtils.formatNumber(24.0) followed by the free-listen suffix.
                        double hour = Double.valueOf(mFreeLookTime);
                        s = (StringUtils.formatNumber(hour)) + "小时内免费收听";
                        isFree=true;
                    }
                } else {
                    if (canLook != 1) {
                        //支付立心值
                        isFree = false;
                        s = price + "立心值围观";
                    } else {
                        //免费围观
                        qaHolder.tv_free_hour.setCompoundDrawables(null, null, null, null);
                        s = "立即收听";
                        isFree = true;
                    }
                }
                // This label is also what the click handler copies into freeListenTip.
                qaHolder.tv_free_hour.setText(s);
                qaHolder.iv_left.setImageResource(R.drawable.icon_sound);
                // Clears the animation tag so mHandler does not treat the reused view as playing,
                // unless the check below sets the tag again.
                qaHolder.iv_left.setTag(ANIMATION_KEY, null);
                qaHolder.rl_tip.setBackgroundResource(R.drawable.bg_sound);
                // isListened only chooses the counter prefix. Long.valueOf needs getLooks() to be
                // a numeric string.
                if (isListened) {
                    qaHolder.tv_read_or_listen.setText("听过 " + QaDisplayHelper.formatCount(Long.valueOf(item.getLooks())));
                } else {
                    qaHolder.tv_read_or_listen.setText("围观 " + QaDisplayHelper.formatCount(Long.valueOf(item.getLooks())));
                }
                final String fileUrl = reply.getFile_url();
                // Registers this row's views under the reply URL so player callbacks can reach
                // them. Appending "" turns a null URL into the key "null".
                iamgeMap.put(fileUrl + "", qaHolder.iv_left);
                //用于点击后变成收听中
                textMap.put(fileUrl + "", qaHolder.tv_free_hour);
                // The plain tag keeps the idle label, which stopPlayAnimation writes back after
                // playback ends.
                qaHolder.tv_free_hour.setTag(s);
                // A row bound while its own audio is playing gets the animation tag, the GIF and
                // the playing label right away.
                if (!TextUtils.isEmpty(playingUrl) && playingUrl.equals(fileUrl)) {
                    qaHolder.iv_left.setTag(ANIMATION_KEY, playingUrl);
                    setGif(R.drawable.wenda_voice_playing, qaHolder.iv_left);
                    qaHolder.tv_free_hour.setText(freePlayingTip);
                }

                // Copied to a final local because the anonymous click listener can only capture
                // final values.
                final boolean freeFinal = isFree;
                qaHolder.rl_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing unless checkLogin returns true.
                        if (!LoginManager.checkLogin(mContext))
                            return;
                        freeListenTip = qaHolder.tv_free_hour.getText().toString();
                        if (freeFinal) {//可以免费看
                            // Tapping the row that is playing stops it. Tapping any other free row
                            // starts it, and playAudio also records a look.
                            if (!TextUtils.isEmpty(fileUrl) && fileUrl.equals(playingUrl)) {
                                QaAudioPlayer.getInstance().stop();
                            } else {
                                playAudio(fileUrl, item.getId(), item.getContent());
                            }
                        } else {
                            //收费进行音频播放
                            stopPlay();
                            showLookDialog(item.getId(), fileUrl, item.getContent());
                        }
                    }

                });
            } else if (item.getReply_type().equals("0")) {//文字
                // Text reply: the free or paid decision is the same as for voice, but a free click
                // opens the text in a dialog instead of playing audio.
                String s;
                boolean isFree;
                if (freeHour > 0) {
                    qaHolder.tv_free_hour.setCompoundDrawables(null, null, null, null);
                    if (LoginManager.getUserId(mContext).equals(item.getMember_id() + "") || LoginManager.getUserId(mContext).equals(item.getReplier_id() + "")) {
                        s = "立即阅读";
                        isFree = true;
                    } else {
                        double hour = Double.valueOf(mFreeLookTime);
                        s = (StringUtils.formatNumber(hour)) + "小时内免费阅读";
                        isFree = true;
                    }
                } else {
                    if (canLook != 1) {
                        //支付立心值
                        s = price + "立心值围观";
                        isFree = false;
                    } else {
                        //免费围观
                        qaHolder.tv_free_hour.setCompoundDrawables(null, null, null, null);
                        s = "立即阅读";
                        isFree = true;
                    }
                }
                // A null tag tells stopPlayAnimation to leave this label alone if the view is
                // still in textMap from an earlier voice item.
                qaHolder.tv_free_hour.setTag(null);
                qaHolder.tv_free_hour.setText(s);
                qaHolder.rl_tip.setBackgroundResource(R.drawable.bg_text);
                qaHolder.iv_left.setImageResource(R.drawable.icon_text_qa);
                // Removes this reused icon from every URL key, so later play events cannot put the
                // sound GIF on a text row.
                iamgeMap.values().removeAll(Collections.singleton(qaHolder.iv_left));
                qaHolder.tv_read_or_listen.setText("围观" + QaDisplayHelper.formatCount(Long.valueOf(item.getLooks())));
                final boolean freeFinal = isFree;
                qaHolder.rl_tip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view_click) {
                        if (!LoginManager.checkLogin(mContext))
                            return;
                        freeListenTip = qaHolder.tv_free_hour.getText().toString();
                        // A free tap shows the reply in showContent and records the look. A paid
                        // tap opens the dialog with a null URL, so after payment nothing plays and
                        // only the item is refreshed.
                        if (freeFinal) {//免费查看
                            showContent(reply.getContent());
                            httpLookAdd(item.getId(), item.getContent());
                        } else {
                            //收费查看
                            showLookDialog(item.getId(), null, item.getContent());
                        }
                    }

                });

            }
        } else {
            qaHolder.wenda_teacher.setVisibility(View.GONE);
        }

        //用户是不是Vip
        switch (member_info.getLevel() == null ? "" : member_info.getLevel()) {
            // Levels "1" to "3" each pick a badge. A null level was turned into "" above, so it
            // falls to default and the badge is hidden.
            case "1":
                qaHolder.wenda_vip_tag.setVisibility(View.VISIBLE);
                qaHolder.wenda_vip_tag.setBackgroundResource(R.drawable.user_vip_level_v);
                break;
            case "2":
                qaHolder.wenda_vip_tag.setVisibility(View.VISIBLE);
                qaHolder.wenda_vip_tag.setBackgroundResource(R.drawable.user_vip_level_r);
                break;
            case "3":
                qaHolder.wenda_vip_tag.setVisibility(View.VISIBLE);
                qaHolder.wenda_vip_tag.setBackgroundResource(R.drawable.user_vip_level_x);
                break;
            default:
                qaHolder.wenda_vip_tag.setVisibility(View.GONE);
                break;
        }

        // The sub-item marker shows only when getItems() is non-empty, and that getter must not
        // return null.
        if (item.getItems().size() == 0) {
            qaHolder.wenda_have_iv.setVisibility(View.GONE);
        } else {
            qaHolder.wenda_have_iv.setVisibility(View.VISIBLE);
        }

        String nickName = member_info.getNick_name();
        // A nickname recognised as a mobile number keeps its first three characters and everything
        // from index 7. For example, "12345678901" becomes "123****8901".
        if (ClickGuard.isMobileNumber(nickName)) {
            String s = nickName.substring(0, 3)
                    + "****" + nickName.substring(7);
            qaHolder.wenda_name.setText(s);
        } else {
            qaHolder.wenda_name.setText(nickName);
        }

        // A picked value other than "0" shows the picked mark, and a top value of "1" shows the
        // top mark. Both getters must return non-null strings.
        if (item.getIs_picked().equals("0")) {
            qaHolder.wenda_tag.setVisibility(View.GONE);
        } else {
            qaHolder.wenda_tag.setVisibility(View.VISIBLE);
        }
        if (item.getIs_top().equals("1")) {
            qaHolder.wenda_top.setVisibility(View.VISIBLE);
        } else {
            qaHolder.wenda_top.setVisibility(View.GONE);
        }
        qaHolder.wenda_si.setVisibility(item.isAnonymous() ? View.VISIBLE : View.GONE);

        String content = item.getContent();

        qaHolder.wenda_content.setText(content);

        // This container is always hidden here, yet it still gets the click listener and position
        // tag further down.
        qaHolder.wenda_teacher_rl.setVisibility(View.GONE);
        // Any replier id other than "0" shows the ask line and the status badge. "0" hides all
        // replier status views in the else branch.
        if (!item.getReplier_id().equals("0")) {
            String teacherName = replier_info.getNick_name();
            qaHolder.to_teacher_name.setVisibility(View.VISIBLE);
            qaHolder.wenda_is_reply_rl.setVisibility(View.VISIBLE);
            // The same masking rule is applied inside the ask text, which is written to both text
            // views.
            if (ClickGuard.isMobileNumber(teacherName)) {
                String s = "向" + teacherName.substring(0, 3)
                        + "****" + teacherName.substring(7) + "提问";
                qaHolder.wenda_reply_tv.setText(s);
                qaHolder.to_teacher_name.setText(s);
            } else {
                if (!TextUtils.isEmpty(teacherName) && teacherName.length() > 5) {
                    qaHolder.to_teacher_name.setText("向" + teacherName + "提问");
                    qaHolder.wenda_reply_tv.setText("向" + teacherName + "提问");
                } else {
                    qaHolder.to_teacher_name.setText("向" + teacherName + "提问");
                    qaHolder.wenda_reply_tv.setText("向" + teacherName + "提问");
                }
            }
            // When hasReplyed() returns true, the row gets pending-or-expired styling and may
            // offer refund actions. When it returns false, the row gets replied styling with no
            // countdown or refunds.
            if (item.hasReplyed()) {
                //"向老师提问"加图标
                Drawable drawable = getDrawable(R.drawable.wenda_list_to_teacher);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qaHolder.to_teacher_name.setCompoundDrawables(drawable, null, null, null);
                // remain_time above 0 gives orange text and the pending badge. Zero or less gives
                // grey text and the expired badge.
                if (item.getRemain_time() > 0) {
                    qaHolder.wenda_reply_tv.setTextColor(Color.parseColor("#FF8533"));
                    qaHolder.wenda_is_reply_tv.setText("待回复");
                    qaHolder.wenda_is_reply_tv.setBackgroundResource(R.drawable.mine_border_questions_reply_f);
                } else {
                    qaHolder.wenda_reply_tv.setTextColor(Color.parseColor("#989898"));
                    qaHolder.wenda_is_reply_tv.setText("已过期");
                    qaHolder.wenda_is_reply_tv.setBackgroundResource(R.drawable.mine_border_questions_reply_over);
                }
                qaHolder.tv_time_over.setTextColor(Color.parseColor("#ABABAB"));
                // Only the viewer whose stored user id equals the asker's id gets the countdown
                // and refund controls. The empty check stops a logged-out user from matching.
                if (!TextUtils.isEmpty(PrefsUtil.getUserId(mContext)) && PrefsUtil.getUserId(mContext).equals(item.getMember_id() + "")) {//自己的
                    if (item.getRemain_time() > 0) {
                        qaHolder.tv_time_over.setVisibility(View.VISIBLE);
                        qaHolder.ll_refund.setVisibility(View.GONE);
                        qaHolder.tv_time_over.setText("剩余" + item.getRemain_time() + "小时");
                    } else {
                        // For the asker's expired question, the refunded label and the details
                        // link show only when refund_state is 1. The refund bar depends separately
                        // on isMine(), so refund_state 0 with isMine true shows the bar with
                        // details hidden.
                        boolean isShow = item.getRefund_state() == 1;//是否展示已退款样式
                        qaHolder.tv_time_over.setText("已退款");
                        qaHolder.tv_time_over.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        qaHolder.ll_refund.setVisibility(item.isMine(mContext) ? View.VISIBLE : View.GONE);
                        qaHolder.tv_time_over.setTextColor(Color.parseColor("#FA7070"));
                        qaHolder.tv_refund_details.setVisibility(isShow ? View.VISIBLE : View.GONE);
                        qaHolder.tv_refund_details.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the refund page for this question and stops any playback.
                                QARefundActivity.start(mContext, item.getId(), item.getRefund_url());
                                stopPlay();
                            }
                        });
                        qaHolder.tv_refund_anew.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toAnewDialog(item.getId());
                            }
                        });
                        qaHolder.tv_refund_delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showDelDialog(item.getId());
                            }
                        });
                    }
                } else {
                    // Other viewers see the remaining hours only while they are positive, and
                    // never see refund controls.
                    if (item.getRemain_time() > 0) {
                        qaHolder.tv_time_over.setVisibility(View.VISIBLE);
                        qaHolder.tv_time_over.setText("剩余" + item.getRemain_time() + "小时");
                    } else {
                        qaHolder.tv_time_over.setVisibility(View.GONE);
                    }
                    qaHolder.ll_refund.setVisibility(View.GONE);
                }
            } else {
                // Answered questions get the replier icon, green text and the replied badge, with
                // countdown and refunds hidden.
                Drawable drawable = getDrawable(R.drawable.wenda_list_to_person);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                qaHolder.to_teacher_name.setCompoundDrawables(drawable, null, null, null);
                qaHolder.tv_time_over.setVisibility(View.GONE);
                qaHolder.ll_refund.setVisibility(View.GONE);
                qaHolder.wenda_reply_tv.setTextColor(Color.parseColor("#9add55"));
                qaHolder.wenda_is_reply_tv.setText("已回复");
                qaHolder.wenda_is_reply_tv.setBackgroundResource(R.drawable.mine_border_questions_reply);
            }
            // Any reply_type other than "0" shows the voice marker.
            if (item.getReply_type().equals("0")) {// reply_type: 0-文字 1-语音
                qaHolder.have_voice.setVisibility(View.GONE);
            } else {
                qaHolder.have_voice.setVisibility(View.VISIBLE);
            }
        } else {
            qaHolder.wenda_is_reply_rl.setVisibility(View.GONE);
            qaHolder.have_voice.setVisibility(View.GONE);
            qaHolder.to_teacher_name.setVisibility(View.GONE);
            qaHolder.tv_time_over.setVisibility(View.GONE);
            qaHolder.ll_refund.setVisibility(View.GONE);
        }
        // Both clickable views send clicks through this adapter's onClick to mCallback, each
        // carrying the bound position in its plain tag.
        qaHolder.wenda_teacher_rl.setOnClickListener(this);
        qaHolder.wenda_teacher_rl.setTag(position);
        qaHolder.wenda_time.setText(item.getPublished_at());
        qaHolder.wenda_clicks.setText("阅读量" + QaDisplayHelper.formatCount(Long.valueOf(item.getClicks())));
        // A liked value of 0 uses the plain thumb icon, and any other value uses the clicked one.
        // setBounds is required because setCompoundDrawables does not size the drawable.
        if (item.getLiked() == 0) {
            Drawable drawable = getDrawable(R.drawable.wenda_list_item_zan);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            qaHolder.wenda_zan.setCompoundDrawables(drawable, null, null, null);
        } else {
            Drawable drawable = getDrawable(R.drawable.wenda_item_zan_click);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            qaHolder.wenda_zan.setCompoundDrawables(drawable, null, null, null);
        }
        qaHolder.wenda_zan.setText(QaDisplayHelper.formatCount(Long.valueOf(item.getLikes())));
        qaHolder.wenda_zan.setOnClickListener(this);
        qaHolder.wenda_zan.setTag(position);
        ImageLoader.loadAvatar(mContext, qaHolder.wenda_iv, member_info.getAvatar_url());
        List<QAApiListBean.ListBean.OfficialRepliersBean> official_repliers = item.getOfficial_repliers();

        if (TextUtils.isEmpty(item.getReplier_id()) && !item.getReplier_id().equals("0")) {
            qaHolder.rv_teacher_list.setVisibility(View.GONE);
        } else if (official_repliers != null && official_repliers.size() > 0) {
            qaHolder.rv_teacher_list.setVisibility(View.VISIBLE);
            // Each bind creates a new horizontal LinearLayoutManager (orientation 0) and a new
            // QATeacherListAdapter. Nested scrolling is turned off for the inner strip.
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(0);
            qaHolder.rv_teacher_list.setNestedScrollingEnabled(false);
            qaHolder.rv_teacher_list.setLayoutManager(manager);
            QATeacherListAdapter adapter = new QATeacherListAdapter(mContext, official_repliers);
            qaHolder.rv_teacher_list.setAdapter(adapter);
        } else {
            qaHolder.rv_teacher_list.setVisibility(View.GONE);
        }
    }

    /**
     * 开始音频播放
     *
     * @param url     播放的url
     * @param qa_id   Qa_id
     * @param content Qa的content
     */
    private void playAudio(String url, String qa_id, String content) {
        // Plays under the "QA_LIST" tag and records a look through httpLookAdd on every play,
        // including replays. content is passed on for statistics.
        QaAudioPlayer.getInstance().play(url, "QA_LIST");
        boolean isFirstListen = content.isEmpty();
        httpLookAdd(qa_id, content);//直接请求接口记录为看过
    }

    @Override
    public void onClick(View v) {
        // Forwards clicks from the name container and the like view. With a null callback they are
        // ignored.
        if (mCallback != null) mCallback.onItemClick(v);
    }

    class QAViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        @BindView(R.id.wenda_teacher_rl)
        RelativeLayout wenda_teacher_rl;
        @BindView(R.id.wenda_huifu)
        RelativeLayout wenda_huifu;
        @BindView(R.id.wenda_huifu_text)
        RelativeLayout wenda_huifu_text;
        @BindView(R.id.wenda_detail)
        RelativeLayout wenda_detail;
        @BindView(R.id.rl_tip)
        RelativeLayout rl_tip;
        @BindView(R.id.wenda_iv)
        ImageView wenda_iv;
        @BindView(R.id.iv_wenda_teacher)
        ImageView iv_wenda_teacher;
        @BindView(R.id.iv_level)
        ImageView iv_level;
        @BindView(R.id.wenda_name)
        TextView wenda_name;
        @BindView(R.id.wenda_tag)
        TextView wenda_tag;
        @BindView(R.id.wenda_top)
        TextView wenda_top;
        @BindView(R.id.wenda_free)
        TextView wenda_free;
        @BindView(R.id.wenda_price)
        TextView wenda_price;
        @BindView(R.id.wenda_vip)
        TextView wenda_vip;
        @BindView(R.id.wenda_content)
        TextView wenda_content;
        @BindView(R.id.wenda_text_detail)
        TextView wenda_text_detail;
        @BindView(R.id.wenda_teacher_name)
        TextView wenda_teacher_name;
        @BindView(R.id.wenda_look)
        TextView wenda_look;
        @BindView(R.id.wenda_time)
        TextView wenda_time;
        @BindView(R.id.wenda_si)
        TextView wenda_si;
        @BindView(R.id.wenda_clicks)
        TextView wenda_clicks;
        @BindView(R.id.wenda_zan)
        TextView wenda_zan;
        @BindView(R.id.wenda_voice_price_lock)
        TextView wenda_voice_price_lock;
        @BindView(R.id.wenda_voice_price)
        TextView wenda_voice_price;
        @BindView(R.id.to_teacher_name)
        TextView to_teacher_name;
        @BindView(R.id.tv_free_hour)
        TextView tv_free_hour;
        @BindView(R.id.tv_read_or_listen)
        TextView tv_read_or_listen;
        @BindView(R.id.wenda_vip_tag)
        ImageView wenda_vip_tag;
        @BindView(R.id.wenda_voice_iv)
        ImageView wenda_voice_iv;
        @BindView(R.id.wenda_text_iv)
        ImageView wenda_text_iv;
        @BindView(R.id.wenda_have_iv)
        ImageView wenda_have_iv;
        @BindView(R.id.have_voice)
        ImageView have_voice;
        @BindView(R.id.iv_left)
        ImageView iv_left;
        @BindView(R.id.wenda_teacher)
        View wenda_teacher;
        @BindView(R.id.wenda_reply_tv)
        TextView wenda_reply_tv;
        @BindView(R.id.wenda_is_reply_tv)
        TextView wenda_is_reply_tv;
        @BindView(R.id.wenda_is_reply_rl)
        LinearLayout wenda_is_reply_rl;
        @BindView(R.id.tv_time_over)
        TextView tv_time_over;
        @BindView(R.id.ll_refund)
        LinearLayout ll_refund;
        @BindView(R.id.tv_refund_details)
        TextView tv_refund_details;
        @BindView(R.id.tv_refund_anew)
        TextView tv_refund_anew;
        @BindView(R.id.tv_refund_delete)
        TextView tv_refund_delete;
        @BindView(R.id.rv_teacher_list)
        RecyclerView rv_teacher_list;

        public QAViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface ItemClickCallback {
        /**
         * Receives the clicked view, whose plain tag holds the position set in
         * onBindItemViewHolder.
         */
        void onItemClick(View view);
    }

    private void showDelDialog(final String id) {
        //创建Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //设置图标
        builder.setIcon(R.drawable.ic_launcher);

        //设置标题
        builder.setTitle("系统提示");

        // 设置对话框内容
        builder.setMessage("您确定要删除此问题吗？");

        // 设置对话框积极按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The list is edited only after the server confirms, inside httpDelete.
                httpDelete(id);
                dialog.dismiss();
            }
        });

        // 设置对话框消极按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // 显示对话框
        builder.show();
    }

    /**
     * On success, removes the first item with this id from getData() and refreshes the whole list.
     * An id that is absent only triggers the refresh.
     */
    private void httpDelete(final String id) {
        RetrofitFactory.defaultService()
                .deleteQuestion(id)
                .compose(RetrofitFactory.bindLifecycle(mProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean bean) {
                        ToastUtil.show("删除成功");
                        //推出删除当前列表项
                        for (int i = 0; i < getDataSize(); i++) {
                            QAApiListBean.ListBean item = (QAApiListBean.ListBean) getItem(i);
                            String msg_id = item.getId();
                            if (id.equals(msg_id)) {
                                getData().remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    private void httpRecommit(final String id) {
        // Re-asks through the activity's purchase flow with the "qa_reask" product. On success it
        // posts a MessageEvent with a null payload to the default EventBus instead of editing this
        // list.
        PayParamsBean bean = new PayParamsBean(6, "qa_reask", id);
        ((BaseActivity4) mContext).buyProduct(bean, new ApiSubscriber<ObjBean<PayRequestBean>>() {
            @Override
            public void onNext(ObjBean<PayRequestBean> payBean) {
                ToastUtil.show("提交成功！");
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(null));
            }
        });
    }

    private void toAnewDialog(final String id) {
        //创建Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //设置图标
        builder.setIcon(R.drawable.ic_launcher);
        //设置标题
        builder.setTitle("系统提示");
        // 设置对话框内容
        builder.setMessage("您确定要重新提问吗？");
        // 设置对话框积极按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Re-asking goes through buyProduct, which is why it asks for confirmation first.
                httpRecommit(id);
                dialog.dismiss();
            }
        });
        // 设置对话框消极按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 支付后收听
     */
    private void showLookDialog(final String id, final String url, final String content) {
        //创建Builder对象
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        //设置图标
        builder.setIcon(R.drawable.ic_launcher);
        //设置标题
        builder.setTitle("系统提示");
        // 设置对话框内容
        builder.setMessage("您确定要围观吗？将扣除相应立心值");
        // 设置对话框积极按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // url and content pass through unchanged. url is null for text replies.
                httpToBuyLook(id, url, content);
                dialog.dismiss();
            }
        });
        // 设置对话框消极按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 支付后查看内容，回调播放
     *
     * @param id      (qa_id)
     * @param url
     * @param content
     */
    private void httpToBuyLook(final String id, final String url, final String content) {
        // Logs a paid-look event, then buys the "qa_look" product for this question id.
        StatisticsUtil.onEvent(id, content, "问答付费围观");
        PayParamsBean bean = new PayParamsBean(6, "qa_look", id);
        ((BaseActivity4) mContext).buyProduct(bean, new ApiSubscriber<ObjBean<PayRequestBean>>() {
            @Override
            public void onNext(ObjBean<PayRequestBean> bean) {
                ToastUtil.show("围观成功");
                //请求接口获取单个 item 的信息
                getItemInfo(id);
                PayRequestBean data = bean.getData();
                PayQaLookBean resource = data.getResource();
                if (resource != null && !TextUtils.isEmpty(resource.getFile_url())) {
                    playAudio(resource.getFile_url(), id, content);
                } else if (!TextUtils.isEmpty(url)) {
                    playAudio(url, id, content);
                }
            }
        });
    }

    /**
     * 支付后更新
     *
     * @param id
     */
    private void httpLookAdd(final String id, String content) {
        // Free looks use the same buyProduct call and product type as paid ones; only the
        // statistics label differs. On success, every row with this id takes its look count from
        // the response before the list refreshes.
        StatisticsUtil.onEvent(id, content, "问答免费围观");
        PayParamsBean bean = new PayParamsBean(6, "qa_look", id);
        ((BaseActivity4) mContext).buyProduct(bean, new ApiSubscriber<ObjBean<PayRequestBean>>() {
            @Override
            public void onNext(ObjBean<PayRequestBean> bean) {
                List<QAApiListBean.ListBean> data = getData();
                for (int i = 0; i < data.size(); i++) {
                    QAApiListBean.ListBean item = data.get(i);
                    String msg_id = item.getId();
                    if (id.equals(msg_id)) {
                        PayQaLookBean resource = bean.getData().getResource();
                        // A response without a resource leaves the count unchanged.
                        if (resource != null) {
                            ((QAApiListBean.ListBean) getItem(i)).setLooks(resource.getLooks() + "");
                        }
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * mContext must be a com.trello.rxlifecycle.components.support.RxAppCompatActivity or this cast throws. Every matching
     * row is synced from the response, and each match triggers a full refresh.
     */
    private void getItemInfo(final String id) {
        com.trello.rxlifecycle.components.support.RxAppCompatActivity mAty = (com.trello.rxlifecycle.components.support.RxAppCompatActivity) mContext;
        RetrofitFactory.defaultService()
                .getQuestionDetail(id)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(mAty.bindToLifecycle())
                .subscribe(new ApiSubscriber<ObjBean<QAApiListBean.ListBean>>() {
                    @Override
                    public void onNext(ObjBean<QAApiListBean.ListBean> bean) {
                        List<QAApiListBean.ListBean> data = getData();
                        for (int i = 0; i < data.size(); i++) {
                            QAApiListBean.ListBean item = data.get(i);
                            String msg_id = item.getId();
                            if (id.equals(msg_id)) {
                                data.get(i).syncDataBean(bean.getData());
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    /**
     * 展示提示文本的内容框
     *
     * @param msg
     */
    private void showContent(String msg) {
        // Each call creates a new dialog and overwrites contentDialog, so release() can reach only
        // the most recent one.
        contentDialog = new Dialog(mContext);
        View view = View.inflate(mContext, R.layout.wenda_ask_must_know,
                null);
        contentDialog.setContentView(view);
        TextView textView = (TextView) view.findViewById(R.id.text);
        TextView button = (TextView) view.findViewById(R.id.button);
        textView.setText(msg);
        button.setText("确定");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contentDialog.dismiss();
            }
        });
        contentDialog.show();
    }

    private Drawable getDrawable(int resId) {
        // Callers set bounds on the result before passing it to setCompoundDrawables.
        return ContextCompat.getDrawable(mContext, resId);
    }


}
