/*
 * Adds the interactive chat layer of a live lecture on top of LiveLecturesFragment: a clap button
 * and a child InputFragment hosted in the input bar, both shown only when the live entity grants
 * rights and chat is enabled. Typed text and claps are sent through LiveKit, and the hosting
 * LiveActivity builds each message. When a send succeeds, messageCallback turns the sent
 * TextMessage into a MessageParamsBean and posts it to the chatroom comment endpoint. While the
 * input panel is visible the clap button is hidden, and back presses go to the input fragment
 * first.
 */
package cn.zenrerix.lixin.live.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.input.fragment.InputFragment;
import cn.zenrerix.lixin.live.activity.LiveActivity;
import cn.zenrerix.lixin.live.adapter.LiveActionAdapter;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.live.extra.MessageParamsBean;
import cn.zenrerix.lixin.live.extra.User;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * 直播内容中互动部分,包括列表，输入框等
 */
public class LiveActionFragment extends LiveLecturesFragment {


    /**
     * Clap button; hidden unless checkMembership finds both rights and chat enabled, and swapped
     * out while the input panel is visible.
     */
    @BindView(R.id.button_clap)
    protected Button mButtonClap;
    /**
     * Container the input fragment is attached into in bindViews; its visibility follows the same
     * membership rule as the clap button.
     */
    @BindView(R.id.fl_input_bar)
    protected FrameLayout mFLInputBar;

    /**
     * Passed to the input fragment as its root view.
     */
    @BindView(R.id.rl_content)
    protected RelativeLayout mRLContent;

    /**
     * Created in bindViews, so it is null until initView has run; onBackPressed checks for that.
     */
    private InputFragment inputFragment;

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        return new LiveActionAdapter(getActivity());
    }



    @Override
    public void initView(Bundle savedInstanceState) {
        // bindViews runs after the parent's setup because it passes mRLContent to the input
        // fragment as its root view.
        super.initView(savedInstanceState);
        bindViews();

    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // No item decoration is supplied for the chat list.
        return null;
    }

    @Override
    public void checkMembership() {
        // Without a loaded live entity, both controls keep their current visibility.
        if (liveEntity == null) return;
        // Both controls use the same rule. For example, hasRight true with chat disabled hides
        // both.
        setClapVisible(liveEntity.hasRight() && liveEntity.isChatEnable());
        setInputBarVisible(liveEntity.hasRight() && liveEntity.isChatEnable());
    }

    public void setClapVisible(boolean visible) {
        // Guards calls made before the views are bound or after unbind has cleared them.
        if (mButtonClap == null) return;
        mButtonClap.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setInputBarVisible(boolean visible) {
        if (mFLInputBar == null) return;
        mFLInputBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Scrolls to the bottom after every change, whether the bar is shown or hidden.
        scrollToBottom(true);
    }

    @OnClick(R.id.button_clap)
    public void onHandClap(View view) {
        if (!ClickGuard.allow()) return;
        // Only a LiveActivity host can build the message; under any other host the tap does
        // nothing.
        if (activity instanceof LiveActivity) {
            // The clap is a fixed text sent with the same callback as typed comments, so a
            // successful clap is also posted as a comment.
            LiveKit.sendMessage(((LiveActivity) activity).buildTextMessage("@鼓掌@"), messageCallback);
        }
    }

    private void bindViews() {
        // Input options: the send button and emotion panel are on, voice input is off.
        Bundle bundle = new Bundle();
        bundle.putBoolean("INPUT_TYPE_SEND", true);
        bundle.putBoolean("INPUT_TYPE_VOICE", false);
        bundle.putBoolean("INPUT_TYPE_EMOTION", true);

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        inputFragment = (InputFragment) InputFragment.newInstance(InputFragment.class, bundle);

        // Attaches the fragment into fl_input_bar within the transaction begun above, then wires
        // the root view and the send and visibility listeners.
        inputFragment
                .attachToContainer(R.id.fl_input_bar, transaction)
                .setRootView(mRLContent)
                .setSendListener(new InputFragment.SendListener() {
                    @Override
                    public void onSend(String input, final boolean ignoreReply) {
                        // The statistics event needs the title, so it is skipped while liveEntity
                        // is null, but the message is still sent.
                        if (liveEntity != null) {
                            StatisticsUtil.trackEvent(new String[]{"直播-评论",
                                    "ID", liveId, "标题", liveEntity.getTitle()});
                        }
                        // Unlike onHandClap, this cast does not check the host type first.
                        LiveKit.sendMessage(((LiveActivity) activity).buildTextMessage(input), messageCallback);
                        // The input is cleared right after the send call, before its result
                        // arrives; ignoreReply is passed through unchanged.
                        inputFragment.clearInput(ignoreReply);
                    }
                })
                .setVisibilityListener(new InputFragment.VisibilityListener() {
                    @Override
                    public void onVisibilityChanged(boolean visible) {
                        // Opening the input scrolls to the newest item; closing it does not
                        // scroll.
                        if (visible) scrollToBottom(true);
                        // The clap button is swapped with the input only when membership allows
                        // it; otherwise it stays as checkMembership left it.
                        if (liveEntity.hasRight() && liveEntity.isChatEnable()) {
                            mButtonClap.setVisibility(visible ? View.GONE : View.VISIBLE);
                        }
                    }
                });
        inputFragment.setHintText(getString(R.string.live_barrage_hint));
        inputFragment.setMaxLength(getResources().getInteger(R.integer.max_live_barrage_edit));

    }

    /**
     * Shared by claps and typed messages. On success the sent message is forwarded to the comment
     * endpoint; onError does nothing.
     */
    private RongIMClient.ResultCallback<Message> messageCallback = new RongIMClient.ResultCallback<Message>() {
        @Override
        public void onSuccess(Message message) {
            handleMessage(message);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }

        public void handleMessage(Message message) {
            MessageContent content = message.getContent();
            // Only text messages are posted as comments; other content types are dropped.
            if (content instanceof TextMessage) {
                TextMessage textMessage = (TextMessage) content;
                UserInfo userInfo = content.getUserInfo();
                // The sender's id, name and portrait URI from the content's user info become the
                // comment author.
                User user = new User(userInfo.getUserId(), userInfo.getName(), userInfo.getPortraitUri().toString());
                // Carries the chatroom target id, the text, its extra field and the author.
                MessageParamsBean messageParamsBean = new MessageParamsBean(
                        message.getTargetId(),
                        textMessage.getContent(),
                        textMessage.getExtra(),
                        user);
                sendComment(messageParamsBean);
                LogUtil.debug("message:extra="+ textMessage.getExtra() + ";userInfo=" + content.getUserInfo() + ":content=" + textMessage.getContent());

            }
        }
    };

    /**
     * 发布评论
     */
    private void sendComment(MessageParamsBean messageParamsBean) {
        // The bean is sent as a JSON body, the subscription is bound to the fragment lifecycle,
        // and a success is only logged.
        RetrofitFactory.defaultService().sendChatroomComment(RetrofitFactory.toJsonBody(messageParamsBean))
                .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean data) {
                        handleResult(data);
                    }

                    public void handleResult(ObjBean data) {
                        LogUtil.debug("调用发评论接口成功");

                    }

                });
    }


    /**
     * Returns the input fragment's negated result unless it handled the press. If
     * handleBackPressed returns false, this returns true without asking the parent; if it returns
     * true, the parent's handleBackPress decides.
     */
    public boolean onBackPressed() {
        if (inputFragment != null) {
            return !inputFragment.handleBackPressed() || super.handleBackPress();
        }
        return super.handleBackPress();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_action;
    }

    @Override
    public boolean isLiveRoom(int liveRoomMode) {
        // Only mode 1 counts as a live room for this fragment.
        return liveRoomMode == 1;
    }
}
