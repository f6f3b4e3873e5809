/*
 * Shows the detail screen for one video: it fetches the video's record by id, then fills the
 * title, price and purchase views, builds an embedded player and follows a local download of the
 * video's URL. onCreate binds the views and starts the fetch. The fetch result sets liveEntity,
 * which bindVideoInfo, initPlayer and registerDownloadListeners then read in that order, because
 * the download code matches on the videoUrl that bindVideoInfo stores. FileDownloader callbacks
 * bring download progress to the screen; each is filtered by that URL and passed to
 * updateDownloadStatus, which records the numeric status that the download button's click handler
 * later branches on. Fullscreen moves the player view between two containers, the options menu is
 * inflated only after liveEntity is set, and the click handler requires a login.
 */
package cn.zenrerix.lixin.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.refresh.RefreshEvent;
import cn.zenrerix.lixin.common.base.AnimatedBaseFragment;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.manager.UserManager;
import cn.zenrerix.lixin.common.media.player.MediaController;
import cn.zenrerix.lixin.common.media.player.OnFullscreenClickListener;
import cn.zenrerix.lixin.common.media.player.PlayerCallbacks;
import cn.zenrerix.lixin.common.media.player.imp.VideoPlayer;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.download.DownloadManager;
import cn.zenrerix.lixin.download.bean.VideoDownload;
import cn.zenrerix.lixin.live.fragment.LectureMessageFragment;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.subscription.activity.CommentActivity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.ui.view.LockedViewPager;
import cn.zenrerix.lixin.util.AnimationUtil;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.IntentHelper;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wlf.filedownloader.DownloadFileInfo;
import org.wlf.filedownloader.FileDownloader;
import org.wlf.filedownloader.listener.OnDownloadFileChangeListener;
import org.wlf.filedownloader.listener.OnFileDownloadStatusListener;

public class VideoActivity extends AnimatedBaseFragment implements
        OnDownloadFileChangeListener, OnFileDownloadStatusListener
{

    /**
     * Opens this screen for one video id. The id travels as a string extra, and
     * IntentHelper.prepare is applied to the intent before it is started.
     */
    public static void start(Context context, String video_id)
    {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("", video_id);
        IntentHelper.prepare(context, intent);
        context.startActivity(intent);
    }

    /**
     * Key under which onCreate reads the video id. It must match the key that start writes, or
     * videoId arrives null and every request uses a null id.
     */
    private static final String EXTRA_VIDEO_ID = "";

    @BindView(R.id.tv_title)
    protected TextView mTVTitle;
    @BindView(R.id.tv_num)
    protected TextView mTVNumber;
    @BindView(R.id.tv_name)
    protected TextView mTVName;
    @BindView(R.id.tv_date)
    protected TextView mTVDate;
    @BindView(R.id.tv_price)
    protected TextView mTVPrice;
    @BindView(R.id.view_divider)
    protected View mVisible;

    @BindView(R.id.divider)
    protected View mDivider;
    @BindView(R.id.button_pay)
    protected Button mButton;
    @BindView(R.id.tv_comment)
    protected TextView mTVComment;
    @BindView(R.id.tv_buyed_download)
    protected TextView mTVDownload;
    @BindView(R.id.viewPager)
    protected LockedViewPager mViewPager;

    /**
     * Purchase bar. bindVideoInfo shows it only while liveEntity.hasRight() is false, and
     * mBuyedView gets the opposite visibility, so exactly one of the two is shown.
     */
    @BindView(R.id.rl_buying)
    protected View mBuyingView;
    @BindView(R.id.ll_buyed)
    protected View mBuyedView;
    @BindView(R.id.tv_buyed_comment)
    protected TextView mTVBuyedComment;

    @BindView(R.id.fl_video_container)
    protected FrameLayout fl_video_container;
    @BindView(R.id.fl_video_fullscreen_container)
    protected FrameLayout fl_video_fullscreen_container;

    @BindView(R.id.mine_toast_layout)
    protected LinearLayout mine_toast_layout;

    /**
     * The player's root view. It has one parent at a time, either fl_video_container or
     * fl_video_fullscreen_container.
     */
    private View playerView;
    /**
     * Null until initPlayer runs, which is why every lifecycle method checks it before forwarding.
     */
    private MediaController playerController;
    private VideoPlayer player;
    /**
     * True while playerView sits in the fullscreen container. togglePlayerFullscreen and
     * onBackPressed update it after moving the view.
     */
    boolean isFullscreen;
    private String videoId;
    private LiveEntity liveEntity;
    private VideoDownload downloadTask; //与当前用户相关联的下载任务
    private VideoDownload otherUserDownload; // 与其他用户相关联的下载任务
    /**
     * Copied from liveEntity in bindVideoInfo. It stays null before the first fetch, and every
     * download callback ignores events until it is set.
     */
    private String videoUrl;
    private String title;
    /**
     * Last status passed to updateDownloadStatus. onClick treats 4 as a download in progress and 5
     * as a finished one.
     */
    int downloadStatus = 0;

    /**
     * Display states for the download button. updateDownloadStatus maps the numeric statuses onto
     * them.
     */
    enum DownloadState
    {
        downloading, completed, IDIE, pause, prepare
    }

    final int goneVisibility = View.GONE;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        videoId = getIntent().getStringExtra(EXTRA_VIDEO_ID);
        mBinder = ButterKnife.bind(this);
        EventBusUtils.register(this);
        initCustomTitleBar();
        initViews(savedInstanceState);
        initToolBar();
        loadVideoInfo();
    }

    @Override
    public void initViews(Bundle savedInstanceState)
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // The loading view stays visible until the first fetch succeeds. onResume takes its GONE
        // state as the sign that this first fetch has already finished.
        mLoading = findViewById(R.id.loading);
        mLoading.setVisibility(View.VISIBLE);
        // All four views report to this activity's onClick, which branches on the view id.
        mButton.setOnClickListener(this);
        mTVComment.setOnClickListener(this);
        mBuyedView.setOnClickListener(this);
        mTVDownload.setOnClickListener(this);
        // The pager gets a one-page adapter that builds its fragment from videoId, so videoId must
        // already be read at this point.
        mViewPager.setAdapter(new VideoPagerAdapter(
                        getSupportFragmentManager()));
    }

    /**
     * Copies liveEntity into the views and stores videoUrl and title for the player and download
     * code. It does nothing while liveEntity is null. It runs after every fetch and after a
     * payment, and it only sets texts and visibilities, so repeated calls just overwrite them.
     */
    private void bindVideoInfo()
    {
        if (liveEntity == null)
        {
            return;
        }
        // A statistics event is logged on every bind, so refetches and payments log it again.
        StatisticsUtil.trackEvent(new String[]{"\u56de\u770b-\u8be6\u60c5-\u64ad\u653e", "", videoId, "", liveEntity.getTitle()});
        mTVTitle.setText(liveEntity.getTitle());
        mTVNumber.setText(liveEntity.displayNumb());
        mTVName.setText(liveEntity.displayAuthor());
        mTVDate.setText(liveEntity.getTime());
        mVisible.setVisibility(View.VISIBLE);
        mTVPrice.setText(StringUtils.formatPrice(liveEntity.getPrice()));
        // For example, when hasRight() is true the price and the purchase bar are GONE and the
        // purchased bar, with its comment and download entries, is VISIBLE.
        mTVPrice.setVisibility(liveEntity.hasRight() ? goneVisibility : View.VISIBLE);
        mBuyingView.setVisibility(liveEntity.hasRight() ? goneVisibility : View.VISIBLE);
        mBuyedView.setVisibility(liveEntity.hasRight() ? View.VISIBLE : goneVisibility);
        mTVComment.setText(liveEntity.displayComment());
        mTVBuyedComment.setText(liveEntity.displayComment());
        // Stored here because the download callbacks filter by this URL and createDownloadTask
        // puts it into the new record.
        videoUrl = liveEntity.getVideo_url();
        title = liveEntity.getTitle();
    }

    /**
     * Does nothing. The loading view is made visible in initViews instead.
     */
    @Override
    public void startLoading(){}

    @Override
    public void stopLoading()
    {
        // Fades the loading view out over 200 ms once the detail has arrived.
        AnimationUtil.fadeOut(mLoading, 200L);
    }

    @Override
    public String getPageTitle2()
    {
        return videoId;
    }

    @Override
    public void paySucceed(PayRequestBean requestBean)
    {
        super.paySucceed(requestBean);
        ToastUtil.show("");
        liveEntity.setOwn(1);
        liveEntity.setCanLook(1);
        bindVideoInfo();
    }

    public void loadVideoInfo()
    {
        startLoading();
        RetrofitFactory.defaultService()
                .getVideoDetail(videoId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber()
                {
                    @Override
                    public void onNext(Object value)
                    {
                        handleBean((ObjBean<LiveEntity>) value);
                    }

                    @Override
                    public void onError()
                    {
                        super.onError();
                        // Without the detail there is nothing to show, so a failed request
                        // finishes the activity.
                        finish();
                    }

                    public void handleBean(ObjBean<LiveEntity> bean)
                    {
                        stopLoading();
                        liveEntity = bean.getData();

                        bindVideoInfo();
                        // Rebuilds the menu so that onCreateOptionsMenu, which skips inflating
                        // while liveEntity is null, can now inflate it.
                        supportInvalidateOptionsMenu();
                        initPlayer();
                        // Must come after bindVideoInfo, because loadLocalDownload and every
                        // status callback read videoUrl.
                        registerDownloadListeners();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateVideoInfo(LiveEntity event)
    {
        RetrofitFactory.defaultService()
                .getVideoDetail(videoId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber()
                {
                    @Override
                    public void onNext(Object value)
                    {
                        handleBean((ObjBean<LiveEntity>) value);
                    }

                    public void handleBean(ObjBean<LiveEntity> bean)
                    {
                        liveEntity = bean.getData();

                        bindVideoInfo();
                        supportInvalidateOptionsMenu();
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu stays empty until liveEntity loads. Each supportInvalidateOptionsMenu call
        // after a fetch or a favorite change runs this again.
        if (liveEntity != null)
        {
            getMenuInflater().inflate(R.menu.menu_video, menu);
            // A favorite value of 0 picks ic_action_favorite, and any other value picks
            // ic_action_favorited.
            menu.findItem(R.id.action_favorite)
                    .setIcon(liveEntity.getFavorite() == 0 ?
                            R.drawable.ic_action_favorite :
                            R.drawable.ic_action_favorited);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // These items exist only after the menu has been inflated, which requires liveEntity, so
        // liveEntity is read here without a null check.
        if (item.getItemId() == R.id.action_share)
        {
            String url = liveEntity.getShare_url();
            shareMessage(liveEntity.getShare_title(), "" + liveEntity.getAuthor(),
                    liveEntity.getImage_url(), url, null);
            StatisticsUtil.trackEvent(new String[]{"", "", videoId, "", liveEntity.getTitle()});
            StatisticsUtil.trackAction("");
        }
        else if (item.getItemId() == R.id.action_favorite)
        {
            // The operation comes from the flag before the request: 0 sends "create", and any
            // other value sends "delete".
            String operation =
                    liveEntity.getFavorite() == 0 ? "create" : "delete";
            StatisticsUtil.trackEvent(new String[]{"", "", videoId, "", liveEntity.getTitle()});
            StatisticsUtil.trackAction("");

            //收藏
            if (LoginManager.checkLogin(this))
            {
                RetrofitFactory.defaultService()
                        .favoriteVod(videoId, operation)
                        .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                        .subscribe(new ApiSubscriber()
                        {
                            @Override
                            public void onNext(Object value)
                            {
                                handleFavorite((ObjBean) value);
                            }

                            public void handleFavorite(ObjBean bean)
                            {
                                // On success the flag is flipped locally rather than read from the
                                // response. For example, 0 becomes 1 and the rebuilt menu shows
                                // ic_action_favorited. A FavoriteBean(6) event is then posted for
                                // other subscribers.
                                int newStatus =
                                        liveEntity.getFavorite() == 0 ? 1 : 0;
                                liveEntity.setFavorite(newStatus);
                                supportInvalidateOptionsMenu();
                                EventBus.getDefault()
                                        .post(new FavoriteBean(6));
                            }

                        });
            }
        }
        // The base class sees every selection, including share and favorite.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the player from liveEntity and adds its view to the inline container, and returns at
     * once when liveEntity is null. Only the first successful fetch calls it, so one player is
     * built per screen.
     */
    private void initPlayer()
    {
        if (liveEntity == null)
        {
            return;
        }

        final LiveEntity video = liveEntity;
        // A resource type of "videos" gives 1, and any other value, null included, gives 0.
        int r_type = "videos".equals(video.getResource_type()) ? 1 : 0;
        this.player = new VideoPlayer(getApplicationContext(),
                video.getVideo_url(), r_type, video.getImage_url());
        player.setLabel("");
        player.setPlayTimeTrackInfo(new PlayTimeTrackInfo(liveEntity.getTitle(), liveEntity.getTitle(), 5,
                liveEntity.getId(), liveEntity.getId(), 10000L));
        this.playerView = this.player.getPlayerView();
        player.setPlayerCallbacks(new PlayerCallbacks()
        {
            // 0 when the video may be played, 1 or 2 when it has to be bought first
            @Override
            public int getPayState()
            {
                // Reads the liveEntity field on each call, so a later paySucceed changes the
                // answer. For example, with no right and a price of 0.0 this returns 0 and the
                // video plays for free.
                boolean freePlay = liveEntity.hasRight() || liveEntity.getPrice() == 0.0;
                return freePlay ? 0 :
                        (isPayRequired() ? 2 : 1);
            }

            @Override
            public Runnable getPayAction()
            {
                // Returns a new Runnable on each call. When run, it first requires a login, then
                // asks for confirmation, and buyVideo starts the purchase only on the confirm
                // click.
                return new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (LoginManager.checkLogin(mContext))
                        {
                            DialogUtil.showConfirmDialog(mContext, "\u8be5\u89c6\u9891\u9700\u8981\u4ed8\u8d39\u624d\u80fd\u89c2\u770b\uff0c\u662f\u5426\u4ed8\u8d39\u8d2d\u4e70\uff1f", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(final DialogInterface p1, int p2)
                                {
                                    buyVideo();
                                }
                            });
                        }
                    }
                };
            }
        });
        this.playerController = player.getMediaController();
        player.setOnFullscreenClickListener(new OnFullscreenClickListener()
        {
            @Override
            public void onFullscreenClick()
            {
                // The player's fullscreen button moves the view between the containers through
                // togglePlayerFullscreen.
                togglePlayerFullscreen();
            }
        });

        FrameLayout.LayoutParams controllerLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The view starts in the inline container, which matches the default false of
        // isFullscreen.
        fl_video_container.addView(this.playerView, controllerLp);
    }

    private boolean isPayRequired()
    {
        return false;
    }

    /**
     * The flag is flipped only after the view has moved, so it always names the container that
     * holds playerView.
     */
    private void togglePlayerFullscreen()
    {
        if (this.isFullscreen)
        {
            exitFullscreen();
            isFullscreen = false;
        }
        else
        {
            enterFullscreen();
            isFullscreen = true;
        }
    }

    private void exitFullscreen()
    {
        // The view leaves the fullscreen container before it is added back, because an Android
        // View can have only one parent and addView throws if it still has one. addView without
        // params reuses the MATCH_PARENT params set on entering fullscreen. The window flags and
        // portrait orientation are then restored.
        fl_video_fullscreen_container.removeView(playerView);
        fl_video_container.addView(playerView);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setPlayerFullscreen(false);
    }

    private void enterFullscreen()
    {
        // Same order as exitFullscreen: remove first, then add, then swap the window flags and
        // force landscape.
        fl_video_container.removeView(playerView);
        fl_video_fullscreen_container.addView(playerView);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Fresh MATCH_PARENT FrameLayout params make the view fill the fullscreen container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        playerView.setLayoutParams(lp);
        setPlayerFullscreen(true);
    }

    private void setPlayerFullscreen(boolean fullscreen)
    {
        // Ignored while no player has been built yet.
        if (player == null)
        {
            return;
        }
        player.setFullscreen(fullscreen);
    }

    @Override
    protected void onStart()
    {
        // Forwards the lifecycle to the player's controller before the base class runs. The null
        // check covers the time before the first fetch completes.
        if (playerController != null)
        {
            playerController.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onDestroy()
    {
        // Unregisters the EventBus subscriber and both FileDownloader listeners, so no callbacks
        // reach this activity after it is destroyed.
        if (playerController != null)
        {
            playerController.onDestroy();
        }
        EventBusUtils.unregister(this);
        FileDownloader.unregisterDownloadFileChangeListener(this);
        FileDownloader.unregisterDownloadStatusListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Pauses the audio player when it holds a current item, so audio and this video do not
        // play at the same time.
        final AudioPlayController controller =
                AudioPlayerManager.getInstance().getController();
        if (controller.getCurrentItem() != null)
        {
            controller.pause();
        }

        if (playerController != null)
        {
            playerController.onResume();
        }

        // Refreshes only the comment counts, and only after the first load has hidden the loading
        // view. On the first onResume that view is still visible from initViews, so this request
        // is skipped.
        if (mLoading.getVisibility() == View.GONE)
        {
            RetrofitFactory.defaultService()
                    .getVideoDetail(videoId)
                    .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                    .subscribe(new ApiSubscriber()
                    {
                        @Override
                        public void onNext(Object value)
                        {
                            handleBean((ObjBean<LiveEntity>) value);
                        }

                        public void handleBean(ObjBean<LiveEntity> bean)
                        {
                            mTVComment.setText(bean.getData().displayComment());
                            mTVBuyedComment.setText(bean.getData()
                                    .displayComment());
                        }
                    });

        }
    }

    @Override
    protected void onStop()
    {
        if (playerController != null)
        {
            playerController.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        if (playerController != null)
        {
            playerController.onPause();
        }
        super.onPause();
    }

    private void buyVideo()
    {
        // The product request runs only when ClickGuard.isAllowed() returns true. It passes
        // videoId and the page subtitle.
        if (ClickGuard.isAllowed())
        {
            getProductInfo(getPageTitle2(), getPageSubtitle(), null);
        }
    }

    @Override
    public void onClick(View view)
    {
        // The base class sees the click first. Every branch below then requires a login and
        // returns without action when LoginManager.checkLogin fails.
        super.onClick(view);
        if (!LoginManager.checkLogin(this))
        {
            return;
        }
        switch (view.getId())
        {
            case R.id.button_pay:
                buyVideo();
                break;
            case R.id.ll_buyed:
            case R.id.tv_comment:
                if (liveEntity != null)
                {
                    StatisticsUtil.trackEvent(new String[]{"", "", videoId, "", liveEntity.getTitle()});
                }
                // liveEntity is null until the first fetch, and the comment screen needs its
                // comment URL.
                if (liveEntity != null && ClickGuard.isAllowed())
                {
                    CommentActivity.start(mContext, videoId, 4, liveEntity.getCommentUrl());
                }
                break;
            case R.id.tv_buyed_download:
                if (liveEntity != null)
                {
                    StatisticsUtil.trackEvent(new String[]{"", "", videoId, "", liveEntity.getTitle()});
                }
                // For example, a tap while the status is 4 removes the download, a tap at 5 only
                // shows a toast, and any other status (8 idle, 6 paused, 2 or 3 preparing) goes
                // through the permission check to tryDownload.
                if (downloadStatus == 4)
                {
                    removeDownload();
                }
                else if (downloadStatus == 5)
                {
                    ToastUtil.show("");
                }
                else
                {
                    checkStoragePermission();
                }
                break;
        }
    }

    /**
     * On confirm, the other user's download record is bound to the current user id. The listeners
     * are then registered again, which reloads the local records so downloadTask can pick up the
     * rebound one, and the toast appears only when that worked.
     */
    private void showLinkDownloadDialog()
    {
        DialogUtil.showConfirmDialog(this, "\u672c\u5730\u5df2\u6709\u4e0b\u8f7d\u6587\u4ef6\uff0c\u662f\u5426\u5173\u8054\uff1f", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                DownloadManager.getInstance().bindToUser(otherUserDownload, UserManager.getInstance().getUserId());
                registerDownloadListeners();
                if (downloadTask != null)
                {
                    ToastUtil.show("");
                }
            }
        });
    }

    /**
     * Registers both listeners, then loads the local records and shows their state. Status 8, used
     * when the current user has no record, falls into the default branch and shows the idle icon.
     */
    private void registerDownloadListeners()
    {
        FileDownloader.registerDownloadStatusListener(this);
        FileDownloader.registerDownloadFileChangeListener(this);

        loadLocalDownload();
        if (downloadTask == null)
        {
            updateDownloadStatus(8, 0L, 0L);
        }
        else
        {
            updateDownloadStatus(downloadTask.getStatus(), downloadTask.getFileSize(), downloadTask.getDownloadedSize());
        }
    }

    /**
     * The percentage uses float division, so a zero fileSize does not throw. For example, 512 of
     * 2048 gives 0.25 × 100 = 25, shown as "25%", and 1 of 3 gives "33.33%" under the pattern
     * #.##.
     */
    private void updateDownloadStatus(int status, long fileSize, long downloadSize)
    {
        this.downloadStatus = status;
        switch (status)
        {
            case 2:
            case 3:
                setDownloadState(DownloadState.prepare, "0");
                break;
            case 4:
                DecimalFormat dec = new DecimalFormat("#.##");
                setDownloadState(DownloadState.downloading, dec.format((downloadSize * 1.0f / fileSize) * 100f) + "%");
                break;
            case 5:
                setDownloadState(DownloadState.completed, "0");
                break;
            case 6:
                setDownloadState(DownloadState.pause, "0");
                break;
            default:
                setDownloadState(DownloadState.IDIE, "0");
                break;
        }
    }

    private void setDownloadState(DownloadState state, String downloadStr)
    {
        // Returns early while the download view is not bound.
        if (mTVDownload == null)
        {
            return;
        }
        // Only downloading puts downloadStr on the button. Completed and idle set an icon, and
        // downloading, pause and prepare remove it.
        switch (state)
        {
            case downloading:
                mTVDownload.setText(downloadStr);
                clearDownloadIcon(mTVDownload);
                break;
            case completed:
                mTVDownload.setText("");
                setDownloadIcon(mTVDownload, R.drawable.ic_download_completed_white);
                break;
            case IDIE:
                mTVDownload.setText("");
                setDownloadIcon(mTVDownload, R.drawable.ic_download_white);
                break;
            case pause:
                mTVDownload.setText("");
                clearDownloadIcon(mTVDownload);
                break;
            case prepare:
                mTVDownload.setText("");
                clearDownloadIcon(mTVDownload);
                break;
        }
    }

    private void clearDownloadIcon(TextView textView)
    {
        textView.setCompoundDrawables(null, null, null, null);
    }

    private void setDownloadIcon(TextView textView, int img)
    {
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds are set to
        // its minimum size first; without them the icon would take no space.
        Drawable drawable = ContextCompat.getDrawable(this, img);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo)
    {
        // Ignores events for other URLs, and all events before videoUrl is known, so downloads of
        // other videos never change this screen.
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        updateDownloadStatus(downloadFileInfo.getStatus(), downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPreparing(DownloadFileInfo downloadFileInfo)
    {
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        updateDownloadStatus(downloadFileInfo.getStatus(), downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPrepared(DownloadFileInfo downloadFileInfo)
    {
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        updateDownloadStatus(downloadFileInfo.getStatus(), downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo,
                                                float downloadSpeed, long remainingTime)
    {
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        updateDownloadStatus(downloadFileInfo.getStatus(), downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo)
    {
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        updateDownloadStatus(downloadFileInfo.getStatus(), downloadFileInfo.getFileSizeLong(), downloadFileInfo.getDownloadedSizeLong());
    }

    @Override
    public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo)
    {
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        // Reloads the local records so downloadTask reflects the finished one. The sizes are
        // passed as 0 because the completed branch does not use them.
        loadLocalDownload();
        updateDownloadStatus(downloadFileInfo.getStatus(), 0, 0);
    }

    @Override
    public void onFileDownloadStatusFailed(String url, DownloadFileInfo downloadFileInfo,
                                           FileDownloadStatusFailReason failReason)
    {
        // Unlike the other callbacks, this one guards against a null info before reading its URL.
        if (downloadFileInfo == null)
        {
            return;
        }
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }
        updateDownloadStatus(downloadFileInfo.getStatus(), 0, 0);
    }

    @Override
    public void onDownloadFileCreated(DownloadFileInfo downloadFileInfo)
    {

    }

    @Override
    public void onDownloadFileUpdated(DownloadFileInfo downloadFileInfo, Type type)
    {

    }

    @Override
    public void onDownloadFileDeleted(DownloadFileInfo downloadFileInfo)
    {
        // Same URL filter as the status callbacks.
        if (videoUrl == null || !videoUrl.equals(downloadFileInfo.getUrl()))
        {
            return;
        }

        loadLocalDownload();
        // After a deletion, the button changes only when the current user has no record left. If
        // one remains, its state is left as shown.
        if (downloadTask == null)
        {
            updateDownloadStatus(downloadFileInfo.getStatus(), 0, 0);
        }
    }

    /**
     * Splits the stored records for videoUrl into the current user's record and another user's
     * record. With no records both fields become null. Otherwise neither field is cleared first,
     * so each keeps its earlier value unless the loop below assigns it.
     */
    private void loadLocalDownload()
    {
        List<VideoDownload> downloads =
                DownloadManager.getInstance().findByUrl(VideoDownload.class, videoUrl);
        if (downloads == null || downloads.size() == 0)
        {
            downloadTask = null;
            otherUserDownload = null;
            return;
        }
        final String user = UserManager.getInstance().getUserId();
        // Without a logged-in user id, both fields keep their earlier values.
        if (TextUtils.isEmpty(user))
        {
            return;
        }

        // For example, with records [A of user x, B of the current user], A is stored as
        // otherUserDownload and B as downloadTask, and the loop stops at B. Records after the
        // match are not examined.
        for (VideoDownload download : downloads)
        {
            if (user.equals(download.getUserId()))
            {
                downloadTask = download;
                break;
            }
            otherUserDownload = download;
        }
    }

    /**
     * Request code that matches the permission result in onRequestPermissionsResult to this
     * request.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;

    private void checkStoragePermission()
    {
        // Writing the downloaded file needs the storage permission. If it is granted the download
        // starts now; otherwise it starts from the permission result.
        int permissionCheck =
                ActivityCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            tryDownload();
        }
        else
        {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    PERMISSION_REQUEST_CODE);
        }
    }

    private void tryDownload()
    {
        // When only another user's record of this URL exists, the user is offered linking to it
        // instead of a new download.
        if (downloadTask == null && otherUserDownload != null)
        {
            showLinkDownloadDialog();
            return;
        }

        createDownloadTask();
    }

    private void createDownloadTask()
    {
        // No record is created without a logged-in user id or the loaded entity. The title and
        // videoUrl come from bindVideoInfo, and every size and progress field starts at zero.
        final String user = LoginManager.getUserId(this);
        if (TextUtils.isEmpty(user))
        {
            return;
        }

        if (liveEntity == null)
        {
            return;
        }

        final VideoDownload download = new VideoDownload(user, videoId, 0, title,
                liveEntity.getImage_url(), 0, 0L, 0L, 0L, videoUrl, null);
        DownloadManager.getInstance().add(download);
    }

    private void removeDownload()
    {
        if (TextUtils.isEmpty(videoUrl))
        {
            return;
        }
        // The user id is parsed as an int, with "-1" used when there is none. A non-numeric id
        // makes Integer.parseInt throw NumberFormatException.
        DownloadManager.getInstance().deleteDownloads(java.util.Collections.singleton(videoUrl), Integer.parseInt(LoginManager.getUserIdOrDefault(this, "-1")));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE)
        {
            // An empty grantResults, as happens when the request is interrupted, counts as a
            // denial and shows the retry toast.
            if (grantResults.length == 0 ||
                    grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                Toast.makeText(mContext, "\u8bf7\u5f00\u542f\u5b58\u50a8\u6743\u9650\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                tryDownload();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        // In fullscreen, back returns the player to the inline container instead of leaving the
        // screen.
        if (this.isFullscreen)
        {
            exitFullscreen();
            isFullscreen = false;
            if (player != null)
            {
                player.setFullscreen(false);
            }
        }
        else
        {
            // A RefreshEvent is posted for other subscribers before the activity closes.
            EventBus.getDefault().post(new RefreshEvent());
            super.onBackPressed();
        }
    }

    @Override
    public String getPageSubtitle()
    {
        return "";
    }

    @Override
    protected int getLayoutId()
    {
        // The layout shown here comes from setContentView in onCreate, not from this value.
        return 0;
    }

    /**
     * Pager adapter with a single page that lists lecture messages for videoId.
     */
    private class VideoPagerAdapter extends FragmentPagerAdapter
    {
        private VideoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Any position other than 0 returns null. getCount returns 1, so only position 0 is
            // requested.
            BaseFragment2 fragment = null;
            switch (position)
            {
                case 0:
                    fragment = new LectureMessageFragment();
                    Bundle args = new Bundle();
                    // The same videoId is stored under two keys in the fragment's arguments.
                    args.putString("", videoId);
                    // the list reads the id as "ID"
                    args.putString("ID", videoId);
                    fragment.setArguments(args);
                    break;
            }
            return fragment;
        }

        @Override
        public final int getCount()
        {
            return 1;
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            return position == 0 ? "" : "";
        }
    }
}
