/*
 * Drives the now-playing audio screen: it binds the transport buttons, seek bar and bottom menu to
 * the shared player, mirrors player state into the needle, rotating cover, play icon, speed and
 * mode labels, and shows a sleep-timer countdown. State flows from the player into the views
 * through syncPlayerState on resume and through the AudioPlayListener callbacks, which are
 * attached only between onResume and onPause. User actions go the other way, through onClick, two
 * bottom-sheet dialogs and the seek bar, into player calls. The countdown is rebuilt by
 * startSleepTimer whenever play state, the timer choice, a skip or a TimerUpdateEvent may have
 * changed the remaining time. Sharing and opening the content page both depend on the playlist
 * type, and type 16 takes its category from each item.
 */
package cn.zenrerix.lixin.subscription.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.base.SimpleBackActivity;
import cn.zenrerix.lixin.common.glide.ImageLoader;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.event.player.TimerUpdateEvent;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.model.SimpleBackPage;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.subscription.player.inf.CategoryAudioItem;
import cn.zenrerix.lixin.ui.widget.NeedleImageView;
import cn.zenrerix.lixin.ui.widget.RotateImageView;
import cn.zenrerix.lixin.util.EventBusUtils;
import cn.zenrerix.lixin.util.TimeFormatUtil;
import cn.zenrerix.lixin.util.UrlParams;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * player, paused, activity and lifecycleProvider are not declared in this class and come from the
 * superclass chain; every player call here assumes player is set.
 */
public class PlayingFragment extends BasePlayerFragment {
  @BindView(R.id.iv_background) protected ImageView mIVAlbum;
  @BindView(R.id.iv_cover) protected RotateImageView mIVCover;
  @BindView(R.id.playing_pre) protected ImageView mIVPre;
    @BindView(R.id.playing_play)
    protected ImageView mIVPlay;    // 播放/暂停
  @BindView(R.id.playing_next) protected ImageView mIVNext;
    @BindView(R.id.playing_15sfaster)
    protected ImageView mIV15sFaster;  //快进
    @BindView(R.id.playing_15sslower)
    protected ImageView mIV15sSlower;  //后退
    @BindView(R.id.iv_needle) protected NeedleImageView mIVNeedle;
    @BindView(R.id.rl_menu_speed)
    protected RelativeLayout rlMenuSpeed;    //播放速度
    @BindView(R.id.rl_menu_shut)
    protected RelativeLayout rlMenuShut;     //设置定时器
    @BindView(R.id.rl_menu_mode)
    protected RelativeLayout rlMenuMode;     //播放模式
    @BindView(R.id.rl_menu_list)
    protected RelativeLayout rlMenuList;     //播放列表
    @BindView(R.id.rl_menu_content)
    protected RelativeLayout rlMenuContent;  //播放内容模块

    @BindView(R.id.tv_title) protected TextView mTVTitle;
  @BindView(R.id.tv_duration_played) protected TextView mTVPlayed;
  @BindView(R.id.tv_duration) protected TextView mTVDuration;
    @BindView(R.id.tv_times)
    protected TextView mTVTimes;    //播放速度
    @BindView(R.id.tv_bottom_mode)
    protected TextView mTVPlayMode; //播放模式
    @BindView(R.id.tv_time_remaining)
    protected TextView tvTimeRemaining; //剩余时间
    @BindView(R.id.play_seek) protected SeekBar mSeekBar;
    @BindView(R.id.iv_play_mode)
    protected ImageView ivPlayMode;   //顺序播放、单曲循环
    @BindView(R.id.iv_timer)
    protected ImageView ivTimer;  //定时关闭

  /**
   * Local copy of the player's speed, refreshed in syncPlayerState; it picks the highlighted row
   * in the speed dialog and the speed label.
   */
  private float playSpeed = 1f;               // 播放速度
  /**
   * Only originOrder and singleCycle are toggled between here; any other mode read from the player
   * shows the list label.
   */
  private AudioPlayController.PlayMode playMode = AudioPlayController.PlayMode.originOrder;              // 单曲/列表循环播放


  /**
   * Static, so one countdown is shared by every instance of this fragment; startSleepTimer cancels
   * whichever is running before it starts a new one, and onDestroy cancels and clears it.
   */
  static CountDownTimer countDownTimer;
  /**
   * Remaining sleep time in milliseconds, the unit CountDownTimer takes; the countdown ticks
   * change it in place.
   */
  long remainingMillis;
  /**
   * Created with the fragment, so it posts to the thread that created it, and the UI work it runs
   * stays there.
   */
  private final Handler refreshHandler = new Handler();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered for the whole fragment life, paired with unregister in onDestroy, so
    // TimerUpdateEvent still arrives while the fragment is paused.
    EventBusUtils.register(this);
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Click and seek listeners are wired here, after the view has been created.
    initView(savedInstanceState);
  }

  @Override public void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    mTVTitle.setOnClickListener(this);
    mIVPlay.setOnClickListener(this);
    mIVPre.setOnClickListener(this);
    mIVNext.setOnClickListener(this);
    mIV15sSlower.setOnClickListener(this);
    mIV15sFaster.setOnClickListener(this);
      rlMenuContent.setOnClickListener(this);
      rlMenuSpeed.setOnClickListener(this);
      rlMenuShut.setOnClickListener(this);
      rlMenuMode.setOnClickListener(this);
      rlMenuList.setOnClickListener(this);
      // Only the release of the thumb seeks, so dragging does not issue a seek for every
      // intermediate position.
      mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      // Holds the last progress reported, including values set by updateProgress with fromUser
      // false; onStopTrackingTouch seeks to it.
      int progress = 0;

      @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        // Progress shares units with the player's duration because updateProgress sets the bar's
        // max to that duration.
        player.seekTo((long) progress);
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_playing_v2;
  }

  @Override public void onResume() {
    super.onResume();
    // The listener is added on resume and removed on pause, so views are updated from callbacks
    // only while the fragment is visible.
    AudioPlayerManager.getInstance().addListener(playerListener);
    // Catches up with anything that changed while the listener was detached.
    syncPlayerState(); // 恢复状态
      updateMenuVisibility();
      // Rebuilds the countdown from the player's current remaining time, since the static timer
      // may have been cancelled or outpaced elsewhere.
      startSleepTimer();

  }

  @Override public void onPause() {
    super.onPause();
    AudioPlayerManager.getInstance().removeListener(playerListener);
  }

  public void syncPlayerState() {
    // In this class paused holds whether the player is playing. updatePlayButton and
    // updatePlayingUi read it to choose the pause or play icon and the needle and rotation state.
    paused = (player.getPlayStatus() == AudioPlayController.PlayStatus.playing);
    playSpeed = player.getSpeed();
    playMode = player.getPlayMode();

    updatePlayingUi(paused);
    updateProgress(player.getPosition(), player.getDuration());
    updatePlayButton();
    updateSpeedText();
      updatePlayModeUi();
  }

  @Override public void onTrackChanged(AudioItem audioItem) {
      // A null item is ignored, leaving the previous title and cover in place.
      if (audioItem == null) return;
      if (mTVTitle != null) mTVTitle.setText(audioItem.getTitle());
      loadCover();
  }

  public void loadCover() {
    if (player != null) {
      AudioPlaylist audioPlaylist = player.getPlaylist();
      String coverImg = audioPlaylist.getCoverImg();
      // Playlists of type 16 use the cover of the current item when it is a CategoryAudioItem;
      // otherwise the playlist cover is used.
      if (audioPlaylist.getType() == 16) {
        AudioItem audioItem = player.getCurrentItem();
        if (audioItem instanceof CategoryAudioItem) {
          coverImg = ((CategoryAudioItem) audioItem).getCoverImg();
        }
      }
      // The first drawable is shown while loading and the second if the load fails.
      ImageLoader.loadImageWithPlaceholderAndError(getActivity(), coverImg,
          R.drawable.image_play_default2,
          R.drawable.ic_lx_logo,
          mIVCover);
    }
  }

  public void updateProgress(long cur, long full) {
    if (mTVPlayed != null) {
      mTVPlayed.setText(TimeFormatUtil.formatPlayTime(cur));
    }

    if (mTVDuration != null) {
      mTVDuration.setText(TimeFormatUtil.formatPlayTime(full));
    }

    if (mSeekBar != null) {
      // Max and progress are cast to int, so both must fit in int; the bar's range tracks the
      // current duration on every update.
      mSeekBar.setMax((int) full);
      mSeekBar.setProgress((int) cur);
    }
  }

  private void updatePlayingUi(boolean playing) {
    if (playing) {
      // The needle is moved only when its state differs, so repeated calls with the same state do
      // not replay its animation.
      if (!mIVNeedle.isNeedleDown()) {
        mIVNeedle.needleDown();
      }
      mIVCover.startRotation();
    } else {
      if (mIVNeedle.isNeedleDown()) {
        mIVNeedle.needleUp();
      }
      mIVCover.pauseRotation();
    }
  }

  private void updatePlayButton() {
    if (mIVPlay != null) {
      // In this class paused true means playing, so it shows the pause icon.
      mIVPlay.setImageResource(paused
          ? R.drawable.play_rdi_btn_pause
          : R.drawable.play_rdi_btn_play);
    }
  }

  private void updateSpeedText() {
    if (mTVTimes != null) {
      mTVTimes.setText(String.valueOf(playSpeed));
    }
  }

    private void updatePlayModeUi() {
        int playModeTips = R.string.play_mode_list;
        int playModeIcon = R.drawable.play_icn_list;
        // Any mode other than singleCycle keeps the list label and icon.
        if(playMode== AudioPlayController.PlayMode.singleCycle){
            playModeTips = R.string.play_mode_single;
            playModeIcon = R.drawable.play_icn_single;
        }
        mTVPlayMode.setText(playModeTips);
        ivPlayMode.setImageResource(playModeIcon);
    }

    private void updateMenuVisibility() {
        AudioPlaylist playlist = player.getPlaylist();
        // Type -1 playlists hide the content entry; nothing here makes it visible again.
        if (playlist != null && playlist.getType() == -1) {
            rlMenuContent.setVisibility(View.GONE);
        }
    }

  private void togglePlayMode() {
    // A mode outside these two is left unchanged on the player, but the labels are still
    // refreshed.
    if (playMode == AudioPlayController.PlayMode.originOrder) {
            playMode= AudioPlayController.PlayMode.singleCycle;
            player.setPlayMode(playMode);
    } else if (playMode == AudioPlayController.PlayMode.singleCycle) {
            playMode= AudioPlayController.PlayMode.originOrder;
            player.setPlayMode(playMode);
    }
        updatePlayModeUi();
  }

  private void showSpeedDialog() {
    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
    final View view = getLayoutInflater().inflate(R.layout.dialog_play_times, null);
    TextView tv07 = (TextView) view.findViewById(R.id.tv_times_07);
    TextView tv10 = (TextView) view.findViewById(R.id.tv_times_10);
    TextView tv125 = (TextView) view.findViewById(R.id.tv_times_125);
    TextView tv150 = (TextView) view.findViewById(R.id.tv_times_150);
      TextView tv200 = (TextView) view.findViewById(R.id.tv_times_200);
      TextView tv300 = (TextView) view.findViewById(R.id.tv_times_300);
      TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
      // Exact float match against the six offered speeds; any other speed highlights no row.
      if(playSpeed==0.7f){
          highlightSelected(tv07);
      }else if(playSpeed==1.0f){
          highlightSelected(tv10);
      }else if(playSpeed==1.25f){
          highlightSelected(tv125);
      }else if(playSpeed==1.5f){
          highlightSelected(tv150);
      }else if(playSpeed==2.0f){
          highlightSelected(tv200);
      }else if(playSpeed==3.0f){
          highlightSelected(tv300);
      }
    // Each speed row updates the local value, the label and the player in that order, then closes
    // the sheet.
    tv07.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        playSpeed = 0.7f;
        updateSpeedText();
        player.setSpeed(playSpeed);
          dialog.dismiss();
      }
    });

    tv10.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        playSpeed = 1.0f;
        updateSpeedText();
        player.setSpeed(playSpeed);
          dialog.dismiss();
      }
    });

    tv125.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        playSpeed = 1.25f;
        updateSpeedText();
        player.setSpeed(playSpeed);
          dialog.dismiss();
      }
    });

    tv150.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        playSpeed = 1.5f;
        updateSpeedText();
        player.setSpeed(playSpeed);
          dialog.dismiss();
      }
    });
      tv200.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              playSpeed = 2.0f;
              updateSpeedText();
              player.setSpeed(playSpeed);
              dialog.dismiss();
          }
      });
      tv300.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              playSpeed = 3.0f;
              updateSpeedText();
              player.setSpeed(playSpeed);
              dialog.dismiss();
          }
      });
      tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              dialog.dismiss();
          }
      });
    dialog.setContentView(view);
    dialog.show();
  }

  private void showTimerDialog() {
    final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
    final View view = getLayoutInflater().inflate(R.layout.dialog_timer_shut, null);
      TextView tv30 = (TextView) view.findViewById(R.id.tv_mode_30);
      TextView tv60 = (TextView) view.findViewById(R.id.tv_mode_60);
      TextView tv90 = (TextView) view.findViewById(R.id.tv_mode_90);
      TextView tvSingle = (TextView) view.findViewById(R.id.tv_mode_single);
      TextView tvModeCancel = (TextView) view.findViewById(R.id.tv_mode_cancel);
      TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
      tv30.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              // 1000*60*30 = 1,800,000 ms; the player is set first so startSleepTimer reads the
              // new remaining time.
              player.setSleepTimer(1000*60*30);
              startSleepTimer();
              dialog.dismiss();
          }
      });
      tv60.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              player.setSleepTimer(1000*60*60);
              startSleepTimer();
              dialog.dismiss();
          }
      });
      tv90.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              player.setSleepTimer(1000*60*90);
              startSleepTimer();
              dialog.dismiss();
          }
      });
      tvSingle.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              // The -2 choice ends after the current item; startSleepTimer treats it specially
              // when timing.
              player.setSleepTimer(-2);
              startSleepTimer();
              dialog.dismiss();
          }
      });
      tvModeCancel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              // -1 clears the timer; startSleepTimer then hides the remaining-time text and shows
              // the timer icon.
              player.setSleepTimer(-1);
              startSleepTimer();
              dialog.dismiss();
          }
      });
      tvCancel.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
              // Closing without a choice still rebuilds the countdown from the player's current
              // state.
              startSleepTimer();
              dialog.dismiss();
          }
      });
    dialog.setContentView(view);
    dialog.show();
  }

    private void startSleepTimer() {
        // Cancelling first keeps at most one countdown running even when this is called
        // repeatedly.
        if(countDownTimer != null){
            countDownTimer.cancel(); //先取消计时器
        }
        if(player == null){
            return;
        }
        int timerType = player.getSleepTimerType();
        // Types -1 and 0 are hidden up front; the hasTime check below then decides the final
        // visibility for every type.
        if(timerType==-1 || timerType==0){
            setTimerVisible(false);
        }
        remainingMillis = player.getSleepRemaining();
        // Less than one second left counts as no timer, so nothing is shown or started.
        boolean hasTime = (remainingMillis >= 1000);

        setTimerVisible(hasTime);
        if(!hasTime){
            return;
        }
      //更新剩余时间UI
        tvTimeRemaining.setText(TimeFormatUtil.formatRemainingTime(remainingMillis));

        // 若为本集播放完再停止，且播放状态不为播放中，则不进行计时
        if (timerType==-2
                && player.getPlayStatus()!=AudioPlayController.PlayStatus.playing){
            return;
        }

        // Other timer types tick once a second and subtract 1000 ms each tick.
        int countDownInterval = 1000;
        // For -2 the tick follows playback speed: at 2.0 the interval is 1000/2 = 500 ms; at 0.7
        // it is 1428 ms and 60,000 ms remaining becomes 85,714 ms of wall time.
        if(timerType==-2){
            float speed = player.getSpeed();
            countDownInterval = (int)(1000 / speed);
            if(speed < 1){
                remainingMillis = (long)(remainingMillis/speed);
            }
        }

        // Runs for remainingMillis and ticks every countDownInterval; when it finishes, the text
        // is hidden and the icon shown again.
        countDownTimer = new CountDownTimer(remainingMillis, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For -2 the remaining value is read back from the player on each tick; otherwise
                // 1000 is subtracted, e.g. 1,800,000 becomes 1,799,000 after the first tick.
                if(timerType==-2){
                    remainingMillis = player.getSleepRemaining();
                    updateRemainingTime(remainingMillis);
                }else {
                    remainingMillis -= 1000;
                    updateRemainingTime(remainingMillis);
                }
            }
            @Override
            public void onFinish() {
                setTimerVisible(false);
            }
        }.start();
    }

    private void updateRemainingTime(long remainingTime) {
        // Reads the remainingMillis field; at zero or below it stops the countdown and restores
        // the icon.
        if (remainingMillis > 0) {
            tvTimeRemaining.setText(TimeFormatUtil.formatRemainingTime(remainingMillis));
        } else {
            //取消计时并隐藏剩余时间
            if(countDownTimer!=null){
                countDownTimer.cancel();
            }
            setTimerVisible(false);
        }
    }

    private void setTimerVisible(boolean visible) {
        // Exactly one of the remaining-time text and the timer icon is visible at any time.
        tvTimeRemaining.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivTimer.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    private void highlightSelected(TextView textView) {
        // Marks the current speed row with the accent color and a check drawable on its right.
        textView.setTextColor(
                getResources().getColor(R.color.colorAccent));
        textView.setCompoundDrawablesWithIntrinsicBounds(
                0, 0, R.drawable.ic_play_times_ok, 0);
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // The share menu appears only for a known playlist whose type is not -1.
      AudioPlaylist audioPlaylist = player.getPlaylist();
      if (audioPlaylist != null && audioPlaylist.getType() != -1) {
          inflater.inflate(R.menu.menu_share_light, menu);
      }
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_share) {
      // -1 marks unknown; if no current item gives an id, no request is made.
      int contentId = -1;
      int contentType = -1;
      int categoryId = -1;
      AudioItem audioItem = player.getCurrentItem();
      if (audioItem != null) {
        contentId = audioItem.getId();
        AudioPlaylist audioPlaylist = player.getPlaylist();
        if (audioPlaylist != null) {
          // Same category rule as opening content: type 16 takes type and category from the item,
          // other types from the playlist.
          if (audioPlaylist.getType() != 16) {
            contentType = audioPlaylist.getType();
            categoryId = audioPlaylist.getCategoryId();
          } else {
            if (audioItem instanceof CategoryAudioItem) {
              CategoryAudioItem categoryAudioItem = (CategoryAudioItem) audioItem;
              contentType = categoryAudioItem.getCategoryType();
              categoryId = categoryAudioItem.getCategoryId();
            }
          }
        }
      }

      if (contentId != -1) {
        // Type 2 fetches a course period and type 1 a subscription item for share data; other
        // types share nothing.
        if (contentType == 2) {
          // bindLifecycle ties the request to lifecycleProvider, which comes from the superclass.
          RetrofitFactory.defaultService()
              .getCoursePeriodDetail(contentId, categoryId)
              .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
              .subscribe(new ApiSubscriber() {
                @Override public void onNext(Object o) {
                  handleCourse((ObjBean<CoursePeriodListApiBean.ListBean>) o);
                }

                public void handleCourse(ObjBean<CoursePeriodListApiBean.ListBean> listBeanObjBean) {
                  CoursePeriodListApiBean.ListBean listBean = listBeanObjBean.getData();
                  String title = listBean.getShare_title();
                  String summary = listBean.getShare_summary();
                  String shareUrl = listBean.getDetail_url();
                  {
                    Map map = UrlParams.parseQuery(listBean.getDetail_url());
                    // The separator depends on whether the detail URL already has query
                    // parameters, e.g. "…/detail?id=5" gets "&member_id=" plus the user id, while
                    // a URL with no query gets "?member_id=".
                    String split = (map.size() > 0) ? "&" : "?";
                    shareUrl += !LoginManager.isLoggedIn(activity) ? "" :
                        (split + "member_id=" + LoginManager.getUserId(activity));
                  }

                  FragmentActivity activity = getActivity();
                  // Sharing happens only when the host activity is a BaseActivity4; otherwise the
                  // fetched data is dropped.
                  if (activity instanceof BaseActivity4) {
                    ((BaseActivity4) activity).shareMessage(
                        title,
                        summary,
                        "",
                        shareUrl,
                        null);
                  }
                }
              });
        } else if (contentType == 1) {
          RetrofitFactory.defaultService()
              .getSubscriptionContent(contentId)
              .compose(RetrofitFactory.bindLifecycle(lifecycleProvider))
              .subscribe(new ApiSubscriber() {
                @Override public void onNext(Object o) {
                  handleSubscription((ObjBean<SubscriptionEntity>) o);
                }

                public void handleSubscription(ObjBean<SubscriptionEntity> obj) {
                  SubscriptionEntity data = obj.getData();
                  String shareTitle = data.getShareTitle();
                  String shareContent = data.getShareSummary();
                  String shareImage = data.getImageUrl();
                  String shareUrl = data.getShareUrl();
                  FragmentActivity activity = getActivity();
                  if (activity instanceof BaseActivity4) {
                    ((BaseActivity4) activity).shareMessage(
                        shareTitle,
                        shareContent,
                        shareImage,
                        shareUrl,
                        null);
                  }
                }
              });
        }
      }
    }
    // The superclass handler runs for every item, including after a share request.
    return super.onOptionsItemSelected(item);
  }

  @Override public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.playing_15sfaster:
        player.fastForward();
        // Waits a second, then rebuilds the countdown so it reflects the position after the jump.
        scheduleTimerRefresh();
        break;
      case R.id.playing_15sslower:
        player.rewind();
        scheduleTimerRefresh();
        break;
        case R.id.rl_menu_speed:
            showSpeedDialog();
            break;
        case R.id.rl_menu_shut:
            showTimerDialog();
            break;
        case R.id.rl_menu_mode:
            togglePlayMode();
            break;
        case R.id.rl_menu_list:
            // The playlist is cast to AudioList and passed serialized under "OBJ" to the play-list
            // page; a null playlist opens nothing.
            AudioList audioList = (AudioList) player.getPlaylist();
            if (audioList != null) {
                Bundle args = new Bundle();
                args.putSerializable("OBJ", audioList);
                SimpleBackActivity.startPage(getActivity(), SimpleBackPage.PLAY_LIST, args);
            }
            break;
        // Tapping the title and the content entry both open the content page for the current item.
        case R.id.rl_menu_content:
        case R.id.tv_title:
            AudioItem audioItem = player.getCurrentItem();
            AudioPlaylist audioPlaylist = player.getPlaylist();
            if (audioItem != null && audioPlaylist != null) {
                int type = audioPlaylist.getType();
                if (type != 16) {
                    openContent(audioItem.getId(), audioPlaylist.getCategoryId(), type);
                } else {
                    if (audioItem instanceof CategoryAudioItem) {
                        CategoryAudioItem categoryAudioItem = (CategoryAudioItem) audioItem;
                        openContent(audioItem.getId(), categoryAudioItem.getCategoryId(), categoryAudioItem.getCategoryType());
                    }
                }
            }
            break;
    }
  }

  private void scheduleTimerRefresh(){
      // The Handler binds to the main thread's looper, where the fragment is created. The posted
      // run is removed on destroy.
      refreshHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
              startSleepTimer();
          }
      }, 1000);
  }

  private void openContent(int id, int categoryId, int categoryType) {
    // Category type 1 opens the video news page and 2 the course detail page; any other type does
    // nothing.
    switch (categoryType) {
      case 1:
        VideoNewsActivity.startWithCategory(getActivity(), id, categoryId);
        break;
      case 2:
        CourseDetailActivity.startCourseBasic(getActivity(), id, categoryId);
        break;
    }
  }

  public boolean isNeedleRunning() {
    // True only while the needle view reports an animation in progress.
    return mIVNeedle != null && mIVNeedle.isAnimating();
  }

  @Override public void onDestroy() {
    super.onDestroy();
      // Pending refresh runs and the shared countdown are stopped so neither touches this
      // fragment's views after destroy.
      refreshHandler.removeCallbacksAndMessages(null);
      if(countDownTimer != null){
          countDownTimer.cancel();
          countDownTimer = null;
      }
      EventBusUtils.unregister(this);
  }

    /**
     * Delivered on the main thread, so startSleepTimer can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTimer(TimerUpdateEvent event) {
        startSleepTimer();
  }

  private AudioPlayListener playerListener = new AudioPlayListener() {
    @Override public void onAudioChanged(AudioItem audioItem) {
      PlayingFragment.this.onTrackChanged(audioItem);
    }

    @Override public void onProgress(long cur, long full) {
      updateProgress(cur, full);

    }

    @Override public void onPlayStart() {
      // paused true marks the playing state here, giving the pause icon, needle down and rotating
      // cover.
      paused = true;
      updatePlayButton();
      updatePlayingUi(paused);
      startSleepTimer();
    }

    @Override public void onPlayPause() {
      // paused false marks stopped playback, giving the play icon, needle up and paused rotation.
      paused = false;
      updatePlayButton();
      updatePlayingUi(paused);
      startSleepTimer();
    }

    @Override public void onPlayStop() {
    }

    @Override public void onPlayComplete() {
      // On completion the played label is set to the duration text, so it reads as fully played;
      // the sleep timer is not rebuilt here.
      paused = false;
      if (mTVPlayed != null && mTVDuration != null) {
        mTVPlayed.setText(mTVDuration.getText());
      }
      updatePlayButton();
      updatePlayingUi(paused);
    }

    @Override public void onPlayError() {
    }
  };
}
