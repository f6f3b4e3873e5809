/*
 * Shows one subscription item, either video or audio, together with its category. onCreate reads
 * the ids and an optional entity from the intent. loadDetail then zips two API calls that fill the
 * subscription and category fields before bindDetailViews builds the header, web body, footer
 * buttons and either an audio card or a video player. Download state for the item's media URL
 * comes from FileDownloader callbacks and stored DownloadManager records, filtered by URL and
 * shown through updateDownloadProgress. Buy, scan-to-subscribe, favorite, comment and share
 * actions run from one click handler. Many methods read the shared subscription and category
 * fields, and onNewIntent clears the download state before reloading through the same path.
 */
package cn.zenrerix.lixin.live.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.glide.ssl.SslHttpClient;
import cn.zenrerix.lixin.common.manager.AudioListFactory;
import cn.zenrerix.lixin.common.manager.ConfigManager;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.media.player.MediaController;
import cn.zenrerix.lixin.common.media.player.OnFullscreenClickListener;
import cn.zenrerix.lixin.common.media.player.imp.VideoPlayer;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.course.activity.PurchaseSucceedActivity;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.activity.MyDownloadActivity;
import cn.zenrerix.lixin.download.bean.SubscriptionDownload;
import cn.zenrerix.lixin.download.view.MineProgressCircleView;
import cn.zenrerix.lixin.event.collect.CollectEvent;
import cn.zenrerix.lixin.event.subscribe.SubscriptionChangedEvent;
import cn.zenrerix.lixin.event.subscribe.TrackEvent;
import cn.zenrerix.lixin.event.common.CommentRefreshEvent;
import cn.zenrerix.lixin.event.login.LoginStateEvent;
import cn.zenrerix.lixin.home.activity.WebViewActivity;
import cn.zenrerix.lixin.mine.activity.TheTextShareActivity;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.model.ShareInfBean;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.study.record.StudyRecorder;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.subscription.activity.SubscribedActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.ui.view.CustomActionWebView;
import cn.zenrerix.lixin.ui.view.FoNestedScrollView;
import cn.zenrerix.lixin.ui.view.StringPairCallback;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.ScreenUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.ShareUtil;
import cn.zenrerix.lixin.util.TimeFormatUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.UrlSigner;
import cn.zenrerix.lixin.util.FontSizePopup;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.zxing.android.CaptureActivity;

import com.bumptech.glide.Glide;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * Implements both FileDownloader listener interfaces, so this one activity instance receives file
 * change and status events for every download; each handler compares the event's URL with this
 * item's media URL before acting.
 */
public class VideoNewsActivity extends BaseActivity3 implements OnDownloadFileChangeListener, OnFileDownloadStatusListener {
    @BindView(R.id.mine_progress)
    MineProgressCircleView mine_progress;//下载进度
    @BindView(R.id.mine_toast_layout)
    LinearLayout mine_toast_layout;

    @BindView(R.id.del_bt_1)
    ImageView del_bt_1;
    @BindView(R.id.del_bt_2)
    ImageView del_bt_2;
    @BindView(R.id.del_bt_3)
    ImageView del_bt_3;
    @BindView(R.id.tv_down_state)
    TextView tv_down_state;


    @BindView(R.id.webview)
    CustomActionWebView webView;
    @BindView(R.id.ll_detail_footer)
    LinearLayout ll_detail_footer;
    @BindView(R.id.text2)
    TextView text2;
    @BindView(R.id.del_num)
    TextView commentNum;
    @BindView(R.id.fl_buy)
    FrameLayout mFLBuy;
    @BindView(R.id.tv_buy)
    TextView mTVBuy;


    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_comment)
    LinearLayout ll_comment;
    @BindView(R.id.ll_down)
    LinearLayout ll_down;
    @BindView(R.id.ll_size)
    LinearLayout ll_size;

    @BindView(R.id.ll_share)
    LinearLayout ll_share;
    @BindView(R.id.scrollView)
    FoNestedScrollView scrollView;
    @BindView(R.id.rl_container)
    RelativeLayout rl_container;
    @BindView(R.id.fullscreen_container)
    FrameLayout fullscreen_container;
    @BindView(R.id.time)
    TextView tvTime;
    @BindView(R.id.author)
    TextView tvAuthor;
    @BindView(R.id.title)
    TextView tvTitle;


    /**
     * True while the player view sits in fullscreen_container; only onVideoFullscreenToggle flips
     * it, and onBackPressed reads it to leave fullscreen before leaving the page.
     */
    boolean fullscreen;


    private CategoryEntity category;

    private SubscriptionEntity subscription;
    /**
     * Both records are set by checkOwnedDownloads from stored records for the media URL;
     * startDownload refuses a new download while ownDownload is set and offers to link
     * otherDownload instead.
     */
    private SubscriptionDownload ownDownload;  //本人的下载
    private SubscriptionDownload otherDownload;//其他人的下载
    /**
     * Byte size from fetchFileLength; zero or less means unknown, which makes the download click
     * and the storage-permission result fetch it before downloading. It is written on the OkHttp
     * callback thread.
     */
    long fileLength;
    /**
     * Set by checkOwnedDownloads to the finished file's path, or to the media URL when this user
     * has no record; setupVideoPlayer prefers it over the stream URL when it is not empty.
     */
    String localPath; // playback source: local file path or media url
    /**
     * Read from the intent in readIntentExtras and onNewIntent, where a digits-only string extra
     * replaces the int extra.
     */
    int subscriptionId;
    int categoryId;
    ShareInfBean shareInfo;
    /**
     * The controller and view are replaced together in setupVideoPlayer, and the controller
     * receives this activity's lifecycle callbacks.
     */
    private MediaController playerController;
    private View playerView;
    private VideoPlayer videoPlayer;
    AudioHolder audioHolder;

    /**
     * Passes only ids, so all detail data comes from loadDetail's network calls.
     */
    public static void startWithCategory(Context context, int id, int categoryId) {
        Intent intent = new Intent(context, VideoNewsActivity.class);
        intent.putExtra("", id);
        intent.putExtra("categoryId", categoryId);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    /**
     * Also passes the entity as a Serializable extra, which readIntentExtras casts into
     * subscription before the network result replaces it. A null item starts nothing.
     */
    public static void startWithEntity(Context context, SubscriptionEntity item, int categoryId) {
        if (item == null) return;
        Intent intent = new Intent(context, VideoNewsActivity.class);
        intent.putExtra("", item.getId());
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("entity", item);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    /**
     * readIntentExtras must run before loadDetail, because both API calls are built from
     * subscriptionId and categoryId. setupListeners registers the listeners that releaseResources
     * removes in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatisticsUtil.onEvent("");

        setTitle("");
        readIntentExtras();
        setupListeners();
        loadDetail();
    }


    /**
     * Sends nothing for an empty event id or before both records are loaded, so calls made before
     * loading finishes are dropped instead of failing.
     */
    private void trackEvent(String eventId) {
        if (TextUtils.isEmpty(eventId) || subscription == null || category == null) {
            return;
        }
        StatisticsUtil.onEventValues(eventId, "", String.valueOf(categoryId), "", category.getName(),
                "", String.valueOf(subscriptionId), "", subscription.getTitle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_news_video;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.activity_news_video_v2;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // the super implementation is only called from updateWindowFocus()
    }

    private void updateWindowFocus() {
        // Reports focus as gained only for an audio item and as lost for video or when nothing is
        // loaded; bindDetailViews calls this once per load.
        super.onWindowFocusChanged(subscription != null && subscription.isAudio());
    }

    private void setupListeners() {
        // The buy bar hides while the page scrolls and comes back when scrolling stops, and only
        // while canBuy() holds.
        scrollView.setOnFoScrollChangeListener(new FoNestedScrollView.OnFoScrollChangeListener() {
            @Override
            public void onScrollChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (!canBuy()) {
                    return;
                }
                // Scroll events arrive repeatedly, so the visibility and animating checks keep the
                // hide from restarting on each one.
                if (mFLBuy.getVisibility() == View.VISIBLE && !animating) {
                    hideWithAnimation(mFLBuy, animatorListener);
                }
            }

            @Override
            public void onScrollStop(NestedScrollView view) {
                if (!canBuy()) {
                    return;
                }
                if (mFLBuy.getVisibility() != View.VISIBLE) {
                    showWithAnimation(mFLBuy, null);
                }
            }
        });
        // Callbacks arrive for all downloads in the app, which is why each handler below checks
        // the URL.
        FileDownloader.registerDownloadStatusListener(this);
        FileDownloader.registerDownloadFileChangeListener(this);
        registerEventBus();
    }

    /**
     * Runs after a login change. It refetches both records through zip and only refreshes the buy
     * button, because ownership can differ for the new user. Errors fall to the subscriber's
     * default handling.
     */
    private void loadSubscriptionAndConfig() {
        Observable.zip(RetrofitFactory.defaultService().getSubscriptionContent(subscriptionId),
                RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(categoryId)),
                new Func2<ObjBean<SubscriptionEntity>, ObjBean<CategoryEntity>, Boolean>() {
                    @Override
                    public Boolean call(ObjBean<SubscriptionEntity> response1, ObjBean<CategoryEntity> response2) {
                        subscription = response1.getData();
                        category = response2.getData();
                        return true;
                    }
                })
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        updateBuyButton();
                    }
                });
    }

    /**
     * zip emits only after both calls respond. The combiner stores both records and records the
     * category visit, then onNext binds the views. An error in either call closes the activity.
     */
    private void loadDetail() {
        Observable.zip(RetrofitFactory.defaultService().getSubscriptionContent(subscriptionId),
                RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(categoryId)),
                new Func2<ObjBean<SubscriptionEntity>, ObjBean<CategoryEntity>, Boolean>() {
                    @Override
                    public Boolean call(ObjBean<SubscriptionEntity> response1, ObjBean<CategoryEntity> response2) {
                        // Set inside the combiner, before onNext runs, so bindDetailViews already
                        // sees both fields.
                        subscription = response1.getData();
                        category = response2.getData();
                        StudyRecorder.record(mContext, categoryId);
                        return true;
                    }
                })
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<Boolean>() {
                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        StatisticsUtil.onEventValues("", "", String.valueOf(subscription.getId()),
                                "", subscription.getTitle());
                        bindDetailViews();
                    }
                });
    }

    /**
     * Refetches only the content record after a comment change so the badge shows the new count;
     * the category record is left as it was.
     */
    private void refreshSubscription() {
        RetrofitFactory.defaultService().getSubscriptionContent(subscriptionId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean<SubscriptionEntity>>() {
                    @Override
                    public void onNext(ObjBean<SubscriptionEntity> response) {
                        subscription = response.getData();
                        updateCommentCount();
                    }
                });
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginStateEvent event) {
        // Both records are reloaded because ownership and the buy bar can change with the
        // signed-in user.
        loadSubscriptionAndConfig();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void trackFromEvent(TrackEvent event) {
    }

    /**
     * 更新评论数量
     */
    private void updateCommentCount() {
        // Nothing is shown until the detail is loaded.
        if (subscription == null) return;

        int count = subscription.getComments();
        // A zero count hides the badge instead of showing 0.
        commentNum.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        commentNum.setText(formatCount(count));
    }

    /**
     * Counts above 1000 use integer division by 1000 and are joined into text: 2750 gives 2. The
     * value 1000 itself is not above the limit and is shown in full.
     */
    private String formatCount(int count) {
        if (count > 1000) {
            return "" + count / 1000 + "";
        }
        return "" + count;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent instead of the one that
        // created the activity.
        setIntent(intent);
        subscriptionId = intent.getIntExtra("", 0);
        categoryId = intent.getIntExtra("categoryId", 0);
        String id = intent.getStringExtra("");
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            subscriptionId = Integer.parseInt(id);
        }
        // The new item starts with none of the old item's download state.
        localPath = null;
        ownDownload = null;
        otherDownload = null;
        fileLength = 0;
        // Resets the progress view and sets downloadState back to idle, so the next download click
        // for the new item starts from the permission and size checks.
        updateDownloadProgress(stateIdle, 0, 0);

        // The reload goes through bindDetailViews again, which rebuilds the player and rereads the
        // download records.
        loadDetail();
    }

    @Override
    public View getContentView() {
        return scrollView;
    }


    //下载逻辑
    int downloadState; //默认状态0 下载中1 暂停中2 下载完成3 下载失败4
    private final int stateAll = 0;
    private final int stateWifi = 1;
    /**
     * These values are shared by downloadState and mine_progress.setState. stateCompleted is set
     * from a stored record, stateDone from the completion callback, and both show the completed
     * look.
     */
    final int stateIdle = 0;
    final int stateDownloading = 1;
    final int statePaused = 2;
    final int stateCompleted = 3;
    final int stateFailed = 4;
    final int stateDone = 5;

    private void refreshDownloadState() {
        // Called from the audio listener's onPlayStart.
        expandPlayer();
        attachScrollListener();
    }

    /*下载第一步         预加载文件大小*/
    private void fetchFileLength(final String url, final boolean continueDownload) {
        // An empty URL shows a toast and sends no request.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show("");
            return;
        }
        Request request = new Request.Builder().url(url).build();
        Call call = SslHttpClient.getClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp reports -1 when the server sends no length; only the continuing path
                // clamps that to 0, while a prefetch keeps -1, which still counts as unknown.
                fileLength = response.body().contentLength();
                if (continueDownload) {
                    if (fileLength < 0) {
                        fileLength = 0;
                    }
                    handler.sendEmptyMessage(0);
                }

            }
        });
    }

    /**
     * Brings fetchFileLength results back to the thread that created this activity. Message 0 runs
     * the network check and either asks about mobile data or starts the download. Message 1 logs a
     * failed size request for owned items; fileLength keeps its previous value.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://第一步，准备工作
                    // Same branch as in handleDownloadClick and onRequestPermissionsResult: with
                    // no network a toast is shown, mobile data asks first, and Wi‑Fi downloads at
                    // once.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        if (!NetworkUtils.isWifiConnected(mContext)) {
                            confirmMobileDownload();
                        } else {
                            startDownload();
                        }
                    } else {
                        ToastUtil.show("当前网络不可用，请检查网络设置");
                    }
                    break;

                case 1:
                    if (subscription.hasOwned()) {
                        LogUtil.error("获取文件大小失败");
                    }
                    break;
            }
        }
    };

    //分享
    public void share() {
        // Prefers the share info the web page supplied through the WebView; without it, the share
        // is built from the subscription's own title, summary, image and URL.
        if (subscription == null) return;

        shareInfo = webView.getShareInfBean();
        if (shareInfo != null) {
            ShareUtil.share(mContext, shareInfo);
        } else {
            String url = subscription
                    .getShareUrl();
            String image = subscription.getImageUrl();
            String title = subscription.getShareTitle();
            String summary = subscription.getShareSummary();
            shareMessage(title, summary, image, url, null);
        }
    }

    //刷新收藏状态
    private void refreshFavoriteState() {
        // The favorite button's selected state mirrors subscription.isFavorited(); onPause also
        // reruns this.
        if (subscription == null) {
            return;
        }
        final boolean isFavorited = subscription.isFavorited();
        del_bt_2.setSelected(isFavorited);
    }

    //收藏或取消收藏
    private void setFavorite(final boolean checked) {
        // The local flag changes only after the server accepts the request, so a failed request
        // leaves the button as it was. The second argument is 1 to add a favorite and 0 to remove
        // it.
        RetrofitFactory.defaultService().collectSubscription(String.valueOf(subscriptionId), checked ? 1 : 0)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<APIBean>() {
                    @Override
                    public void onNext(APIBean response) {
                        subscription.setFavorited(checked);
                        refreshFavoriteState();
                        EventBus.getDefault().post(new CollectEvent(31));
                    }
                });
    }

    /**
     * Asks before downloading on a connection other than Wi‑Fi; only the positive button
     * downloads, and the negative one just closes the dialog.
     */
    private void confirmMobileDownload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);// 创建
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle("");
        builder.setMessage("当前网络非wifi，是否继续下载？");
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startDownload();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("", null);
        builder.show();
    }


    /**
     * Acts on the current downloadState. Idle runs the permission, size and network checks.
     * Downloading pauses. Paused or failed resumes. The finished states only point to the download
     * list.
     */
    private void handleDownloadClick() {
        if (subscription == null) {
            return;
        }

        String link = subscription.getMidiaUrl();
        switch (downloadState) {
            case stateIdle:
                // Without storage permission the request uses code 123, and
                // onRequestPermissionsResult continues the same flow once permission is granted.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // With the size unknown, it is fetched first and the handler continues; with
                    // the size known, the flow goes straight to the network check.
                    if (fileLength <= 0) {
                        fetchFileLength(link, true);
                    } else {//第二步
                        if (NetworkUtils.isNetworkAvailable(mContext)) {
                            if (!NetworkUtils.isWifiConnected(mContext)) {
                                confirmMobileDownload();
                            } else {
                                startDownload();
                            }
                        } else {
                            ToastUtil.show("当前网络不可用，请检查网络设置");
                        }
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
                break;
            case stateDownloading:
                // The click itself does not change downloadState; the status callbacks that follow
                // update it and the progress view.
                DownloadManager.getInstance().pause(link);
                break;
            case statePaused:
            case stateFailed:
                DownloadManager.getInstance().resume(link);
                break;

            // Both finished states only show a hint that points to the download list in the study
            // center.
            case stateCompleted:
                ToastUtil.show("请在学习中心-" + "我的下载查看");
                break;
            case stateDone:
                ToastUtil.show("请在学习中心-" + "我的下载查看");
                break;
        }
    }


    private String getMediaUrl() {
        // Null until the subscription is loaded, so the download callbacks ignore all events until
        // then.
        if (subscription == null) {
            return null;
        }
        return subscription.getMidiaUrl();
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo fileInfo) {
    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo fileInfo, OnDownloadFileChangeListener.Type type) {

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo fileInfo) {
        //下载取消
        if (getMediaUrl() == null || !getMediaUrl().equals(fileInfo.getUrl())) {
            return;
        }
        // Rereads the stored records so that ownDownload and otherDownload follow the deletion.
        checkOwnedDownloads();
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        // The waiting, preparing, prepared and downloading callbacks all show the downloading
        // state with the bytes reported so far.
        updateDownloadProgress(stateDownloading, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        updateDownloadProgress(stateDownloading, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        updateDownloadProgress(stateDownloading, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, float downloadSpeed, long remainingTime) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        updateDownloadProgress(stateDownloading, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        // Paused keeps the last percent, computed from the reported sizes.
        updateDownloadProgress(statePaused, downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }

        checkOwnedDownloads();// download done, pick up the local file
        // Runs after checkOwnedDownloads, so stateDone replaces any stateCompleted that the record
        // may have set.
        updateDownloadProgress(stateDone, 0, 0);
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
            OnFileDownloadStatusListener.FileDownloadStatusFailReason failReason) {
        // The failure callback can carry null file info, so it is checked before its URL is
        // compared.
        if (downloadFileInfo == null) {
            return;
        }
        if (getMediaUrl() == null || !getMediaUrl().equals(downloadFileInfo.getUrl())) {
            return;
        }
        updateDownloadProgress(stateFailed, 0, 0);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_share://分享
                share();
                trackEvent("");
                StatisticsUtil.onEvent("");
                break;
            case R.id.ll_size://字体变化
                if (ClickGuard.canClick()) {
                    trackEvent("");
                    FontSizePopup.showFontSizePopup(this, webView);
                }
                break;
            case R.id.ll_down:
                if (LoginManager.checkLogin(mContext)) {
                    //下载
                    handleDownloadClick();
                }
                break;
            case R.id.ll_comment:  //跳转评论页面
                if (LoginManager.checkLogin(mContext)) {
                    trackEvent("");
                    if (ClickGuard.canClick()) {
                        CommentActivity.start(mContext, String.valueOf(subscriptionId), 2, subscription.getCommentUrl());
                    }
                }
                break;
            case R.id.ll_collect://收藏
                if (LoginManager.checkLogin(mContext)) {
                    //收藏或取消收藏
                    setFavorite(!subscription.isFavorited());
                    trackEvent("");
                    StatisticsUtil.onEvent("");
                }
                break;
            case R.id.fl_buy:
                if (LoginManager.checkLogin(mContext)) {
                    if (ClickGuard.canClick()) {
                        if (subscription != null) {
                            StatisticsUtil.onEventValues("", "", String.valueOf(subscriptionId), "", subscription.getTitle());
                        }
                        // Paid categories go to purchase: priced ones fetch product info first,
                        // and free ones are bought directly at price 0. Other categories subscribe
                        // by scanning a code, which needs the camera permission; that request uses
                        // code 1 and is answered in onRequestPermissionsResult.
                        if (isPayCategory()) {
                            //购买
                            if (category.getPrice() > 0) {
                                getProductInfo(getProductId(), getProductType(), null);
                            } else {
                                buyProduct(getProductId(), getProductType(), 0);
                            }
                        } else {
                            //订阅
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent(mContext, CaptureActivity.class);
                                // Request code 1001 is matched in onActivityResult to read the
                                // scanned text.
                                startActivityForResult(intent, 1001);
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data is used, and its text passes through UrlSigner
        // before handling.
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            String newLink = UrlSigner.passThrough(result);
            handleScanResult(newLink);
        }
    }

    private void handleScanResult(final String link) {
        // Text that does not start with http is rejected with a toast. A link that contains key=
        // is treated as an exchange code and needs confirmation; any other http link opens in the
        // in-app web view.
        if (TextUtils.isEmpty(link) || !link.startsWith("http")) {
            ToastUtil.show("");
            return;
        }

        if (link.contains("key=")) {
            DialogUtil.showConfirm(this, "", "您确定要兑换吗？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exchangeCode(link);
                }
            });
        } else {
            WebViewActivity.start(this, link);
        }
    }

    private void exchangeCode(String code) {
        // The whole scanned link is sent as the code. On success the subscription change is
        // announced, the subscribed category opens, and this page closes.
        RetrofitFactory.defaultService().exchangeQrcode(code)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber<ObjBean>() {
                    @Override
                    public void onNext(ObjBean response) {
                        ToastUtil.show(getString(R.string.qrcode_exchange_succeed));
                        EventBus.getDefault().post(new SubscriptionChangedEvent());
                        SubscribedActivity.start(mContext, category.getId());
                        onBackPressed();
                    }
                });
    }

    public String getProductId() {
        // Empty while the category is not loaded.
        return category != null ? String.valueOf(category.getId()) : "";
    }

    public String getProductType() {
        return "sub";
    }

    public boolean canBuy() {
        // False until the subscription is loaded.
        return subscription != null && subscription.canBuy();
    }

    public boolean isPayCategory() {
        // A pay_type of 1 selects the purchase path; any other value, or a missing category,
        // selects scan-to-subscribe.
        return category != null && category.getPay_type() == 1;
    }

    @Override
    public void paySucceed(PayRequestBean payRequestBean) {
        super.paySucceed(payRequestBean);
        ToastUtil.show("");
        EventBus.getDefault().post(new SubscriptionChangedEvent());
        category.setOwn(1);
        subscription.setOwn(1);
        mFLBuy.setVisibility(canBuy() ? View.VISIBLE : View.GONE);
        if (category.getPrice() > 0) {
            PurchaseSucceedActivity.start3(mContext, category.getId(), 1, "", true);
            finish();
        }
    }

    @Override
    public void payFailed() {
        super.payFailed();
    }

    /**
     * The only place that sets downloadState and the progress view. Progress is downloaded divided
     * by fileSize as a whole percent: 3 MB of 12 MB gives 25. When downloaded exceeds fileSize,
     * the state is set but the percent is left unchanged. With both values zero the float division
     * gives NaN, and the int cast turns that into 0.
     */
    private void updateDownloadProgress(int state, long fileSize, long downloaded) {
        // Returns before the views are bound, and in that case downloadState is not updated
        // either.
        if (mine_progress == null) {
            return;
        }
        String text = "";
        downloadState = state;
        switch (downloadState) {
            case stateIdle:
                mine_progress.setState(stateIdle);
                text = "";
                break;
            case stateDownloading:
                mine_progress.setState(stateDownloading);
                text = "";
                if (downloaded > fileSize) {
                    break;
                }
                int position = (int) ((downloaded * 1f / fileSize) * 100);
                LogUtil.debug("123", "dialog_progress=" + downloaded + ",progressMax=" + fileSize + ",position=" + position);
                mine_progress.setProgress(position);
                break;
            case statePaused:
                mine_progress.setState(statePaused);
                text = "";
                if (downloaded > fileSize) {
                    break;
                }
                mine_progress.setProgress((int) ((downloaded * 1f / fileSize) * 100));
                break;
            case stateCompleted:
                mine_progress.setState(stateCompleted);
                text = "";
                break;
            case stateFailed:
                // A failure shows the idle look, while downloadState keeps stateFailed so the next
                // click resumes instead of starting over.
                mine_progress.setState(stateIdle);
                text = "";
                break;
            case stateDone:
                mine_progress.setState(stateCompleted);
                text = "";
                break;
            default:
                mine_progress.setState(stateIdle);
                text = "";
                break;
        }
        tv_down_state.setText(text);
    }


    /**
     * Offers to take over a file that another user downloaded on this device. On confirm, the
     * record is bound to the current user, the records are read again, and the URL is announced as
     * updated.
     */
    private void confirmLinkLocalDownload() {

        DialogUtil.showSimpleConfirm(this, "本地已有下载文件，是否关联？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DownloadManager.getInstance().bindToUser(otherDownload, PrefsUtil.getUserId(getApplicationContext()));
                checkOwnedDownloads();

                DownloadManager.notifyUpdated(otherDownload.getUrl());

                // ownDownload is set only if checkOwnedDownloads found the newly bound record
                // under this user's id.
                if (ownDownload != null) {
                    ToastUtil.show("");
                }
            }
        });
    }

    private void startDownload() {
        // Order matters here. An existing own record blocks a new download, a record from another
        // user leads to the link dialog, and only with neither is a new record queued. A new
        // record also needs category for its fields; without it a toast is shown.
        if (subscription == null) {
            return;
        }
        if (ownDownload != null) {
            checkOwnedDownloads();
            ToastUtil.show("");
            return;
        }

        if (otherDownload != null) {
            confirmLinkLocalDownload();
            return;
        }

        if (category != null) {
            SubscriptionDownload item = new SubscriptionDownload(LoginManager.getUserId(mContext),
                    subscription.getTitle(), subscription.getImageUrl(), 0,
                    subscription.getMidiaUrl(), subscription.getId() + "",
                    subscription.getAuthor(), subscription.getPublished(), category.getId() + "",
                    category.getName(), category.getTitle(), category.getImage_url());
            DownloadManager.getInstance().add(item);
        } else {
            ToastUtil.show("");
        }
    }


    /**
     * Prepares the download toast with the item's image. Tapping it opens the download list, hides
     * the toast and closes this page. The Glide load reads subscription, so this runs only after
     * loading.
     */
    private void setupToastLayout() {
        ImageView imageView = (ImageView) mine_toast_layout.findViewById(R.id.mine_down_img);
        Glide.with(this).load(subscription.getImageUrl()).into(imageView);
        mine_toast_layout.setAlpha(0.9f);
        mine_toast_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载中心
                MyDownloadActivity.start(mContext, 2);
                mine_toast_layout.setVisibility(View.GONE);
                finish();
            }
        });
    }



    /**
     * Works only for owned items with a signed-in user. It looks up stored records for the media
     * URL and splits them into this user's record and another user's record. With no own record,
     * playback uses the media URL. With one, the record's status sets the progress view, and a
     * finished record (status 5) supplies the local file path.
     */
    private void checkOwnedDownloads() {
        if (subscription == null) {
            return;
        }
        if (subscription.hasOwned()) {
            List<SubscriptionDownload> list = DownloadManager.getInstance().findByUrl(SubscriptionDownload.class, subscription.getMidiaUrl());
            final String userId = PrefsUtil.getUserId(this);
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            // An empty result clears both records, for example after the file was deleted.
            if (list == null || list.size() == 0) {
                ownDownload = null;
                otherDownload = null;
            } else {
                // The loop stops at the first record of this user. Records from other users seen
                // before it go to otherDownload, so the last of those wins.
                for (SubscriptionDownload item : list) {
                    if (userId.equals(item.getUserId())) {
                        ownDownload = item;
                        break;
                    } else {
                        otherDownload = item;
                    }
                }
                if (ownDownload == null) {
                    localPath = getMediaUrl();
                } else {
                    // Statuses 0, 7 and 8 show failure; 1 to 4 and 9 show progress; 6 shows
                    // paused; any other value shows idle.
                    switch (ownDownload.getStatus()) {
                        case 0:
                            updateDownloadProgress(stateFailed, 0, 0);
                            break;
                        case 1:
                            updateDownloadProgress(stateDownloading, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        case 2:
                            updateDownloadProgress(stateDownloading, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        case 3:
                            updateDownloadProgress(stateDownloading, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        case 4:
                            updateDownloadProgress(stateDownloading, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        case 5:
                            //下载完成
                            updateDownloadProgress(stateCompleted, 0, 0);
                            localPath = ownDownload.getPath();
                            break;
                        case 6:
                            updateDownloadProgress(statePaused, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        case 7:
                            updateDownloadProgress(stateFailed, 0, 0);
                            break;
                        case 8:
                            updateDownloadProgress(stateFailed, 0, 0);
                            break;
                        case 9:
                            updateDownloadProgress(stateDownloading, ownDownload.getFileSize(), ownDownload.getDownloadedSize());
                            break;
                        default:
                            updateDownloadProgress(stateIdle, 0, 0);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 123 is the storage request from the download click and continues the download flow.
        // Code 1 is the camera request from the buy bar and opens the scanner. An empty results
        // array, as when the request is interrupted, counts as denied.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A positive fileLength means the size was fetched earlier, so the network check
                // runs directly.
                if (fileLength > 0) {
                    //直接下载
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        if (!NetworkUtils.isWifiConnected(mContext)) {
                            confirmMobileDownload();
                        } else {
                            startDownload();
                        }
                    } else {
                        ToastUtil.show("当前网络不可用，请检查网络设置");
                    }
                } else {
                    fetchFileLength(subscription.getMidiaUrl(), true);
                }
            } else {
                Toast.makeText(mContext, "请开启存储权限后重试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(mContext, CaptureActivity.class);
                startActivityForResult(intent, 1001);
            } else {
                ToastUtil.showTip("请开启拍照权限后再尝试");
            }
        }
    }

    private void loadGlobalConfig() {
        // Reads the cached global config and keeps its share setting. Errors are only printed,
        // which leaves shareType at 1 and configLoaded false.
        ConfigManager.loadGlobalConfigCached().subscribe(
                new Action1<GlobalConfigBean>() {
                    @Override
                    public void call(GlobalConfigBean globalConfigBean) {
                        handleConfig(globalConfigBean);
                    }

                    private void handleConfig(GlobalConfigBean config) {
                        shareType = config.getApp().getShare();
                        configLoaded = true;
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable e) {
                        e.printStackTrace();
                    }
                }
        );
    }

    /**
     * Both are written only by loadGlobalConfig's success callback.
     */
    boolean configLoaded = false;
    int shareType = 1;

    private void bindDetailViews() {
        // Runs after loadDetail's zip. The download records are read first so that localPath is
        // known before the video player is built. Then come the size prefetch for items that have
        // a file, the config, the views and the focus report, and last the audio card or video
        // player.
        checkOwnedDownloads();
        if (subscription != null && subscription.isExistFile()) {
            fetchFileLength(getMediaUrl(), false);// 预先获取文件大小
        }
        loadGlobalConfig();
        bindViewsWithData();
        updateWindowFocus();
        if (subscription != null && subscription.isExistFile()) {
            boolean isAudio = subscription.isAudio();// false证明是视频
            if (isAudio) {
                setupAudioPlayer();
            } else {
                setupVideoPlayer();
            }
        }
    }

    /**
     * Lets AudioHolder report play and pause taps without referring to the player.
     */
    interface AudioToggleListener {
        void onToggle(boolean checked);
    }

    /**
     * The audio card is inflated from its own layout and bound by ButterKnife. The selected state
     * of iv_play doubles as the playing flag, and refreshAudioState keeps it in step with the
     * shared player.
     */
    class AudioHolder {
        @BindView(R.id.iv_play)
        ImageView iv_play;
        @BindView(R.id.tv_play_title)
        TextView tv_play_title;
        @BindView(R.id.tv_play_schedule)
        TextView tv_play_schedule;

        View rootView;
        AudioToggleListener listener;

        public AudioHolder(AudioToggleListener listener) {
            this.rootView = View.inflate(mContext, R.layout.include_sub_audio_player, null);
            ButterKnife.bind(this, rootView);
            this.listener = listener;
        }

        public View getRootView() {
            return this.rootView;
        }

        @OnClick(R.id.iv_play)
        public void onPlay() {
            // Requests the opposite of what the button shows: a selected (playing) button asks to
            // pause, and an unselected one asks to play.
            boolean isPlaying = iv_play.isSelected();
            if (listener != null) {
                listener.onToggle(!isPlaying);
            }
        }
    }

    /**
     * Added to the shared AudioPlayerManager in setupAudioPlayer and removed in releaseResources.
     * Each state change checks again whether this item is the one that is playing.
     */
    AudioPlayListener playerListener = new AudioPlayListener() {
        @Override
        public void onProgress(long position, long duration) {

        }

        @Override
        public void onPrepared() {

        }

        @Override
        public void onAudioChanged(AudioItem item) {
            refreshAudioState();
        }

        @Override
        public void onPlayStart() {
            // check state, toggle icon
            refreshAudioState();
            refreshDownloadState();
        }

        @Override
        public void onPlayPause() {
            refreshAudioState();
        }

        @Override
        public void onPlayComplete() {
            refreshAudioState();
        }

        @Override
        public void onPlayStop() {
            refreshAudioState();
        }
    };

    private void refreshAudioState() {
        // Video items have no holder, so there is nothing to update.
        if (audioHolder == null) return;
        boolean isPlaying = isAudioPlaying();

        audioHolder.iv_play.setSelected(isPlaying);
    }

    private void setupAudioPlayer() {
        // Builds the audio card in rl_container, 320 dp wide with 10 dp vertical margins, fills in
        // the title and duration, and shows the playing look if the shared player is already
        // playing this item.
        audioHolder = new AudioHolder(new AudioToggleListener() {

            @Override
            public void onToggle(boolean checked) {
                if (category != null && subscription != null) {
                    StatisticsUtil.onEventValues("", "", String.valueOf(categoryId),
                            "", category.getName(), "", String.valueOf(subscriptionId),
                            "", subscription.getTitle());
                }
                togglePlayback(checked);
            }
        });
        View rootView = audioHolder.getRootView();
        ScreenUtil.addToContainer(rl_container, rootView);
        // The margins are changed on the params the view got when it was added, so setLayoutParams
        // is called again to apply them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        params.setMargins(dp(0), dp(10), dp(0), dp(10));
        params.width = dp(320);
        rootView.setLayoutParams(params);

        audioHolder.tv_play_title.setText(subscription.getTitle());
        audioHolder.tv_play_schedule.setText(TimeFormatUtil.formatDuration(subscription.getAudio_duration()));

        if (isAudioPlaying()) {
            audioHolder.iv_play.setSelected(true);
        }

        registerPlayerListener();
    }

    private void registerPlayerListener() {
        AudioPlayerManager.getInstance().addListener(playerListener);
    }

    private boolean isAudioPlaying() {
        // True only when the shared player's current item has this item's media URL and its status
        // is playing. A paused item, another item or no item gives false.
        AudioItem current = AudioPlayerManager.getInstance().getController().getCurrentItem();
        if (current == null) return false;
        AudioPlayController.PlayStatus status = AudioPlayerManager.getInstance().getController().getPlayStatus();
        return current.getUri().equals(getMediaUrl()) && status == AudioPlayController.PlayStatus.playing;
    }

    private void togglePlayback(boolean playing) {
        // Pausing acts on whatever is playing. Playing reuses the player's playlist if it already
        // holds this URL; otherwise a new list is built from subscription and category. Either
        // list is then pointed at this URL and started.
        if (!playing) {
            AudioPlayerManager.getInstance().getController().pause();
            return;
        }
        AudioPlaylist recent = AudioPlayerManager.getInstance().getController().getPlaylist();
        if (!isCurrentInPlayList()) {
            recent = createPlayController();
        }
        // A null list here means none was current and none was built, so nothing plays.
        if (recent == null) return;
        recent.setCurrentPlayUrl(getMediaUrl());
        AudioPlayerManager.getInstance().getController().play(recent);
    }

    private boolean isCurrentInPlayList() {
        AudioPlaylist old = AudioPlayerManager.getInstance().getController().getPlaylist();
        if (old == null) return false;
        if (!old.containUrl(getMediaUrl())) {
            return false;
        }
        return true;
    }

    private AudioPlaylist createPlayController() {

        return AudioListFactory.createFromSubscription(subscription, category);
    }

    private int dp(int dpValue) {
        return DensityUtil.dip2px(this, dpValue);
    }

    private void setupVideoPlayer() {
        // A detail loaded again after a new intent replaces the earlier player.
        if (playerController != null) {
            playerController.onDestroy();
        }
        // Removes the previous player view so that rl_container holds only one player.
        rl_container.removeView(playerView);
        // A downloaded file plays when checkOwnedDownloads set localPath; otherwise the stream URL
        // plays.
        String uri = TextUtils.isEmpty(localPath) ? getMediaUrl() : localPath;
        // This is true in every case here, because bindDetailViews calls this method only for
        // items that are not audio.
        boolean visible = subscription.isAudio() ? false : true;
        videoPlayer = new VideoPlayer(getApplicationContext(),
                uri, visible ? 1 : 0, subscription.getImageUrl());

        videoPlayer.setTitle("");
        videoPlayer.setTrackInfo(new PlayTimeTrackInfo(subscription.getTitle(), category.getName(), 0, subscription.getId(),
                category.getId(), 10000L));
        // The stored duration is multiplied by 1000 for the player, so 90 becomes 90000.
        videoPlayer.setDuration(subscription.getVideo_duration() * 1000);

        playerView = videoPlayer.getView();
        playerController = videoPlayer.getController();
        videoPlayer.setOnFullscreenClickListener(new OnFullscreenClickListener() {
            @Override
            public void onFullscreenClick() {
                onVideoFullscreenToggle();
            }
        });

        // The player is 185 dp tall and full width with 15 dp side margins; exitFullscreen
        // restores these same values.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(185));
        params.setMargins(dp(15), dp(10), dp(15), dp(2));
        rl_container.addView(playerView, params);
    }

    private void onVideoFullscreenToggle() {
        // The flag flips only after the move, so the method chosen depends on the state before the
        // toggle.
        if (fullscreen) {
            exitFullscreen();
            fullscreen = false;
        } else {
            enterFullscreen();
            fullscreen = true;
        }
    }

    private void setFullscreenPlayer(boolean isFullscreen) {
        if (videoPlayer == null) {
            return;
        }
        videoPlayer.setFullscreen(isFullscreen);
    }

    private void exitFullscreen() {
        // Moves the player back from fullscreen_container to rl_container, restores the window
        // flags and portrait orientation, reapplies the 185 dp layout and scrolls the page to the
        // top.
        scrollView.setVisibility(View.VISIBLE);
        ll_detail_footer.setVisibility(View.VISIBLE);
        fullscreen_container.removeView(playerView);
        rl_container.addView(playerView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // addView converts the FrameLayout params set on entering fullscreen into RelativeLayout
        // params, which is why this cast holds.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        layoutParams.height = DensityUtil.dip2px(mContext, 185f);
        layoutParams.setMargins(dp(15), dp(10), dp(15), dp(2));
        playerView.setLayoutParams(layoutParams);

        // Posted so that the scroll runs after the page is visible and laid out again.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        });
        setFullscreenPlayer(false);
    }

    private void enterFullscreen() {
        // Hides the page and footer, moves the player into fullscreen_container and switches to
        // fullscreen landscape. New FrameLayout params are needed because the player's parent type
        // changes.
        scrollView.setVisibility(View.GONE);
        ll_detail_footer.setVisibility(View.GONE);
        rl_container.removeView(playerView);
        fullscreen_container.addView(playerView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(layoutParams);

        setFullscreenPlayer(true);
    }

    private void setupWebView() {
        // Sets up the detail WebView with its bridge and two custom text-selection actions. It
        // then loads the detail URL and sets default share info built from the subscription.
        ArrayList<String> actionTitles = new ArrayList<>();
        actionTitles.add("");
        actionTitles.add("");
        webView.setWebViewClient(new APIWebViewClient(webView));
        WebViewSettingUtil.initBridge(webView);
        webView.setActionList(actionTitles);
        webView.addJsBridge();
        webView.setActionSelectListener(new StringPairCallback() {
            @Override
            public void onResult(String action, String payload) {
                // the action title is matched by its hash code and its text
                int index = -1;
                int hash = action.hashCode();
                if (hash == 727753 && action.equals("")) {
                    index = 0;
                } else if (hash == 671077 && action.equals("")) {
                    index = 1;
                }
                // Index 0 copies the selected text to the clipboard. Index 1 opens the text share
                // screen with the selection and the item's share data. Any other action title does
                // nothing.
                switch (index) {
                    case 0:
                        //获取剪切板管理器
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(payload);
                        Toast.makeText(mContext, "已复制到剪切板", Toast.LENGTH_LONG).show();
                        trackEvent("");
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, TheTextShareActivity.class);
                        intent.putExtra("content", payload);
                        intent.putExtra("share_url", subscription.getShareUrl());
                        intent.putExtra("title", subscription.getTitle());
                        intent.putExtra("sub_title", subscription.getSubTitle());
                        startActivity(intent);
                        trackEvent("");
                        StatisticsUtil.onEvent("");
                        break;
                    default:
                        break;
                }
            }
        });
        webView.loadUrl(subscription.getDetailUrl());
        webView.setDefaultShareInf(new ShareInfBean(subscription.getShareTitle(),
                subscription.getShareSummary(), subscription.getImageUrl(), subscription.getShareUrl(), null));
    }

    private void bindViewsWithData() {
        // Closes the page if either record is missing. Otherwise it wires the footer clicks to
        // onClick, fills the header text and web body, and shows the download button only to a
        // signed-in user who owns an item with a file.
        if (subscription == null || category == null) {
            finish();
            return;
        }
        trackEvent("");
        updateBuyButton();
        setupToastLayout();
        mFLBuy.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        ll_collect.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        ll_size.setOnClickListener(this);
        updateCommentCount();
        setupWebView();
        refreshFavoriteState();
        tvAuthor.setText(subscription.getAuthor());
        // getPublished is joined with text to turn it into a String for setText.
        tvTime.setText(subscription.getPublished() + "");
        tvTitle.setText(subscription.getTitle());
        //下载状态
        if (LoginManager.isLoggedIn(mContext) && subscription.hasOwned() && subscription.isExistFile()) {
            ll_down.setVisibility(View.VISIBLE);
        } else {
            ll_down.setVisibility(View.GONE);
        }

        if (canBuy()) {
            StatisticsUtil.onEventValues("", "", String.valueOf(subscriptionId), "", subscription.getTitle());
        } else if (subscription.getIsFreeTrial() == 1) {
            StatisticsUtil.onEventValues("", "", String.valueOf(subscriptionId), "", subscription.getTitle());

        }
    }

    private void updateBuyButton() {
        // The bar is shown only while canBuy() holds. Its label reads buy for paid categories and
        // scan-to-subscribe for the rest.
        mFLBuy.setVisibility(canBuy() ? View.VISIBLE : View.GONE);
        mTVBuy.setText(getString(isPayCategory() ? R.string.to_buy : R.string.to_scan_subscribe));
    }

    @Override
    protected void onPause() {
        // Forwards the pause to the video controller and stops the scroll view's idle check;
        // onResume restarts both.
        super.onPause();
        refreshFavoriteState();

        if (playerController != null) {
            playerController.onPause();
        }

        if (scrollView != null) {
            scrollView.stopIdleCheck();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerController != null) {
            playerController.onResume();
        }

        if (scrollView != null) {
            scrollView.startIdleCheck();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playerController != null) {
            playerController.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerController != null) {
            playerController.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Listeners and the player are released before the base teardown.
        releaseResources();
        super.onDestroy();
    }

    private void releaseResources() {
        // Undoes the registrations made in setupListeners, setupVideoPlayer and setupAudioPlayer.
        if (scrollView != null) {
            scrollView.clearScrollListeners();
        }
        FileDownloader.unregisterDownloadFileChangeListener(this);
        FileDownloader.unregisterDownloadStatusListener(this);

        if (playerController != null) {
            playerController.onDestroy();
        }
        unregisterEventBus();

        AudioPlayerManager.getInstance().removeListener(playerListener);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, the first back press only leaves fullscreen; a second press leaves the
        // page.
        if (fullscreen) {
            onVideoFullscreenToggle();
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commentsRefreshEvent(CommentRefreshEvent event) {
        // After a comment change, the comment count is fetched again and the web page is reloaded.
        refreshSubscription();
        if (webView != null) {
            webView.reload();
        }
    }

    private void readIntentExtras() {
        // The int extras give the ids, and a digits-only link string replaces the subscription id:
        // 1234 gives 1234, while 12a is ignored. A passed entity fills subscription before
        // loadDetail replaces it.
        subscriptionId = getIntent().getIntExtra("", 0);
        categoryId = getIntent().getIntExtra("categoryId", 0);
        String id = getIntent().getStringExtra("link");
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            subscriptionId = Integer.parseInt(id);
        }
        Serializable temp = getIntent().getSerializableExtra("entity");
        if (temp != null) {
            // The cast sits inside try, so an object of the wrong type is only printed, and
            // subscription stays null until the network result arrives.
            try {
                subscription = (SubscriptionEntity) temp;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
