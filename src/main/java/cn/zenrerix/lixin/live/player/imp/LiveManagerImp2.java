/*
 * Drives a live-stream screen by inflating a root layout, binding four view holders to it, and
 * owning a PLMediaPlayer whose URL is built from the live entity plus the chosen quality and
 * audio-only flag. A danmaku view overlays scrolling comments. Callers must call init first, then
 * setLiveEntity; each status change goes through refreshUi, which redraws every holder and lets
 * updatePlayback start or stop the player. Shared flags such as paused, buffering, videoEnabled,
 * ratio and fullscreen are read across holders. Timer threads post UI work back to the main
 * looper.
 */
package cn.zenrerix.lixin.live.player.imp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.live.player.inf.LiveStatusInf;
import cn.zenrerix.lixin.live.player.inf.PlayerCallback;
import cn.zenrerix.lixin.live.player.inf.PlayerController;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.ui.view.ListenerEditText;
import cn.zenrerix.lixin.util.ClickGuard;
import cn.zenrerix.lixin.util.DateUtils;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.ImageLoader;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.MediaNotifier;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.ScreenUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TimeFormatUtil;
import cn.zenrerix.lixin.util.ToastUtil;
import cn.zenrerix.lixin.util.WindowUtils;

import com.doublewave.DoubleWaveView;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.ui.widget.DanmakuView;

public class LiveManagerImp2 implements PlayerController
{
	/**
	 * Holds the player created most recently by any instance; isPlayerPlaying reads it, and
	 * release clears it.
	 */
	static PLMediaPlayer currentPlayer;
	/**
	 * Set from outside through setPlayTrackInfo, and handed back by getPlayTrackInfo only while
	 * currentPlayer is playing.
	 */
	static PlayTimeTrackInfo playTrackInfo;

	public LiveManagerImp2()
	{
	}

	/**
	 * Null arguments throw IllegalArgumentException after the fields were assigned. The context
	 * must also be an Activity for fullscreen and a LifecycleProvider for bookLive, since both
	 * cast it.
	 */
	@Override
	public void init(Context context, ViewGroup containerNormal, ViewGroup containerFullScreen)
	{
		this.context = context;
		rootContainer = containerNormal;
		fullscreenContainer = containerFullScreen;
		if (context == null || containerNormal == null || containerFullScreen == null)
		{
			throw new IllegalArgumentException("构造直播，初始化方法，参数错误");
		}
		// Must run before setLiveEntity, release or any UI call, since those dereference the holders
		// created here.
		initLayout();
	}

	/**
	 * Null updates are ignored. The cover load and player creation run only for the first non-null
	 * entity; later calls swap liveInfo and refresh, so one player and its listeners serve every
	 * status change.
	 */
	@Override
	public void setLiveEntity(LiveStatusInf status)
	{
		if (status == null)
		{
			return;
		}
		boolean firstTime = liveInfo == null;
		liveInfo = status;
		if (firstTime)
		{
			loadCoverAndCreatePlayer();
		}
		refreshUi();
	}

	/**
	 * Stops and frees the player, cancels the countdown, play-clock and auto-hide timers, and
	 * releases the danmaku view and notifier. Clearing the statics makes isPlayerPlaying return
	 * false afterwards.
	 */
	@Override
	public void release()
	{
		if (mediaPlayer != null)
		{
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		if (coverHolder != null)
		{
			coverHolder.releaseHandler();
		}
		bottomTipHolder.cancelCountdown();
		coverHolder.cancelTimer();
		mDanmakuView.release();
		playbackHelper.release();
		playbackHelper = null;
		if (autoHideTimer != null)
		{
			autoHideTimer.cancel();
			autoHideTimer = null;
		}

		currentPlayer = null;
		playTrackInfo = null;
	}

	/**
	 * The notifier and root view must exist before bindViews. bindViews fills mDanmakuView before
	 * setupDanmaku reads it, and the auto-hide timer reads controllerHolder, so it starts last.
	 */
	private void initLayout()
	{
		playbackHelper = new MediaNotifier(context);
		rootView = View.inflate(context, R.layout.frame_live_root, null);
		// Earlier children of the normal container are dropped so only this root view sits in it.
		rootContainer.removeAllViews();
		rootContainer.addView(rootView);
		bindViews();
		setupDanmaku();
		startAutoHideTimer();
	}

	private void bindViews()
	{
		// Binds this class's own annotated fields first; ControllerHolder below needs
		// rl_controller from this pass.
		ButterKnife.bind(this, rootView);
		centerTipHolder = new CenterTipHolder(rootView);
		bottomTipHolder = new BottomTipHolder(rootView);
		// Only ControllerHolder is scoped to rl_controller. Its click listener on that view is
		// what delivers the R.id.rl_controller case in its onClick.
		controllerHolder = new ControllerHolder(rl_controller);
		coverHolder = new CoverHolder(rootView);
	}

	/**
	 * Attaches the surface at once in case it already exists, reattaches on every change and
	 * detaches on destroy, so the player never keeps a dead surface.
	 */
	private void setupSurface()
	{
		SurfaceHolder holder = surfaceView.getHolder();
		applyDisplay(holder);
		holder.addCallback(new SurfaceHolder.Callback()
		{
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height)
			{
				applyDisplay(surfaceHolder);
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder)
			{
				applyDisplay(null);
			}
		});
	}

	/**
	 * A null holder detaches the display. Nothing happens before createPlayer has run.
	 */
	private void applyDisplay(SurfaceHolder holder)
	{
		if (mediaPlayer == null)
		{
			return;
		}
		if (holder != null)
		{
			mediaPlayer.setDisplay(holder);
			mediaPlayer.setScreenOnWhilePlaying(true);
		}
		else
		{
			mediaPlayer.setDisplay(null);
		}
	}

	/**
	 * Builds the player and wires its listeners but sets no source; startPlayback does that.
	 * Preparation is asynchronous, so playback begins in onPrepared.
	 */
	private void createPlayer()
	{
		mediaPlayer = new PLMediaPlayer(context);
		currentPlayer = mediaPlayer;
		setupSurface();
		mediaPlayer.setOnPreparedListener(new PLOnPreparedListener()
		{
			@Override
			public void onPrepared(int extra)
			{
				mediaPlayer.start();
			}
		});
		mediaPlayer.setOnErrorListener(new PLOnErrorListener()
		{
			@Override
			public boolean onError(int errorCode)
			{
				LogUtil.debug("LiveManagerImp2", "播放器异常，错误码：" + errorCode);
				// Errors are only logged; no flag here changes, so buffering stays as it was.
				return false;
			}
		});
		mediaPlayer.setOnBufferingUpdateListener(new PLOnBufferingUpdateListener()
		{
			@Override
			public void onBufferingUpdate(int percent)
			{
				LogUtil.debug("LiveManagerImp2", "setOnBufferingUpdateListener:" + percent);
			}
		});
		mediaPlayer.setOnInfoListener(new PLOnInfoListener()
		{
			@Override
			public void onInfo(int what, int extra)
			{
				LogUtil.debug("LiveManagerImp2", "setOnInfoListener:what=" + what + ",extra=" + extra);
				// Any of these three info codes ends the buffering state that startPlayback set,
				// and redraws the cover; other codes are only logged.
				switch (what)
				{
					case 3:
					case 8088:
					case 10002:
						buffering = false;
						if (coverHolder != null)
						{
							coverHolder.refresh();
						}
						break;
				}
			}
		});
	}

	/**
	 * Builds the stream URL and restarts preparation. The first call for a started, watchable live
	 * sets buffering so the cover shows loading until onInfo clears it.
	 */
	private void startPlayback()
	{
		if (isLivePlaying() && !initialPlayStarted)
		{
			initialPlayStarted = true;
			buffering = true;
			if (coverHolder != null)
			{
				coverHolder.refresh();
			}
		}
		// While paused the player is stopped and no source is set, so only a later refresh after
		// resume can start it again.
		if (paused)
		{
			mediaPlayer.stop();
			return;
		}
		if (mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		try
		{
			String url = liveInfo.getLiveUrl();
			// Example: a live URL u with R720P and video off gives u@720p?only-audio=1. Choosing
			// falls to default and gives the @480p suffix.
			switch (controllerHolder.ratio)
			{
				case R720P:
					url += "@720p";
					break;
				case R480P:
				default:
					url += "@480p";
					break;
			}
			url += (controllerHolder.videoEnabled ? "" : "?only-audio=1");
			LogUtil.debug("直播", "播放地址为：" + url);
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();

			this.playbackHelper.show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Needs coverHolder from init and liveInfo already set, which setLiveEntity guarantees.
	 */
	private void loadCoverAndCreatePlayer()
	{
		ImageLoader.load(context, coverHolder.iv_cover, liveInfo.getCover());
		createPlayer();
	}

	/**
	 * Holders redraw first, then playback follows. With no entity yet nothing happens, so pause or
	 * resume before setLiveEntity only flips the flag.
	 */
	private void refreshUi()
	{
		if (liveInfo == null)
		{
			return;
		}
		centerTipHolder.refresh();
		bottomTipHolder.refresh();
		controllerHolder.refresh();
		coverHolder.refresh();
		updatePlayback();
	}

	/**
	 * Only HasStarted and Over act, and NotStarted leaves the player alone. A started live the
	 * viewer may watch plays unless it is on mobile data without confirmation. Over stops the
	 * player.
	 */
	private void updatePlayback()
	{
		switch (liveInfo.getLiveStatus())
		{
			case HasStarted:
				if (isLiveActive())
				{
					if( this.isOnMobileData() && !this.mobileDataConfirmed) {
						// The dialog opens once per open prompt; onCancel clears the flag so a
						// later refresh can ask again.
						if (!this.mobileDataPromptShown) {
							this.showMobileDataDialog();
						}
					}
					else if (paused || !mediaPlayer.isPlaying()) {
						startPlayback();
					}
				}
				break;
			case Over:
				if (mediaPlayer.isPlaying())
				{
					mediaPlayer.stop();
				}
				break;
		}
	}

	/**
	 * Connected but not on Wi-Fi counts as mobile data.
	 */
	private boolean isOnMobileData()
	{
		return NetworkUtils.isConnected(this.context) && !NetworkUtils.isWifi(this.context);
	}

	boolean mobileDataPromptShown;
	/**
	 * Once set by the continue button, this stays true for the life of the instance, so the prompt
	 * never returns.
	 */
	boolean mobileDataConfirmed;

	/**
	 * The first button leaves the room through the callback. The second records consent and
	 * re-runs updatePlayback, which now reaches startPlayback.
	 */
	private void showMobileDataDialog()
	{
		this.mobileDataPromptShown = true;
		DialogUtil.showConfirmDialog(this.context,"流量提醒", "网络环境不是WIFI，是否继续观看直播？", "退出房间", "继续观看", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				playerListener.back();
			}
		}, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				mobileDataConfirmed = true;
				updatePlayback();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				// Cancelled without a choice, so the next refresh asks again.
				mobileDataPromptShown = false;
			}
		});
	}

	private void refreshRatioUi()
	{
		controllerHolder.refreshRatio();
	}

	/**
	 * True when the viewer may watch, because the live is free or already paid; a null entity
	 * gives false.
	 */
	private boolean isLiveActive()
	{
		return liveInfo == null ? false : (liveInfo.isFree() || liveInfo.isPaid());
	}

	/**
	 * GONE rather than INVISIBLE, so hidden views give up their layout space; null views are
	 * skipped.
	 */
	private static void setVisible(View v, boolean visible)
	{
		if (v == null)
		{
			return;
		}
		v.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Back closes the comment editor first, then leaves fullscreen. It returns false only when
	 * neither applies, so the host handles the key.
	 */
	@Override
	public boolean handleBackPressed()
	{
		if (controllerHolder.isEditShown())
		{
			controllerHolder.setEditMode(false);
			return true;
		}
		if (controllerHolder.fullscreen)
		{
			setFullscreen(false);
			return true;
		}
		return false;
	}

	@Override
	public void setCallback(PlayerCallback listener)
	{
		this.playerListener = listener;
	}

	/**
	 * Shows the comment locally only; highlight adds a border and a success toast.
	 */
	@Override
	public void sendBarrage(String msg, boolean highlight)
	{
		addBarrage(msg, highlight);
	}

	/**
	 * 暂停播放
	 */
	@Override
	public void pause()
	{
		paused = true;
		refreshUi();
	}

	/**
	 * 继续播放
	 */
	@Override
	public void resume()
	{
		// Acts only after a pause, so a bare resume never restarts a running stream.
		if (paused)
		{
			paused = false;
			refreshUi();
		}
	}

	@Override
	public void setClicks(int onlineCount)
	{
		// Ignored unless the live is started and watchable; otherwise the label keeps what refresh
		// set.
		if (isLivePlaying() && controllerHolder != null)
		{
			controllerHolder.setOnlineCount(onlineCount);
		}
	}

	/**
	 * Entering moves the root view into the fullscreen container and shows danmaku if enabled.
	 * Leaving moves it back at a fixed height from resources and always hides danmaku. The flag is
	 * set before refreshUi so the holders redraw for the new mode.
	 */
	private void setFullscreen(boolean fullscreen)
	{
		if (fullscreen)
		{
			WindowUtils.hideKeyboard(rootView);
			ScreenUtil.enterFullscreen(((Activity) context), rootView, fullscreenContainer);
			toggleDanmaku(controllerHolder.barrageEnabled);
		}
		else
		{
			float verticalHeight = context.getResources().getDimension(R.dimen.appbar_parallax_max_height);
			ScreenUtil.exitFullscreen(((Activity) context), rootView, rootContainer, (int) verticalHeight, ViewGroup.LayoutParams.MATCH_PARENT);
			toggleDanmaku(false);
		}
		controllerHolder.fullscreen = fullscreen;
		refreshUi();
	}

	private void setupDanmaku()
	{
		HashMap <Integer, Integer> maxLinesPair = new HashMap <Integer, Integer>();
		maxLinesPair.put(1, 5); // 滚动弹幕最大显示5行
		// 设置是否禁止重叠
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		// danmakuContext is always built because addBarrage reads it. The view setup below runs
		// only if the view was bound.
		danmakuContext = DanmakuContext.create();
		danmakuContext.setDanmakuStyle(2, 3f)
			.setDuplicateMergingEnabled(false)
			.setScrollSpeedFactor(1.2f)
			.setScaleTextSize(1.2f)
			.setMaximumLines(maxLinesPair) //设置最大行数
			.preventOverlapping(overlappingEnablePair)
			.setDanmakuMargin(40);
		if (mDanmakuView != null)
		{
			// Pre-built comments come from a raw resource and must be parsed before prepare.
			danmakuParser = loadDanmakuParser(context.getResources().openRawResource(R.raw.comments));
			mDanmakuView.setCallback(new DrawHandler.Callback()
			{
				@Override
				public void drawingFinished() {
				}

				// The engine starts but stays hidden until fullscreen with barrage enabled calls
				// toggleDanmaku(true).
				@Override
				public void prepared() {
					mDanmakuView.start();
					mDanmakuView.hide();
				}

				@Override
				public void danmakuShown(BaseDanmaku danmaku) {
				}

				@Override
				public void updateTimer(DanmakuTimer danmakus)
				{
				}
			});
			mDanmakuView.setOnDanmakuClickListener(new master.flame.danmaku.controller.IDanmakuView.OnDanmakuClickListener(){
				@Override
				public boolean onDanmakuClick(IDanmakus danmakus) {
					// Clicks on comments are only logged; a click is consumed when at least one
					// comment was hit.
					Log.d("DFM", "onDanmakuClick: danmakus size:" + danmakus.size());
					BaseDanmaku latest = danmakus.last();
					if (latest != null)
					{
						Log.d("DFM", "onDanmakuClick: textView of latest danmaku:" + latest.text);
						return true;
					}
					return false;
				}

				@Override
				public boolean onDanmakuLongClick(IDanmakus danmakus) {
					return false;
				}

				@Override
				public boolean onViewClick(master.flame.danmaku.controller.IDanmakuView danmakuView)
				{
					return true;
				}
			});

			mDanmakuView.prepare(danmakuParser, danmakuContext);

			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
		}
	}

	/**
	 * A null stream yields a parser over an empty collection. Otherwise the library's bili-format
	 * loader reads the stream and BarrageParser takes its data source. Load errors are printed,
	 * and parsing goes on with whatever the loader holds.
	 */
	private BaseDanmakuParser loadDanmakuParser(InputStream stream)
	{
		if (stream == null)
		{
			return new BaseDanmakuParser()
			{
				@Override
				protected IDanmakus parse()
				{
					return a();
				}

				protected Danmakus a()
				{
					return new Danmakus();
				}
			};
		}

		master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI); //创建加载器对象
		try
		{
			loader.load(stream);
		}
		catch (IllegalDataException e)
		{
			e.printStackTrace();
		}
		BaseDanmakuParser parser = new cn.zenrerix.lixin.live.player.danmaku.BarrageParser(); //创建解析器
		parser.load(loader.getDataSource());
		return parser;
	}

	/**
	 * Comments are placed 1200 ms after the view's current time so they enter from the edge. Text
	 * size scales with screen density: at density 2.0 it is (2.0 - 0.6) * 15 = 21.
	 */
	private void addBarrage(String msg, boolean highlight)
	{
		BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1); //创建滚动弹幕
		if (danmaku == null || mDanmakuView == null)
		{
			return;
		}
		danmaku.text = truncateText(msg);
		danmaku.padding = 5;
		danmaku.priority = 0;
		danmaku.isLive = true;
		danmaku.setTime(mDanmakuView.getCurrentTime() + 1200);
		danmaku.textSize = (danmakuParser.getDisplayer().getDensity() - 0.6f) * 15;
		// -1 is 0xFFFFFFFF, opaque white.
		danmaku.textColor = -1;
		danmaku.textShadowColor = Color.GRAY;
		if (highlight)
		{
			ToastUtil.show("评论成功");
			danmaku.borderColor = ContextCompat.getColor(context, R.color.white);
		}
		mDanmakuView.addDanmaku(danmaku);
	}

	/**
	 * Null or empty gives an empty string. Example: with a limit of 30, a 35-character message
	 * becomes its first 30 characters plus "...", 33 in all.
	 */
	private String truncateText(String text)
	{
		if (TextUtils.isEmpty(text))
		{
			return "";
		}
		return text.length() > getMaxBarrageLength() ? text.substring(0, getMaxBarrageLength()) + "..." : text;
	}

	/**
	 * 30 applies only without a context; otherwise the integer resource wins.
	 */
	private int getMaxBarrageLength()
	{
		int maxLen = 30;
		if (context != null)
		{
			maxLen = context.getResources().getInteger(R.integer.max_live_barrage_display);
		}
		return maxLen;
	}

	private void toggleDanmaku(boolean shown)
	{
		if (shown)
		{
			mDanmakuView.show();
		}
		else
		{
			mDanmakuView.hide();
		}
	}

	/**
	 * 预定直播
	 *
	 * @param book true-已预定，false-取消预定
	 */
	public void bookLive(final boolean book)
	{
		String act = book ? "create" : "delete";
		RetrofitFactory.defaultService()
				.placeVodOrder(liveInfo.getId(), act)
				.compose(RetrofitFactory.bindLifecycle((com.trello.rxlifecycle.LifecycleProvider) context))
				.subscribe(new ApiSubscriber()
				{
					@Override
					public void onNext(Object originBean)
					{
						onBookingResult((ObjBean) originBean);
					}

					public void onBookingResult(ObjBean providedBean)
					{
						if (playerListener != null)
						{
							playerListener.onOrderChanged(book);
						}
						bottomTipHolder.updateOrderLabel(book);
						ToastUtil.show(book ? "预约成功" : "已取消预约");
					}
				});
	}

	/**
	 * Started and watchable; the null check follows isLiveActive, which already returns false for
	 * null.
	 */
	private boolean isLivePlaying()
	{
		return isLiveActive() && liveInfo != null && liveInfo.getLiveStatus() == LiveStatusInf.LiveStatus.HasStarted;
	}

	private Context context;
	private View rootView;
	private ViewGroup rootContainer, fullscreenContainer;

	private LiveStatusInf liveInfo;

	private PlayerCallback playerListener;

	@BindView(R.id.rl_controller) protected RelativeLayout rl_controller;
	@BindView(R.id.rl_controller_display) protected RelativeLayout rl_controller_display;
	@BindView(R.id.surfaceView) protected SurfaceView surfaceView;
	@BindView(R.id.danmakuView) DanmakuView mDanmakuView;
	PLMediaPlayer mediaPlayer;
	MediaNotifier playbackHelper;

	private CenterTipHolder centerTipHolder;
	/**
	 * Three-line tip over the player, filled by refresh according to the live status.
	 */
	class CenterTipHolder
	{
		@BindView(R.id.fl_tip) FrameLayout fl_tip;
		@BindView(R.id.tv_tip0) TextView tv_tip0;
		@BindView(R.id.tv_tip1) TextView tv_tip1;
		@BindView(R.id.tv_tip2) TextView tv_tip2;

		public CenterTipHolder(View holder)
		{
			ButterKnife.bind(this, holder);
		}

		public void setTips(String tip0, String tip1, String tip2)
		{
			// The container shows when any tip is non-empty; each line is also hidden
			// on its own when empty.
			boolean empty = TextUtils.isEmpty(tip0) && TextUtils.isEmpty(tip1) && TextUtils.isEmpty(tip2);
			setContainerVisible(!empty);
			setTipText(tip0, tv_tip0);
			setTipText(tip1, tv_tip1);
			setTipText(tip2, tv_tip2);
		}

		private void setTipText(String text, TextView tv)
		{
			// Null becomes an empty string before setText, and the line hides when empty.
			tv.setText(StringUtils.isNotEmpty(text) ? text : "");
			setVisible(tv, StringUtils.isNotEmpty(text));
		}

		private void setContainerVisible(boolean visible)
		{
			fl_tip.setVisibility(visible ? View.VISIBLE : View.GONE);
		}

		/**
		 * NotStarted shows the start time and, only for a paid live not yet bought, the buyer
		 * count. HasStarted blanks every line for a viewer who may watch, otherwise it shows the
		 * watcher count. Over shows the total who watched.
		 */
		private void refresh()
		{
			LiveStatusInf.LiveStatus status = liveInfo.getLiveStatus();
			switch (status)
			{
				case NotStarted:
					setTips("- 直播即将开始 -",
							liveInfo.isFree() || liveInfo.isPaid() ? "" : String.format("%d人已购买", liveInfo.getBoughtCount()),
							DateUtils.convertDateFormat(liveInfo.getStartTime(), DateUtils.datePatterns[0],
									DateUtils.datePatterns[6]));
					break;
				case HasStarted:
					if (isLiveActive())
					{
						setTips("", "", "");
					}
					else
					{
						setTips("- 正在直播 -", String.format("%d人正在看", liveInfo.getClicks()), "");
					}
					break;
				case Over:
					setTips("- 直播已结束 -", String.format("%d人看过", liveInfo.getClicks()), "");
					break;
			}
		}
	}

	private BottomTipHolder bottomTipHolder;
	/**
	 * Bottom bar with a tip and a booking button. For a started paid live not yet bought, it
	 * counts down the seconds left to buy.
	 */
	class BottomTipHolder implements View.OnClickListener
	{
		@BindView(R.id.rl_bottom_tip) RelativeLayout rl_bottom_tip;
		@BindView(R.id.tv_bottom_tip) TextView tv_bottom_tip;
		@BindView(R.id.bt_bottom_order) TextView bt_bottom_order;
		Handler countdownHandler;
		Timer countdownTimer;
		/**
		 * Seconds until buying closes. It is decremented on the Timer thread and read on the main
		 * thread by tickCountdown.
		 */
		int remainingSeconds;

		public BottomTipHolder(View holder)
		{
			ButterKnife.bind(this, holder);
			bt_bottom_order.setOnClickListener(this);
		}

		public void refresh()
		{
			// Every refresh cancels a running countdown first, so at most one Timer ticks.
			cancelCountdown();
			LiveStatusInf.LiveStatus status = liveInfo.getLiveStatus();
			switch (status)
			{
				case NotStarted:
					setTipVisible(true);
					if (liveInfo.isFree())
					{
						setTipText(String.format("%d人已预约", liveInfo.getOrderCount()));
						setOrderButtonState(liveInfo.isBooked() ? OrderButtonState.hasOrder : OrderButtonState.notOrder);
					}
					else
					{
						long limitTime = liveInfo.getPayLimitTime();
						String stopBuyHint = "本产品需付费";
						if (limitTime != 0)
						{
							// The limit is divided into whole minutes, so 1800 gives 30.
							stopBuyHint += String.format(",直播开始后%d分钟停止购买", (int)limitTime / 60);
						}
						setTipText(liveInfo.isPaid() ? String.format("%d人已购买", liveInfo.getBoughtCount()) : stopBuyHint);
						setOrderButtonState(liveInfo.isPaid() ? OrderButtonState.hasBought : OrderButtonState.none);
					}
					break;
				case HasStarted:
					setOrderButtonState(OrderButtonState.none);
					// A viewer who may watch sees no bar; the early return skips the purchase
					// messages.
					if (liveInfo.isFree() || liveInfo.isPaid())
					{
						setTipVisible(false);
						return;
					}
					long payLimitTime = liveInfo.getPayLimitTime();
					long playedTime = liveInfo.getPlayedTime();
					// Example: a limit of 600 with 420 played leaves 180 seconds, shown now and
					// then counted down each second. A limit of 0 with nothing played reaches the
					// pay-to-watch branch.
					if (playedTime > payLimitTime)
					{
						String hint = "抱歉，已停止购买";
						hint += liveInfo.hasLookBack() ? "，直播结束后您可查看回播" : "";
						setTipText(hint);
					}
					else if (payLimitTime <= 0)
					{
						setTipText("本产品需付费，请付费后观看");
					}
					else
					{
						remainingSeconds = (int)(payLimitTime - playedTime);
						tickCountdown();
						startCountdown();
					}
					break;
				default:
					setTipVisible(false);
					break;
			}
		}

		private void cancelCountdown()
		{
			if (countdownTimer != null)
			{
				countdownTimer.cancel();
				countdownTimer = null;
			}
		}

		private void setTipText(String txt)
		{
			tv_bottom_tip.setText(txt);
		}

		private void setTipVisible(boolean visible)
		{
			setVisible(rl_bottom_tip, visible);
		}

		/**
		 * Called after a booking succeeds. The button flips only for a free live that has not
		 * started, while the count text is re-read from liveInfo unchanged.
		 */
		private void updateOrderLabel(boolean hasOrder)
		{
			if (liveInfo.getLiveStatus() == LiveStatusInf.LiveStatus.NotStarted && liveInfo.isFree())
			{
				setOrderButtonState(hasOrder ? OrderButtonState.hasOrder : OrderButtonState.notOrder);
			}
			setTipText(String.format("%d人已预约", liveInfo.getOrderCount()));
		}

		/**
		 * hasBought shows a disabled button, and none hides it.
		 */
		private void setOrderButtonState(OrderButtonState state)
		{
			boolean shown = true;
			switch (state)
			{
				case hasOrder:
					bt_bottom_order.setText("已预约");
					bt_bottom_order.setSelected(true);
					bt_bottom_order.setEnabled(true);
					break;
				case notOrder:
					bt_bottom_order.setText("预约");
					bt_bottom_order.setSelected(false);
					bt_bottom_order.setEnabled(true);
					break;
				case hasBought:
					bt_bottom_order.setText("已购买");
					bt_bottom_order.setSelected(false);
					bt_bottom_order.setEnabled(false);
					break;
				case none:
					shown = false;
					break;
			}
			setVisible(bt_bottom_order, shown);
		}

		/**
		 * Each tick at or below zero repeats the closed message and the hideBottom call until
		 * cancelCountdown runs.
		 */
		private void tickCountdown()
		{
			if (remainingSeconds > 0)
			{
				setTipVisible(true);
				setOrderButtonState(OrderButtonState.none);
				setTipText(String.format("本产品需付费，%s后停止购买", TimeFormatUtil.formatCountdown(remainingSeconds)));
			}
			else
			{
				String hint = "抱歉，已停止购买";
				hint += liveInfo.hasLookBack() ? "，直播结束后您可查看回播" : "";
				setTipText(hint);
				if (playerListener != null)
				{
					playerListener.hideBottom();
				}
			}
		}

		/**
		 * The first tick fires after one second and then every second. The decrement runs on the
		 * Timer thread, and the text update is posted to the main looper through a handler created
		 * on the first tick.
		 */
		private void startCountdown()
		{
			cancelCountdown();
			countdownTimer = new Timer();
			countdownTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					remainingSeconds -= 1;
					if (countdownHandler == null)
					{
						countdownHandler = new Handler(Looper.getMainLooper());
					}
					countdownHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							tickCountdown();
						}
					});
				}
			}, 1000, 1000);
		}

		@Override
		public void onClick(View v)
		{
			// Other views, and taps that ClickGuard refuses, are ignored.
			if (v.getId() != R.id.bt_bottom_order || !ClickGuard.canClick(bt_bottom_order))
			{
				return;
			}
			int action = getOrderAction();
			if (action == 0)
			{
				bookLive(true);
			}
			else if (action == 1)
			{
				bookLive(false);
			}
		}

		/**
		 * 0 books, 1 cancels a booking, and -1 means no action. Only a free live that has not
		 * started can be booked.
		 */
		private int getOrderAction()
		{
			if (liveInfo.getLiveStatus() == LiveStatusInf.LiveStatus.NotStarted && liveInfo.isFree())
			{
				return liveInfo.isBooked() ?  1 : 0;
			}
			return -1;
		}
	}

	enum OrderButtonState
	{
		none,
		hasBought,
		hasOrder,
		notOrder
	}

	private ControllerHolder controllerHolder;
	/**
	 * Controller overlay that holds the viewer's choices of video or audio, barrage, quality and
	 * fullscreen. startPlayback, CoverHolder and setFullscreen read these choices.
	 */
	class ControllerHolder implements View.OnClickListener
	{
		@BindView(R.id.ib_back) ImageButton ib_back;
		@BindView(R.id.ib_barrage) ImageButton ib_barrage;
		@BindView(R.id.ib_share) ImageButton ib_share;
		@BindView(R.id.ll_ratio) LinearLayout ll_ratio;
		@BindView(R.id.tv_ratio0) TextView tv_ratio0;
		@BindView(R.id.tv_ratio1) TextView tv_ratio1;
		@BindView(R.id.fl_ratio0) FrameLayout fl_ratio0;
		@BindView(R.id.fl_ratio1) FrameLayout fl_ratio1;
		@BindView(R.id.rl_source) RelativeLayout rl_source;
		@BindView(R.id.fl_video) FrameLayout fl_video;
		@BindView(R.id.fl_voice) FrameLayout fl_voice;
		@BindView(R.id.tv_video) TextView tv_video;
		@BindView(R.id.tv_voice) TextView tv_voice;
		@BindView(R.id.ib_video) ImageButton ib_video;
		@BindView(R.id.ib_voice) ImageButton ib_voice;

		@BindView(R.id.ib_message) ImageButton ib_message;
		@BindView(R.id.ib_spread) ImageButton ib_spread;
		@BindView(R.id.ib_close) ImageButton ib_close;
		@BindView(R.id.ll_edit) LinearLayout ll_edit;
		@BindView(R.id.et_input) ListenerEditText et_input;

		@BindView(R.id.tv_count) TextView tv_count;

		boolean videoEnabled = true;
		boolean barrageEnabled = true;
		RatioMode ratio = RatioMode.R480P;
		boolean fullscreen;

		public ControllerHolder(View holder)
		{
			ButterKnife.bind(this, holder);
			ib_message.setOnClickListener(this);
			ib_spread.setOnClickListener(this);
			ib_close.setOnClickListener(this);
			fl_ratio0.setOnClickListener(this);
			fl_ratio1.setOnClickListener(this);
			ib_back.setOnClickListener(this);
			ib_share.setOnClickListener(this);
			ib_barrage.setOnClickListener(this);
			fl_video.setOnClickListener(this);
			fl_voice.setOnClickListener(this);
			holder.setOnClickListener(this);
			et_input.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					// IME_NULL is the action reported for the Enter key, so pressing Enter sends.
					if (actionId == EditorInfo.IME_NULL)
					{
						sendMessage();
						return true;
					}
					return false;
				}
			});
		}

		/**
		 * When chat is off a tip toast shows and the text is kept. Blank input is cleared.
		 * Otherwise the trimmed text goes to the callback and the editor closes.
		 */
		private void sendMessage()
		{
			if (playerListener != null && !playerListener.isChatEnabled())
			{
				if (context != null)
				{
					ToastUtil.show(context.getString(R.string.live_send_msg_tip));
				}
				return;
			}
			String msg = et_input.getText().toString().trim();
			if (TextUtils.isEmpty(msg))
			{
				et_input.setText("");
				return;
			}
			playerListener.sendMessage(msg);
			setEditMode(false);
		}

		public void refresh()
		{
			if (liveInfo == null)
			{
				return;
			}
			// Stays -1 unless the live is started and watchable, and -1 hides the count label.
			int onlineCount = -1;
			LiveStatusInf.LiveStatus status = liveInfo.getLiveStatus();
			switch (status)
			{
				case NotStarted:
					setActionButtonsVisible(-1);
					setSourceMode(-1);
					setRatioButtonsVisible(0);
					break;
				case HasStarted:
					if (isLiveActive())
					{
						onlineCount = liveInfo.getClicks();
						setSourceMode(videoEnabled ? 0 : 1);
						// This overrides the call made inside setSourceMode just above. Fullscreen
						// with video gives 2 (barrage and quality), fullscreen audio gives 1
						// (barrage only), and outside fullscreen it gives 0.
						setRatioButtonsVisible(fullscreen ? (videoEnabled ? 2 : 1) : 0);
						setActionButtonsVisible(fullscreen ? 1 : 0);
					}
					else
					{
						setRatioButtonsVisible(0);
						setActionButtonsVisible(-1);
						setSourceMode(-1);
					}
					break;
				case Over:
					setRatioButtonsVisible(0);
					// An ended live still offers the message button in fullscreen.
					setActionButtonsVisible(fullscreen ? 1 : -1);
					setSourceMode(-1);
					break;
			}
			setOnlineCount(onlineCount);
		}

		/**
		 * @param mode -1-全都不显示，0-显示》《，1-显示消息
		 */
		private void setActionButtonsVisible(int mode)
		{
			setVisible(ib_message, mode == 1);
			setVisible(ib_spread, mode == 0);
		}

		/**
		 * @param mode 0-视频，1-音频
		 */
		private void setSourceMode(int mode)
		{
			// Mode 0 or 1 records a statistics event and sets the cover overlay and ratio buttons.
			// -1 hides the source switch and clears both selections.
			boolean shown = true;
			switch (mode)
			{
				case 0:
					StatisticsUtil.track(new String[]{"直播-视频", "ID", ""+liveInfo.getId(), "标题", liveInfo.getTitle()});
					coverHolder.setLoadingVisible(false);
					setRatioButtonsVisible(2);
					break;
				case 1:
					StatisticsUtil.track(new String[]{"直播-音频", "ID", ""+liveInfo.getId(), "标题", liveInfo.getTitle()});
					coverHolder.setLoadingVisible(true);
					setRatioButtonsVisible(1);
					break;
				case -1:
				default:
					shown = false;
					break;
			}
			tv_video.setSelected(mode == 0);
			ib_video.setSelected(mode == 0);
			tv_voice.setSelected(mode == 1);
			ib_voice.setSelected(mode == 1);
			setVisible(rl_source, shown);
		}

		/**
		 * Only a real change restarts playback, toggling the audio-only suffix in the URL.
		 */
		private void setVideoEnabled(boolean enabled)
		{
			if (videoEnabled ^ enabled)
			{
				videoEnabled = enabled;
				startPlayback();
			}
		}

		public void setOnlineCount(int count)
		{
			setVisible(tv_count, count != -1);
			tv_count.setText(String.format("%d人在线", count));
		}

		/**
		 * Showing makes the editor visible and focused, opens the keyboard and closes the editor
		 * on the keyboard back key. Hiding clears the text and keyboard at once but hides the row
		 * 500 ms later on the calling thread's looper.
		 */
		private void setEditMode(final boolean show)
		{
			if (show)
			{
				setVisible(ll_edit, show);
				et_input.setFocusable(true);
				et_input.setFocusableInTouchMode(true);
				et_input.requestFocus();
				WindowUtils.showKeyboard(et_input);

				et_input.setOnKeyBoardHideListener(new ListenerEditText.OnKeyBoardHideListener()
				{
					@Override
					public void onKeyBack(int keyCode, KeyEvent event)
					{
						setEditMode(false);
					}
				});
			}
			else
			{
				et_input.setText("");
				WindowUtils.hideKeyboard(et_input);
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						setVisible(ll_edit, show);
					}
				}, 500);
			}
		}

		public boolean isEditShown()
		{
			// isShown is true only when the editor and all its ancestors are visible.
			return et_input.isShown();
		}

		/**
		 * @param mode 0-全不显示，1-显示弹幕按钮，2-显示弹幕按钮和清晰度按钮
		 */
		private void setRatioButtonsVisible(int mode)
		{
			// Outside fullscreen every mode collapses to 0, so barrage and quality buttons appear
			// only in fullscreen.
			mode = (fullscreen ? mode : 0);
			boolean shown = (mode == 1 || mode == 2);
			setVisible(ib_barrage, shown);
			setVisible(ll_ratio, mode == 2);
		}

		/**
		 * For a concrete quality, tv_ratio0 shows the current one and tv_ratio1 the other.
		 * Choosing keeps the labels, selects tv_ratio0, shows fl_ratio1 and returns. Example: at
		 * 480p, tapping fl_ratio0 opens the choice; tapping fl_ratio1 then applies 720p, swaps the
		 * labels, hides the choice and restarts playback.
		 */
		private void setRatio(RatioMode mode, boolean selectChanged)
		{
			switch (mode)
			{
				case R480P:
					tv_ratio0.setText("标清");
					tv_ratio1.setText("高清");
					break;
				case R720P:
					tv_ratio0.setText("高清");
					tv_ratio1.setText("标清");
					break;
			}
			tv_ratio0.setSelected(mode == RatioMode.Choosing);
			setVisible(fl_ratio1, mode == RatioMode.Choosing);
			if (mode == RatioMode.Choosing)
			{
				return;
			}

			if (selectChanged && ratio != mode)
			{
				ratio = mode;
				startPlayback();
			}
		}

		private void selectRatio(RatioMode ratio)
		{
			setRatio(ratio, true);
		}

		private void refreshRatio()
		{
			setRatio(ratio, false);
		}

		@Override
		public void onClick(View v)
		{
			// Any tap reveals the controls and resets auto-hide before the guard, so even refused
			// taps keep the controls up.
			revealControls();

			if (!ClickGuard.canClick(rl_controller))
			{
				return;
			}
			switch (v.getId())
			{
				case R.id.fl_ratio0:
					selectRatio(RatioMode.Choosing);
					break;
				case R.id.fl_ratio1:
					selectRatio(ratio == RatioMode.R480P ? RatioMode.R720P : RatioMode.R480P);
					break;
				case R.id.rl_controller:
					refreshRatioUi();
					break;
				case R.id.fl_video:
					// Switching source is ignored while the first load is still buffering.
					if (buffering)
					{
						return;
					}
					setSourceMode(0);
					setVideoEnabled(true);
					break;
				case R.id.fl_voice:
					if (buffering)
					{
						return;
					}
					setSourceMode(1);
					setVideoEnabled(false);
					break;
				case R.id.ib_back:
					if (playerListener != null)
					{
						playerListener.back();
					}
					break;
				case R.id.ib_share:
					if (playerListener != null)
					{
						playerListener.share();
					}
					break;
				case R.id.ib_barrage:
					toggleBarrage();
					break;
				case R.id.ib_message:
					setEditMode(true);
					break;
				case R.id.ib_spread:
					setFullscreen(true);
					break;
				case R.id.ib_close:
					setEditMode(false);
					break;
			}
		}

		/**
		 * The flag flips even outside fullscreen, but comments show only when both are true. The
		 * button is selected when barrage is off.
		 */
		private void toggleBarrage()
		{
			barrageEnabled ^= true;
			toggleDanmaku(barrageEnabled && fullscreen);
			ib_barrage.setSelected(!barrageEnabled);
		}
	}

	enum RatioMode
	{
		Choosing,
		R480P,
		R720P
	}

	private CoverHolder coverHolder;
	/**
	 * Cover image and audio-mode overlay with a running play clock.
	 */
	class CoverHolder
	{
		Handler timerHandler;
		long playedSeconds;
		Timer playTimer;

		@BindView(R.id.rl_cover) protected RelativeLayout rl_cover;
		@BindView(R.id.iv_cover) protected ImageView iv_cover;
		@BindView(R.id.tv_time) TextView tv_time;
		@BindView(R.id.ll_loading) LinearLayout ll_loading;
		@BindView(R.id.waveView) DoubleWaveView waveView;

		public CoverHolder(View holder)
		{
			ButterKnife.bind(this, holder);
		}

		/**
		 * While buffering: the loading row and cover show and the audio overlay is off. Otherwise
		 * the cover hides only for a started, watchable live in video mode; audio mode shows
		 * cover, time and wave. For any started live the clock restarts from the entity's played
		 * time.
		 */
		public void refresh()
		{
			setVisible(ll_loading, buffering);
			if (buffering)
			{
				// setLoadingVisible also sets the cover, so the setCoverVisible call after it
				// decides the final state.
				setLoadingVisible(false);
				setCoverVisible(true);
				return;
			}
			boolean coverShown = true;
			boolean dynShown = false;
			if (liveInfo.getLiveStatus() == LiveStatusInf.LiveStatus.HasStarted && isLiveActive())
			{
				coverShown = controllerHolder.videoEnabled ? false : true;
				dynShown = coverShown;
			}
			// Same order as above: the later setCoverVisible overrides the cover state that
			// setLoadingVisible wrote.
			setLoadingVisible(dynShown);
			setCoverVisible(coverShown);
			if (liveInfo.getLiveStatus() == LiveStatusInf.LiveStatus.HasStarted)
			{
				playedSeconds = liveInfo.getPlayedTime();
				updateTimeText();
				startTimer();
			}
		}

		public void setCoverVisible(boolean visible)
		{
			setVisible(rl_cover, visible);
		}

		public void setLoadingVisible(boolean visible)
		{
			setCoverVisible(visible);
			setVisible(tv_time, visible);
			setVisible(waveView, visible);
			waveView.setAnim(visible);
		}

		private void cancelTimer()
		{
			if (playTimer != null)
			{
				playTimer.cancel();
				playTimer = null;
			}
		}

		private void updateTimeText()
		{
			if (tv_time == null)
			{
				return;
			}
			// Seconds become milliseconds for the formatter, so 90 seconds passes 90000.
			tv_time.setText(String.format("正音频直播 %s", TimeFormatUtil.formatElapsed(playedSeconds * 1000)));
		}

		/**
		 * Each second adds one and writes it back into liveInfo, so a later refresh resumes from
		 * the same count; the text update is posted to the main looper.
		 */
		private void startTimer()
		{
			cancelTimer();
			playTimer = new Timer();
			playTimer.schedule(new TimerTask()
			{
				@Override
				public void run()
				{
					playedSeconds += 1;
					liveInfo.setPlayedTime(playedSeconds);
					if (timerHandler == null)
					{
						timerHandler = new Handler(Looper.getMainLooper());
					}
					timerHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							updateTimeText();
						}
					});
				}
			}, 1000, 1000);
		}

		private void releaseHandler()
		{
			cancelTimer();
			timerHandler = null;
		}
	}

	/**
	 * Static, so other screens can ask whether the most recent player is playing without holding
	 * an instance.
	 */
	public static boolean isPlayerPlaying()
	{
		return currentPlayer != null && currentPlayer.isPlaying();
	}

	public static PlayTimeTrackInfo getPlayTrackInfo()
	{
		if (isPlayerPlaying())
			return playTrackInfo;
		else
			return null;
	}

	public static void setPlayTrackInfo(PlayTimeTrackInfo trackInfo)
	{
		playTrackInfo = trackInfo;
	}

	private BaseDanmakuParser danmakuParser;
	private boolean paused;
	private boolean buffering;
	private DanmakuContext danmakuContext;

	//region 自动隐藏功能

	Timer autoHideTimer;
	private final boolean autoPlayEnabled = false;
	private final boolean showControlsByDefault = true;
	String defaultLiveUrl = "rtmp://live.hkstv.hk.lxdns.com/live/hks";
	private boolean initialPlayStarted = false;
	private final int controlHideDelayMs = 5000;
	/**
	 * Set by each tap; the auto-hide check consumes it once before it is allowed to hide.
	 */
	boolean controlsRecentlyTouched = true;
	boolean controlsVisible = true;

	/**
	 * Checks every 5 s on a Timer thread. An open editor keeps the controls. A tap since the last
	 * check only clears the flag, so the controls hide 5 to 10 s after the last tap.
	 */
	private void startAutoHideTimer()
	{
		autoHideTimer = new Timer();
		autoHideTimer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				if (controllerHolder.ll_edit.isShown())
				{
					return;
				}
				if (controlsRecentlyTouched)
				{
					controlsRecentlyTouched = false;
					return;
				}
				setControlsVisible(false);
			}
		}, (long) controlHideDelayMs, (long) controlHideDelayMs);
	}

	private void revealControls()
	{
		controlsRecentlyTouched = true;
		setControlsVisible(true);
	}

	/**
	 * Only a started, watchable live can hide the controls; in every other state they stay shown.
	 */
	private boolean shouldShowControls()
	{
		return isLivePlaying() ? controlsVisible : showControlsByDefault;
	}

	private void setControlsVisible(boolean visible)
	{
		// Only a real change posts an update, so repeated timer ticks do no view work.
		boolean changed = controlsVisible ^ visible;
		controlsVisible = visible;
		if (changed)
		{
			updateControlsVisibility();
		}
	}

	private void updateControlsVisibility()
	{
		// Posted to the main looper because the auto-hide timer calls in from its own thread.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				rl_controller_display.setVisibility(shouldShowControls() ? View.VISIBLE : View.GONE);
			}
		});
	}
	//endregion
}
