/*
 * Extends the message list into the main live-room view. It receives real-time chat-room messages
 * through a Handler registered with LiveKit, turns each supported message type into a
 * MessageEntity appended to the adapter, and then either scrolls or shows a new-message button. It
 * also listens on EventBus for updated live data and rechecks whether the logged-in user is a
 * member who may enter the room. It handles taps on the courseware card, the new-message button
 * and the enter button. initView registers both listeners and onDestroyView removes them, pairing
 * one registration with one removal per view lifetime.
 */
package cn.zenrerix.lixin.live.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.live.LiveActionEvent;
import cn.zenrerix.lixin.event.live.LiveMessageEvent;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.download.activity.EmailSendActivity;
import cn.zenrerix.lixin.live.activity.LiveActivity;
import cn.zenrerix.lixin.live.activity.MyLiveActivity;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.live.model.DummyMsg;
import cn.zenrerix.lixin.live.model.ImgTextMsg;
import cn.zenrerix.lixin.live.model.JumpImgMsg;
import cn.zenrerix.lixin.live.model.JumpTxtMsg;
import cn.zenrerix.lixin.model.JumpEntity;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.model.MemberEntity;
import cn.zenrerix.lixin.model.MessageEntity;
import cn.zenrerix.lixin.model.MessageExtraEntity;
import cn.zenrerix.lixin.model.MessageUserEntity;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import zhy.com.highlight.HighLight;

/**
 * 描述：直播主内容模块
 */
public class LiveLecturesFragment extends LectureMessageFragment implements Handler.Callback {

    /**
     * Passes LiveKit messages to handleMessage on the looper of the thread that constructed the
     * fragment.
     */
    protected Handler handler=new Handler(this);
    private Button enterButton;
    protected LiveEntity liveEntity;
    private Button lookNewButton;
    private View cardView;
    /**
     * Set by checkMembership to the member entry matching the logged-in user; the enter-button
     * click needs it for the push URL and nickname.
     */
    private MemberEntity currentMember;
    /**
     * Stops a repeated onLayouted call from adding the same highlight a second time.
     */
    private boolean guideShown;
    /**
     * Limits the blink in onListScrollStateChanged to once per fragment instance.
     */
    private boolean lookNewShown;
    private View unlockView;
    private HighLight guideHighlight;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_lectures;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args=getArguments();
        if (args!=null){
            // Stays null when the argument is missing; checkMembership and handleMessage then skip
            // their work until onLiveActionEvent supplies an entity.
            liveEntity= (LiveEntity) args.getSerializable("OBJ");
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Views must be bound before checkMembership, which reads unlockView and enterButton and
        // stops early when the button is absent.
        bindViews();
        checkMembership();
        LiveKit.addEventHandler(handler);
        EventBus.getDefault().register(this);
    }

    private void bindViews() {
        unlockView=rootView.findViewById(R.id.view);
        enterButton= (Button) rootView.findViewById(R.id.button);
        lookNewButton= (Button) rootView.findViewById(R.id.btn_look_new);
        cardView=rootView.findViewById(R.id.card_view);
        // Each view is optional in the layout, so listeners go only on the views found; their
        // clicks reach onClick below.
        if (enterButton!=null){
            enterButton.setOnClickListener(this);
        }
        if (lookNewButton!=null){
            lookNewButton.setOnClickListener(this);
        }
        if (cardView!=null){
            cardView.setOnClickListener(this);
        }

        int viewId=R.id.card_view;
        int layoutId=R.layout.guide_live_ppt;
        showGuide(getActivity(),viewId,layoutId);

    }

    public void showGuide(final Activity activity,final int viewId,final int layoutId){
        // 引导图
        if (PrefsUtil.getBoolean(this.activity, "GUIDE_LIVE_KEY", true)) {
            PrefsUtil.putBoolean(this.activity, "GUIDE_LIVE_KEY", false);
            guideHighlight = new HighLight(activity)
                .anchor(activity.getWindow().getDecorView())
                .intercept(false)
                .enableNext()
                .setOnLayoutCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnLayoutCallback(){
                    @Override
                    public void onLayouted() {
                        // The highlight is added only after layout, so the card has a position. It
                        // passes -90dp and -30dp as offsets for a left-side tip and uses a 15dp
                        // corner radius.
                        if (!guideShown){
                            guideShown=true;
                            int radius=DensityUtil.dpToPx(LiveLecturesFragment.this.activity, 15);
                            zhy.com.highlight.shape.RectLightShape shape = new zhy.com.highlight.shape.RectLightShape(0, 0, 0, radius, radius);
                            int x = DensityUtil.dpToPx(LiveLecturesFragment.this.activity, 90)*-1;
                            int y = DensityUtil.dpToPx(LiveLecturesFragment.this.activity, 30)*-1;
                            guideHighlight.addHighLight(viewId,layoutId,new zhy.com.highlight.position.OnLeftPosCallback(x,y),shape);
                            guideHighlight.show();
                        }
                    }
                })
                .setClickCallback(new zhy.com.highlight.interfaces.HighLightInterface.OnClickCallback() {
                    @Override
                    public void onClick() {
                        // Each tap on the overlay moves the guide on to its next step.
                        guideHighlight.next();

                    }
                });
        }
    }

    public void checkMembership(){
        if (liveEntity==null){
            return;
        }
        // The unlock view is shown when the user already has the right or the live cannot be
        // bought; this method never hides it.
        if (unlockView!=null&&(liveEntity.hasRight()||!liveEntity.canBuy())){
            unlockView.setVisibility(View.VISIBLE);
        }
        if (enterButton==null){
            return;
        }
        // 检查当前用户是否是直播成员
        String currentUserId = LoginManager.getUserId(getActivity());
        List<MemberEntity> members = liveEntity.getMembers();
        if (members!=null&&members.size()>0){
            for (MemberEntity m : members) {
                if (currentUserId.equals(String.valueOf(m.getMemberId()))){
                    currentMember=m;
                    enterButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveActionEvent(LiveActionEvent event){
        liveEntity=event.liveEntity;
        checkMembership();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId()==R.id.card_view){
            StatisticsUtil.onEvent(liveId,liveEntity.getTitle(),"直播-发送课件");
            // Fetches fresh details before deciding, bound to lifecycleProvider through
            // bindLifecycle; only onNext is handled, and it passes the new entity to
            // checkCourseState.
            RetrofitFactory.defaultService().getVodDetail(liveId)
                    .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
                    .subscribe(new ApiSubscriber(){
                        @Override
                        public void onNext(Object o) {
                            ObjBean<LiveEntity> bean= (ObjBean<LiveEntity>) o;
                            liveEntity=bean.getData();
                            checkCourseState();
                        }
                    });

        }else if (v.getId()==R.id.btn_look_new){
            AnimationUtil.blink(v,1000);
            // Blinks the button and jumps to the newest message, whatever atBottom says.
            scrollToBottom(true);
        }else if (v.getId()==R.id.button){  //点击进入直播间
            // Needs both values, so without a matching member the click does nothing. Streaming
            // details come from the member entry and room details from the live entity.
            if (liveEntity!=null && currentMember != null){
                Intent intent= new Intent(activity, MyLiveActivity.class);
                intent.putExtra("ID",String.valueOf(liveEntity.getId()));
                intent.putExtra("TITLE",liveEntity.getTitle());
                intent.putExtra("TYPE",liveEntity.getLive_type());
                intent.putExtra("PUSHRUL",currentMember.getPushUrl());
                intent.putExtra("AUTHOR",currentMember.getNickName());
                intent.putExtra("TIME",liveEntity.getTime());
                startActivity(intent);
            }
        }
    }


    private void checkCourseState() {
        // Decision order: state 1 shows a waiting toast. Otherwise a user without the right is
        // sent to purchase through the hosting LiveActivity. Only a user with the right and
        // hasClass 1 reaches the courseware send screen.
        if (liveEntity.getState() == 1) {
            ToastUtil.show(getString(R.string.tip_live_waiting));

        } else {
            // 是否有权限发课件
            if (!liveEntity.hasRight()){
                ((LiveActivity) activity).onBuyClicked();
            }else {
                if (liveEntity.getHasClass()==1){
                    sendCourse();
                }else {
                    ToastUtil.show("主播暂未上传课件");
                }
            }

        }
    }

    private void sendCourse() {
        openSendCourse();
    }

    /**
     * 直播课件发送
     */
    private void openSendCourse() {
        if (liveEntity!=null){
            // Logs the send action with id and title as key-value pairs.
            StatisticsUtil.onEvent(new String[]{"直播-发送课件","ID",liveId,"标题",liveEntity.getTitle()});
        }
        EmailSendActivity.start(getActivity(), 1, "直播课件发送", liveEntity.getTitle(),
                liveEntity.getImage_url(), 0l, liveId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        LogUtil.debug(logTag+":融云消息对象="+msg.obj.toString()+":消息类型="+msg.what);
        // A send error, or any object other than a chat-room Message, returns false. Every other
        // path returns true, including messages that are skipped or fail.
        if (msg.what == LiveKit.MESSAGE_SEND_ERROR){
            return false;
        }
        if (!(msg.obj instanceof io.rong.imlib.model.Message)){
            return false;
        }
        try {
            io.rong.imlib.model.Message message= (io.rong.imlib.model.Message) msg.obj;
            // Messages from any other chat room, or that arrive before the live entity is known,
            // are consumed without being shown.
            if (liveEntity==null||!message.getTargetId().equals(liveEntity.getChatRoomId())){  //房间id不匹配
                return true;
            }
            MessageContent content=message.getContent();
            // DummyMsg never reaches the list. In a live room, type 1 carries the new click count
            // as its content, which is parsed as an integer and passed to LiveActivity; content
            // that is not a number throws into the catch below.
            if(content instanceof DummyMsg){
                DummyMsg dummyMsg= (DummyMsg) content;
                LogUtil.debug("------------------------------------------------"+dummyMsg.getContent());
                if (!TextUtils.isEmpty(dummyMsg.getExtra())){
                    JSONObject object=new JSONObject(dummyMsg.getExtra());
                    int roomType=object.optInt("room_type");
                    if (isLiveRoom(roomType)){
                        if (dummyMsg.getType()==1){
                            if (activity instanceof  LiveActivity){
                                ((LiveActivity) activity).updateClicks(Integer.parseInt(dummyMsg.getContent()));
                            }
                        }
                    }
                }
                return true;
            }
            UserInfo userInfo=content.getUserInfo();
            // Sender info is read before the type checks, so every displayed type carries the
            // sender's id, name and portrait URI.
            MessageUserEntity userEntity =new MessageUserEntity(userInfo.getUserId(),userInfo.getName(),userInfo.getPortraitUri().toString());
            //文本消息
            if(content instanceof TextMessage){
                TextMessage textMessage= (TextMessage) content;
                // Text messages with an empty extra are dropped. room_type defaults to 0 when
                // absent, which isLiveRoom rejects.
                if (!TextUtils.isEmpty(textMessage.getExtra())){ //附加信息为空的不接收
                    JSONObject object=new JSONObject(textMessage.getExtra());
                    int roomType=object.optInt("room_type");
                    if (isLiveRoom(roomType)){
                        // Plain text fills the content field and the image field stays empty;
                        // objectName records the source message type.
                        MessageEntity entity =new MessageEntity(userEntity,textMessage.getContent(),"");
                        entity.setTime(message.getSentTime());
                        entity.setObjectName("RC:TxtMsg");
                        MessageExtraEntity extraEntity=new MessageExtraEntity();
                        extraEntity.setRoomType(roomType);
                        entity.setExtra(extraEntity);
                        adapter.addItem(entity);
                        onLiveStateChanged(object.optInt("live_state",-1));
                        if (roomType==1){
                            EventBus.getDefault().post(new LiveMessageEvent(entity));
                        }
                    }
                }

            }else if(content instanceof ImageMessage){//图片消息
                ImageMessage imageMessage= (ImageMessage) content;
                if (!TextUtils.isEmpty(imageMessage.getExtra())) {
                    JSONObject object = new JSONObject(imageMessage.getExtra());
                    int roomType = object.optInt("room_type");
                    if (isLiveRoom(roomType)) {
                        // The thumbnail URI fills the content field and the full media URL fills
                        // the image field.
                        MessageEntity entity = new MessageEntity(userEntity, imageMessage.getThumUri().toString(), imageMessage.getMediaUrl().toString());
                        entity.setTime(message.getSentTime());
                        entity.setObjectName("RC:ImgMsg");
                        MessageExtraEntity extraEntity = new MessageExtraEntity();
                        extraEntity.setRoomType(roomType);
                        entity.setExtra(extraEntity);
                        adapter.addItem(entity);
                        onLiveStateChanged(object.optInt("live_state", -1));
                    }
                }

            } else if (content instanceof JumpImgMsg){ // 可跳转的图片消息
                JumpImgMsg jumpMsg = (JumpImgMsg)content;
                if (!TextUtils.isEmpty(jumpMsg.getExtra())) {
                    JSONObject object = new JSONObject(jumpMsg.getExtra());
                    int roomType = object.optInt("room_type");
                    if (isLiveRoom(roomType)) {
                        // Only the image URI and the jump target are kept; the text field is
                        // empty.
                        MessageEntity entity = new MessageEntity(userEntity, "", jumpMsg.getImageUri());
                        entity.setTime(message.getSentTime());
                        entity.setObjectName("FO:JumpImgMsg");
                        MessageExtraEntity extraEntity = new MessageExtraEntity();
                        extraEntity.setRoomType(roomType);
                        entity.setExtra(extraEntity);
                        entity.setJump(jumpMsg.getJump());

                        adapter.addItem(entity);
                        onLiveStateChanged(object.optInt("live_state", -1));
                    }
                }
            } else if (content instanceof JumpTxtMsg){ // 可跳转的文本消息
                JumpTxtMsg jumpMsg = (JumpTxtMsg)content;
                // Unlike the branches above, extra is not checked for emptiness here; an empty or
                // malformed value throws, and the catch drops the message.
                JSONObject object = new JSONObject(jumpMsg.getExtra());
                int roomType = object.optInt("room_type");
                if (isLiveRoom(roomType)) {
                    MessageEntity entity = new MessageEntity(userEntity, jumpMsg.getContent(), "");
                    entity.setTime(message.getSentTime());
                    entity.setObjectName("FO:JumpTxtMsg");
                    // Keywords arrive as a JSON array of objects with word and jump keys, and
                    // entries that are not objects are skipped. For example,
                    // [{"word":"a","jump":"b"}, 5] yields one JumpEntity. Missing keys become
                    // empty strings through optString.
                    JSONArray array = new JSONArray(jumpMsg.getKeywords());
                    List<JumpEntity> keywords = new ArrayList<>();
                    for (int i=0; i<array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);
                        if (obj != null) {
                            keywords.add(new JumpEntity(
                                    obj.optString("word"),
                                    obj.optString("jump")));
                        }
                    }
                    entity.setKeywords(keywords);
                    MessageExtraEntity extraEntity = new MessageExtraEntity();
                    extraEntity.setRoomType(roomType);
                    entity.setExtra(extraEntity);
                    adapter.addItem(entity);
                    onLiveStateChanged(object.optInt("live_state", -1));
                }
            } else if (content instanceof ImgTextMsg){ // 图文混排消息
                ImgTextMsg imgTextMsg = (ImgTextMsg)content;
                JSONObject object = new JSONObject(imgTextMsg.getExtra());
                int roomType = object.optInt("room_type");
                if (isLiveRoom(roomType)) {
                    // Carries text, image and title together, with a jump target set below.
                    MessageEntity entity = new MessageEntity(userEntity, imgTextMsg.getContent(), imgTextMsg.getImageUri());
                    entity.setTime(message.getSentTime());
                    entity.setTitle(imgTextMsg.getTitle());
                    entity.setObjectName("FO:ImgTextMsg");
                    MessageExtraEntity extraEntity = new MessageExtraEntity();
                    extraEntity.setRoomType(roomType);
                    entity.setExtra(extraEntity);
                    entity.setJump(imgTextMsg.getJump());
                    adapter.addItem(entity);
                    onLiveStateChanged(object.optInt("live_state", -1));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    protected void onListScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onListScrollStateChanged(recyclerView, state);
        // Runs after super has recomputed atBottom. When the user reaches the end while the
        // new-message button is visible, the button blinks once.
        if (!lookNewShown&&atBottom && lookNewButton != null && lookNewButton.getVisibility() == View.VISIBLE) { //滑动到底部的时候，新消息提示消失
            lookNewShown = true;
            AnimationUtil.blink(lookNewButton, 1000); //只提示一次
        }
    }

    /**
     * Called after each displayed message. It refreshes the adapter and scrolls to the newest item
     * only if the user was at the bottom. Otherwise it fades in the new-message button when that
     * button is gone. It then passes live_state, -1 when absent, to LiveActivity.
     */
    private void onLiveStateChanged(int liveState) {
        adapter.notifyDataSetChanged();
        scrollToBottom(atBottom);
        if (!atBottom && lookNewButton != null && lookNewButton.getVisibility() == View.GONE) { //不在底部时显示新消息提示
            AnimationUtil.fadeIn(lookNewButton, 500);
        }
        if(activity instanceof LiveActivity){
            ((LiveActivity) activity).refreshLiveStatus(liveState);
        }
    }

    public boolean isLiveRoom(int roomType){
        // Room type 2 marks the live room, the same value LectureMessageFragment uses as its
        // default catalog.
        return roomType==2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registrations made in initView.
        LiveKit.removeEventHandler(handler);
        EventBus.getDefault().unregister(this);
    }

}
