/*
 * Plays a live or recorded broadcast with a two-tab pager, a purchase bar and a chat room
 * attached. onCreate checks login, registers for events, binds views, creates the player and then
 * fetches the detail. The detail response fills liveEntity, updates the bar and player, builds the
 * tabs and starts the IM connection; connectRunnable then registers the user and joinChatRoom
 * fetches and joins the room, whose callback enables chat. liveEntity is the shared state: it is
 * replaced by refreshLiveStatus and changed in place by payment and reservation callbacks, and
 * each change is pushed to the player or posted as LiveActionEvent. onDestroy reports leaving,
 * quits the chat, releases the player and relaunches when onNewIntent asked for it.
 */
package cn.zenrerix.lixin.live.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.event.EmotionSlideEvent;
import cn.zenrerix.lixin.event.input.InputChangeEvent;
import cn.zenrerix.lixin.event.live.LiveActionEvent;
import cn.zenrerix.lixin.event.live.LiveMessageEvent;
import cn.zenrerix.lixin.model.event.LiveStopEvent;
import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.base.AnimatedBaseFragment;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.live.fragment.LiveActionFragment;
import cn.zenrerix.lixin.live.fragment.LiveLecturesFragment;
import cn.zenrerix.lixin.live.player.imp.LiveManagerImp2;
import cn.zenrerix.lixin.live.player.inf.PlayerCallback;
import cn.zenrerix.lixin.live.player.inf.PlayerController;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.ui.view.PagerSlidingTabStrip;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import com.google.gson.internal.LinkedTreeMap;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as the screen itself (content view, intents, finish) and listens to the pager's scroll
 * state through ViewPager.OnPageChangeListener.
 */
public class LiveActivity extends AnimatedBaseFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.tabstrip)
    protected PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.viewPager)
    protected LockedViewPager mViewPager;

    @BindView(R.id.tv_money)
    protected TextView mTVMoney;
    @BindView(R.id.ll_bottom)
    protected LinearLayout mLLBottom;
    @BindView(R.id.ll_click)
    protected LinearLayout mLLClick;

    /**
     * Set only by onNewIntent; onDestroy reads it to relaunch with the new liveId after the
     * current room and player are torn down.
     */
    private boolean restartPending = false;

    /**
     * Null until loadLiveDetail's response arrives; refreshLiveStatus swaps in a fresh copy but
     * carries over the chat flag and room id set by joinCallback.
     */
    private LiveEntity liveEntity;
    private String liveId;
    @BindView(R.id.fl_video_container)
    protected FrameLayout fl_video_container;
    @BindView(R.id.fl_fullscreen)
    protected FrameLayout fl_fullscreen;

    /**
     * Created in onCreate before the detail request and set back to null in onDestroy after
     * release, which is why the event handlers and onStart check it.
     */
    private PlayerController player;
    /**
     * Assigned only when the pager creates its second page, so it is null until then.
     */
    private LiveActionFragment liveFragment; //用于处理返回事件

    /**
     * On success stores the room id LiveKit now holds, enables chat and posts the entity so
     * subscribers see the new chat state; on failure it only logs, leaving chat disabled.
     */
    private RongIMClient.OperationCallback joinCallback = new RongIMClient.OperationCallback() {
        @Override
        public void onSuccess() {
            LogUtil.info("加入聊天室成功");
            liveEntity.setChatEnable(true);
            liveEntity.setChatRoomId(LiveKit.getCurrentRoomId());
            EventBus.getDefault().post(new LiveActionEvent(liveEntity));
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            LogUtil.info("加入聊天室失败：" + errorCode);
        }
    };

    /**
     * Handed to LiveKit.checkTokenAndConnected and run once the IM connection is ready; it sets
     * LiveKit's current user (RongIM id, nick, avatar) before requesting the room, so later
     * messages carry that identity.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            String userId = RongIM.getInstance().getCurrentUserId();
            LogUtil.debug("userId=" + userId, "socket链接成功");
            Uri imageUri = Uri.parse(UserManager.getInstance().getAvatarUrl());
            LiveKit.setCurrentUser(new UserInfo(userId, LoginManager.getUserNick(mContext), imageUri));
            joinChatRoom();
        }
    };

    /**
     * The id travels under the "ID" extra, the same key onCreate and onNewIntent read back.
     */
    public static void start(Context context, String liveId) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("ID", liveId);
        IntentHelper.attach(context, intent);
        context.startActivity(intent);
    }

    /**
     * Does not reload in place: it stores the new id, flags a restart and finishes, so onDestroy
     * leaves the old room, releases the player and launches a fresh instance for the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        this.liveId = intent.getExtras().getString("ID");
        this.restartPending = true;
        finish();
    }

    /**
     * Order matters: views are bound before initPlayer hands the two containers to the player, and
     * the player exists before the detail response calls updateLiveStatus. A logged-out user is
     * sent away before any of this runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveId = getIntent().getStringExtra("ID");
        if (!LoginManager.isLoggedIn(mContext)) {
            finish();
            return;
        }
        EventBusUtils.register(this);
        setContentView(R.layout.activity_live);
        mBinder = ButterKnife.bind(this);
        initCustomTitleBar();
        initViews(savedInstanceState);
        initToolBar();
        initPlayer();
        loadLiveDetail();
    }

    /**
     * The loading overlay shown here stays up until stopLoading fades it after the detail arrives.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mLoading = findViewById(R.id.loading);
        mLoading.setVisibility(View.VISIBLE);
        mLLClick.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Left empty, so the call in loadLiveDetail has no effect; the overlay is already visible from
     * initViews.
     */
    @Override
    public void startLoading() {

    }

    /**
     * Runs on every return to the foreground, so other playback is stopped each time: the shared
     * audio controller and, when present, the app-level play controller through a command code.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AudioPlayController controller = AudioPlayerManager.getInstance().getController();
        // Audio is paused only when the shared controller still holds an item.
        if (controller.getCurrentItem() != null) {
            controller.pause();
        }

        if (MyApplication.getPlayController() != null) {
            MyApplication.getPlayController().sendCommand(32);
        }
    }

    /**
     * Bar rule: hidden when hasRight is true, otherwise shown only if canBuy is true. E.g.
     * hasRight false and canBuy true gives a visible bar; hasRight true hides it whatever canBuy
     * says.
     */
    private void refreshViews() {
        if (liveEntity == null) {
            return;
        }
        mTVMoney.setText(StringUtils.formatPrice(liveEntity.getPrice()));
        if (liveEntity.hasRight()) {
            setBottomVisible(false);
        } else {
            setBottomVisible(liveEntity.canBuy());
        }
        updateLiveStatus();
    }

    /**
     * Must run after liveEntity is set, because TabAdapter copies the entity into each page's
     * arguments.
     */
    private void setupViewPager() {
        TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabStrip.setViewPager(mViewPager);
        mTabStrip.setOnPageChangeListener(this);
    }

    public void setBottomVisible(boolean visible) {
        mLLBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Ignored before the detail loads; otherwise keeps the entity and the player's count equal.
     */
    public void updateClicks(int clicks) {
        if (liveEntity == null) {
            return;
        }
        liveEntity.setClicks(clicks);
        if (player != null) {
            player.setClicks(clicks);
        }
    }

    /**
     * State -1 is ignored and state 3 is written straight into the local entity; any other state
     * refetches the detail and replaces liveEntity with the result.
     */
    public void refreshLiveStatus(int state) {
        if (state == -1) return;
        if (state == 3) {
            if (liveEntity != null) {
                liveEntity.setState(3);
                updateLiveStatus();
            }
            return;
        }
        RetrofitFactory.defaultService().getVodDetail(liveId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleLiveUpdate((ObjBean<LiveEntity>) o);
                    }

                    // The fetched entity has no chat state from the join, so the flag and room id
                    // are copied from the old one before it is replaced; the new entity then goes
                    // to the player and to subscribers.
                    public void handleLiveUpdate(ObjBean<LiveEntity> objBean) {
                        LiveEntity entity = objBean.getData();
                        entity.setChatEnable(liveEntity.isChatEnable());
                        entity.setChatRoomId(liveEntity.getChatRoomId());
                        liveEntity = entity;
                        updateLiveStatus();
                        EventBus.getDefault().post(new LiveActionEvent(liveEntity));
                    }
                });
    }

    @Override
    public void stopLoading() {
        AnimationUtil.fadeOut(mLoading, 500L);
    }

    /**
     * Only the buy row is handled here; every other id is left to the base handling called first.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_click:
                onBuyClicked();
                break;
        }
    }

    /**
     * ClickGuard drops rapid repeat taps. The product is this live item (liveId) under subtitle
     * "vod"; a missing entity or canBuy false only shows a toast.
     */
    public void onBuyClicked() {
        if (liveEntity != null && liveEntity.canBuy()) {
            if (ClickGuard.canClick()) {
                getProductInfo(getProductId(), getPageSubtitle(), null);
            }
        } else {
            ToastUtil.show("你来迟了，商品已无法购买");
        }
    }

    /**
     * A failed request finishes the screen, since nothing can be shown without the entity.
     */
    public void loadLiveDetail() {
        startLoading();
        RetrofitFactory.defaultService().getVodDetail(liveId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleLiveDetail((ObjBean<LiveEntity>) o);
                    }

                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }

                    // Steps: hide the overlay, store the entity, log analytics, update bar and
                    // player, build the tabs, then start the IM connection; the chat join itself
                    // follows later through connectRunnable. Play-time tracking is registered
                    // last, keyed by the entity id.
                    public void handleLiveDetail(ObjBean<LiveEntity> objBean) {
                        stopLoading();
                        liveEntity = objBean.getData();
                        StatisticsUtil.onEvent(new String[]{"直播-详情", "ID", liveId, "标题", liveEntity.getTitle()});
                        refreshViews();
                        setupViewPager();
                        LiveKit.checkTokenAndConnected(connectRunnable);
                        LiveManagerImp2.setPlayTrackInfo(new PlayTimeTrackInfo(
                                liveEntity.getTitle(), liveEntity.getTitle(),
                                4,
                                liveEntity.getId(), liveEntity.getId(), 10000L));
                    }
                });
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom() {
        // The room id is read from the "room_id" entry of the response map; an empty id shows an
        // error toast instead of joining.
        RetrofitFactory.defaultService().getLiveChatroom(liveId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleChatRoom((ObjBean) o);
                    }

                    public void handleChatRoom(ObjBean objBean) {
                        LinkedTreeMap map = (LinkedTreeMap) objBean.getData();
                        String chatRoomId = map.get("room_id").toString();
                        LogUtil.debug(TAG, "chatRoomId=" + chatRoomId);
                        if (!TextUtils.isEmpty(chatRoomId)) {
                            LiveKit.joinChatRoom(chatRoomId, -1, joinCallback);
                        } else {
                            ToastUtil.showError("获取聊天室id失败");
                        }
                    }
                });
    }

    /**
     * Tells the server the viewer left; unlike the other requests it is wrapped by RxHelper rather
     * than bound to mLifecycleProvider, its error handler is disabled so a failure shows nothing,
     * and the result is ignored.
     */
    private void sendLiveEnd() {
        RxHelper.wrap(RetrofitFactory.defaultService().leaveVod(liveId))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((ObjBean) o);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        errorHandler.setEnabled(false);
                    }

                    public void handleResult(ObjBean objBean) {
                    }
                });
    }

    /**
     * Either outcome is only logged.
     */
    private void leaveChatRoom() {
        LiveKit.quitChatRoom(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info("退出聊天室成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.info("退出聊天室失败");
            }
        });
    }


    @Override
    public String getPageSubtitle() {
        return "vod";
    }

    public String getProductId() {
        return liveId;
    }

    /**
     * Grants ownership and viewing rights on the local entity instead of refetching, then
     * refreshes the bar and player and posts the entity to subscribers.
     */
    @Override
    public void paySucceed(PayRequestBean bean) {
        super.paySucceed(bean);
        ToastUtil.show("购买成功");
        liveEntity.setOwn(1);
        liveEntity.setCanLook(1);
        refreshViews();
        EventBus.getDefault().post(new LiveActionEvent(liveEntity));
    }

    /**
     * Attaches the sender's id, nick and avatar so receivers can show who wrote it, plus a JSON
     * extra with room_type 1 and is_skip 0; if building the JSON throws, the message is still
     * returned without the extra.
     */
    public TextMessage buildTextMessage(String message) {
        //构造消息内容，传入要发送的文本
        TextMessage text = TextMessage.obtain(message);
        String id = LoginManager.getUserId(this);
        String nikeName = LoginManager.getUserNick(this);
        String portraitUri = UserManager.getInstance().getAvatarUrl();
        Uri imageUri = Uri.parse(portraitUri);
        //设置自己的id和昵称
        UserInfo userInfo = new UserInfo(id, nikeName, imageUri);
        text.setUserInfo(userInfo);
        try {
            JSONObject json = new JSONObject();
            json.put("room_type", 1);
            json.put("is_skip", 0);
            text.setExtra(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            shareLive();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing before the detail loads; an empty share summary is replaced by one built from
     * the author.
     */
    public void shareLive() {
        if (liveEntity != null) {
            String url = liveEntity.getShare_url();
            String title = liveEntity.getShare_title();
            String summary = liveEntity.getShare_summary();
            if (StringUtils.isEmpty(summary)) {
                summary = "主讲人：" + liveEntity.getAuthor();
            }
            shareMessage(title, summary, liveEntity.getImage_url(), url, null);
            StatisticsUtil.onEvent(new String[]{"直播-分享", "ID", liveId, "标题", liveEntity.getTitle()});
        }
    }

    /**
     * Back goes first to the player, then to the interaction page, and closes the screen only if
     * neither consumes it.
     */
    @Override
    public void onBackPressed() {
        if (player.handleBackPressed()) return;
        if (liveFragment != null && liveFragment.onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * The leave report and chat quit run on every destroy, including the finish started by
     * onNewIntent; the relaunch uses the application context because this instance is going away.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendLiveEnd();
        leaveChatRoom();
        if (player != null) {
            player.release();
            player = null;
        }
        EventBusUtils.unregister(this);
        if (restartPending) {
            start(MyApplication.getContext(), liveId);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Fires on every scroll-state change (dragging, settling, idle), so one swipe can post several
     * "OVER" events.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        EventBus.getDefault().post(new InputChangeEvent("OVER"));
    }

    public void sendChatMessage(String inputText) {
        LiveKit.sendMessage(buildTextMessage(inputText));
    }

    /**
     * The callback lets the player drive this screen: hide the buy bar, send chat, ask whether
     * chat is on, go back, share and record reservations.
     */
    private void initPlayer() {
        player = new LiveManagerImp2();
        player.init(mContext, fl_video_container, fl_fullscreen);
        player.setCallback(new PlayerCallback() {
            @Override
            public void hideBottom() {
                setBottomVisible(false);
            }

            @Override
            public void sendMessage(String data) {
                sendChatMessage(data);
            }

            // False until the detail has loaded and joinCallback has switched chat on.
            @Override
            public boolean isChatEnabled() {
                return liveEntity != null && liveEntity.isChatEnable();
            }

            @Override
            public void back() {
                onBackPressed();
            }

            @Override
            public void share() {
                shareLive();
            }

            // Adjusts the local reservation count by one instead of refetching; e.g. a count of 10
            // becomes 11 on reserve and 9 on cancel.
            @Override
            public void onOrderChanged(boolean ordered) {
                StatisticsUtil.onEvent(new String[]{"直播-预约", "ID", liveId, "标题", liveEntity.getTitle()});
                liveEntity.setIs_ordered(ordered ? 1 : 0);
                int count = liveEntity.getOrderCount();
                if (ordered) {
                    count++;
                } else {
                    count--;
                }
                liveEntity.setOrdered_count(count);
            }
        });
    }

    /**
     * Hands the whole entity to the player; every caller checks or sets liveEntity first.
     */
    private void updateLiveStatus() {
        LogUtil.info("updateLiveStatus-" + liveEntity.getState());
        player.setLiveEntity(liveEntity);
    }

    /**
     * Only plain text becomes on-video barrage: pap and emoji messages are dropped. isMine is true
     * when the sender's uid equals the logged-in user id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBarrage(LiveMessageEvent event) {
        if (player == null || event == null) {
            return;
        }
        MessageEntity message = event.getMessage();
        if (message == null) return;
        if (message.isPap() || message.isEmoji()){
            return;
        }

        boolean isMine = TextUtils.equals(LoginManager.getUserId(this), message.getUser().getUid());
        player.sendBarrage(message.getContent(), isMine);
    }

    /**
     * Copies the event's scroll flag to the pager, so tab swiping can be locked while the emotion
     * panel handles gestures.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmotionSlideEvent(EmotionSlideEvent event) {
        mViewPager.setCanScroll(event.isScrollEnabled());
    }

    /**
     * pause true pauses the player; false resumes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stopLive(LiveStopEvent event) {
        if (event == null || player == null) return;
        if (event.pause) {
            player.pause();
        } else {
            player.resume();
        }
    }

    /**
     * Resumes playback each time the screen becomes visible; the player already exists by the
     * first onStart because onCreate built it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (player != null) {
            player.resume();
        }
    }

    /**
     * Two fixed pages: position 0 is the lectures page and any other position the interaction
     * page. Each receives the id, a catalog number and the entity as it was when created;
     * FragmentPagerAdapter keeps the fragments it creates, so later entity changes are not in
     * these arguments and are posted as LiveActionEvent instead.
     */
    private class TabAdapter extends FragmentPagerAdapter {

        private TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return 2;
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            return position == 0 ? "主讲" : "互动";
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment2 f;
            switch (position) {
                case 0:
                    f = new LiveLecturesFragment();
                    Bundle data = new Bundle();
                    data.putInt("BUNDLE_KEY_CATALOG", 2);
                    data.putString("ID", liveId);
                    data.putSerializable("OBJ", liveEntity);
                    f.setArguments(data);
                    break;
                default:
                    // Kept in liveFragment so onBackPressed can offer back to this page.
                    liveFragment = new LiveActionFragment();
                    Bundle liveData = new Bundle();
                    liveData.putInt("BUNDLE_KEY_CATALOG", 1);
                    liveData.putString("ID", liveId);
                    liveData.putSerializable("OBJ", liveEntity);
                    liveFragment.setArguments(liveData);
                    f = liveFragment;
                    break;
            }
            return f;
        }
    }
}
