/*
 * Shows a chat room header from the ChatBean passed under the "chat" extra: its poster image and
 * online count. While the screen is alive, a Timer polls the chat detail every 10 seconds and
 * refreshes the count. The back and share buttons are wired through the generated binding. Sharing
 * builds a one-key share dialog from the bean's share fields. onDestroy logs out of LiveKit and
 * cancels the polling timer.
 */
package cn.zenrerix.lixin.chatroom.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.live.extra.LiveKit;
import cn.zenrerix.lixin.model.ChatBean;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

public class ConversationActivity extends FragmentActivity {
    @BindView(R.id.iv_top)
    ImageView iv_top;
    @BindView(R.id.tv_num)
    TextView tv_num;
    /**
     * This is null when the intent carries no "chat" extra. In that case the header stays empty
     * and no polling starts.
     */
    ChatBean chat;
    /**
     * The timer is created only when chat is present, which is why onDestroy null-checks it.
     */
    Timer onlineTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        ButterKnife.bind(this);
        Serializable serializable = getIntent().getSerializableExtra("chat");
        if (serializable != null) {
            chat = (ChatBean) serializable;
            ImageLoader.load(this, iv_top, chat.getPoster_url());
            showOnlineCount(chat.getOnlines());
        }
        startOnlineRefresh();
    }

    private void showOnlineCount(int onlines) {
        // The count is followed by the fixed suffix, e.g. 25 shows as "25人在线".
        tv_num.setText(onlines + "人在线");
    }

    // Refreshes the online count every 10 seconds
    private void startOnlineRefresh() {
        if (chat == null) return;
        onlineTimer = new Timer();
        // The task runs on the Timer's own thread, first after 10000 ms and then every 10000 ms.
        onlineTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The lookup key is the bean's id, not chatId.
                RxHelper.wrap(RetrofitFactory.defaultService().getChatDetail(chat.getId()))
                        .subscribe(new ApiSubscriber() {
                            @Override
                            public void onNext(Object result) {
                                ObjBean<ChatBean> room = (ObjBean<ChatBean>) result;
                                handleOnlineData(room);
                            }

                            public void handleOnlineData(ObjBean<ChatBean> room) {
                                ChatBean data = room.getData();
                                // Only the displayed count is updated, and the stored chat keeps
                                // its original values.
                                showOnlineCount(data.getOnlines());
                            }
                        });
            }
        }, 10000, 10000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The LiveKit session is logged out every time this screen is destroyed.
        LiveKit.logout();
        if (onlineTimer != null) {
            // Cancelling stops any further polling ticks.
            onlineTimer.cancel();
        }
    }

    @OnClick(R.id.ib_back)
    public void onBack() {
        onBackPressed();
    }

    @OnClick(R.id.ib_share)
    public void onShare() {
        // Sharing needs a chat with a non-empty share URL and title, and otherwise only a failure
        // toast appears.
        if (chat == null || StringUtils.isEmpty(chat.getShare_url()) || StringUtils.isEmpty(chat.getShare_title())) {
            ToastUtil.show("分享失败");
        } else {
            shareContent(chat.getShare_title(),chat.getShare_summary(),chat.getShare_img(),chat.getShare_url());
        }
    }

    public void shareContent(String title, String text, String iconUrl, String url) {
        // Text is also required, so a chat with an empty share_summary gets the "parameters empty"
        // toast instead of a dialog.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(text)) {
            ToastUtil.show("分享参数为空");
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        oks.setTitleUrl(url);
        oks.setSite("示例");
        // A fixed logo image is used when the chat supplies no share image.
        oks.setImageUrl(TextUtils.isEmpty(iconUrl) ? "https://images.app.example/images/logo.png" : iconUrl);
        oks.setUrl(url);
        oks.show(this);
    }
}
