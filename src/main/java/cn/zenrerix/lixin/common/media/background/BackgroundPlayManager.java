/*
 * Wraps one KSYMediaPlayer behind a PlaybackController and passes its events to registered
 * PlaybackListener objects, which are filtered by an integer play type. Controller calls run
 * through playUrlAtPosition, loadUrl and prepare. Player callbacks (prepared, completion, error,
 * info, seek complete) report back through dispatchAction, the only place where state is assigned,
 * audio focus is requested or abandoned and the notifier is started or stopped. A start offset
 * recorded by loadUrl is applied once the player is prepared. A main-looper Handler, once kicked
 * by a start, re-posts itself every 500 ms and reports progress while state is playing.
 */
package cn.zenrerix.lixin.common.media.background;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.zenrerix.lixin.model.event.LiveStopEvent;
import cn.zenrerix.lixin.common.media.background.control.PlaybackController;
import cn.zenrerix.lixin.common.media.background.control.PlaybackHost;
import cn.zenrerix.lixin.common.media.background.control.PlaybackListener;
import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.MediaNotifier;
import cn.zenrerix.lixin.util.NetworkUtils;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class BackgroundPlayManager implements PlaybackHost {

    private KSYMediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private Context context;

    private ArrayList<PlaybackListener> listeners = new ArrayList<>();
    private MediaNotifier notifier;
    private PlaybackController controller;
    /**
     * Set only on a transient focus loss while playing, and cleared on focus gain or permanent
     * loss; while true, abandonAudioFocus keeps the focus listener registered so that
     * AUDIOFOCUS_GAIN can resume the same URL.
     */
    boolean pausedByFocus;

    /**
     * seekPending and seekPosition hold a start offset requested through loadUrl; onPrepared and
     * onSeekComplete consume them, and resetSeekState clears them.
     */
    boolean seekPending = false;
    long seekPosition = 0;
    /**
     * Used twice by needsSeekRestore: as the smallest offset worth restoring and as the smallest
     * tail that must remain after it.
     */
    final long seekThresholdMs = 15000;

    private String currentUrl;
    private int playType;

    /**
     * Only builds a log line; each recognised code appends the label from its case, and the
     * listener returns false. It is installed directly but then replaced by the wrapper in
     * bindPlayerListeners, which delegates here.
     */
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            String notifyStr = "播放信息:";
            switch (what) {
                case 701: {
                    notifyStr += "开始缓冲数据";

                }
                break;

                case 702: {
                    notifyStr += "数据缓冲完毕";

                }
                break;

                case 50001: {
                    notifyStr += "reload成功的消息通知";
                }
                break;

                case 3: {
                    notifyStr += "开始渲染视频";

                }
                break;

                case 10002: {
                    notifyStr += "开始播放音频";

                }
                break;

                case 40020: {
                    if (mediaPlayer != null) {
                        //停播并重新播放指定的URL
                        notifyStr += "发现另一个流，reload数据";
                        // Restarts the same currentUrl without flushing; a null player skips this
                        // and leaves only the prefix in the log.
                        mediaPlayer.reload(currentUrl, false);
                    }
                }
                break;
                default:
            }
            LogUtil.debug("播放器日志#", notifyStr);
            return false;
        }
    };


    /**
     * Everything is built eagerly, so audioManager and the notifier exist before any controller
     * call can reach requestAudioFocus or startNotifier.
     */
    public BackgroundPlayManager(Context context) {
        this.context = context;
        initComponents();
    }

    private void initComponents() {
        initPlayer();
        initController();
        initAudioManager();
        initNotifier();
    }

    private void initNotifier() {
        notifier = new MediaNotifier(context);
    }

    private void initAudioManager() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private void initController() {
        // Most methods take a playType in which -1 acts as a wildcard; any other value is ignored
        // unless it equals the type currently loaded.
        controller = new PlaybackController() {
            @Override
            public void playUrl(String url, int playType) {
                BackgroundPlayManager.this.playUrl(url, playType);
            }

            @Override
            public void playUrlAtPosition(String url, long position, int playType) {
                BackgroundPlayManager.this.playUrlAtPosition(url, position, playType);
            }

            @Override
            public void stop(int playType) {
                if (playType != -1 && BackgroundPlayManager.this.playType != playType)
                    return;
                if (mediaPlayer == null)
                    return;
                // A playing player is paused and rewound to 0, and stop moves state to pausing and
                // drops focus; a player still preparing is stopped outright and reported as end
                // (state finish); in any other state the call does nothing.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    mediaPlayer.seekTo(0);
                    dispatchAction(PlayAction.stop, playType);
                } else {
                    if (state == PlayState.preparing) {
                        mediaPlayer.stop();
                        dispatchAction(PlayAction.end, playType);
                    }
                }
            }

            @Override
            public void loadUrlFromStart(String url, int playType) {
                BackgroundPlayManager.this.loadUrlFromStart(url, playType);
            }

            @Override
            public void pause(int playType) {
                if (playType != -1 && BackgroundPlayManager.this.playType != playType)
                    return;
                if (mediaPlayer == null)
                    return;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                // Dispatched even when the player was not playing, so the state still becomes
                // pausing and focus is released.
                dispatchAction(PlayAction.pause, playType);
            }

            @Override
            public void seek(long t, int playType) {
                if (playType != -1 && BackgroundPlayManager.this.playType != playType)
                    return;
                mediaPlayer.seekTo(t);
                // dragFinish only notifies listeners and leaves state unchanged.
                dispatchAction(PlayAction.dragFinish, playType);
            }

            @Override
            public void setDisplay(SurfaceView v) {
                if (v == null)
                    return;
                SurfaceHolder holder = v.getHolder();
                holder.addCallback(new SurfaceHolder.Callback() {
                    @Override
                    public void surfaceCreated(SurfaceHolder holder) {

                    }

                    @Override
                    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setDisplay(holder);
                            mediaPlayer.setScreenOnWhilePlaying(true);
                        }
                    }

                    @Override
                    public void surfaceDestroyed(SurfaceHolder holder) {
                        if (mediaPlayer != null) {
                            mediaPlayer.setDisplay(null);
                        }
                    }
                });
                mediaPlayer.setDisplay(holder);
            }

            @Override
            public long getDuration() {
                if (mediaPlayer != null)
                    return mediaPlayer.getDuration();
                return 0;
            }

            @Override
            public long getCurrentPosition() {
                if (mediaPlayer != null)
                    return mediaPlayer.getCurrentPosition();
                return 0;
            }

            @Override
            public void reload(boolean flush) {
                if (mediaPlayer != null) {
                    mediaPlayer.reload(currentUrl, flush);
                }
            }

            @Override
            public void switchType(int type) {
                // Clearing currentUrl forces the next playUrl, even with the same URL, down the
                // loadUrl path instead of the same-URL resume branch.
                playType = type;
                currentUrl = null;
            }

            @Override
            public void setSpeed(float speed) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSpeed(speed);
                }
            }

            @Override
            public boolean seekForward() {
                return BackgroundPlayManager.this.seekForward();
            }

            @Override
            public boolean seekBackward() {
                return BackgroundPlayManager.this.seekBackward();
            }


        };
    }

    private void initPlayer() {
        mediaPlayer = createPlayer();
        bindPlayerListeners();
    }


    @Override
    public PlaybackController getController() {
        return controller;
    }

    @Override
    public void addListener(PlaybackListener listener) {
        listeners.add(listener);
    }

    final int defaultPlayType = 1;
    private PlayState state = PlayState.idle;

    /**
     * isAutoResumeType matches only these values, and dispatchAction starts the notifier only for
     * types outside this list.
     */
    final int[] supportedPlayTypes = new int[]{1, 2};
    final String audioTag = "PlayManagerImp.AudioManager";
    AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // Resumes only if the last pause came from a transient loss and a URL is
                    // known; playUrl with the same URL then takes the pausing branch and simply
                    // calls start().
                    if (state != PlayState.playing) {
                        if (pausedByFocus) {
                            pausedByFocus = false;
                            if (!TextUtils.isEmpty(currentUrl)) {
                                controller.playUrl(currentUrl, playType);
                            }
                        }
                    }
                    LogUtil.info(audioTag, "重新获得焦点");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    // On a permanent loss, type 1 is stopped (rewound to 0) and other types are
                    // paused; pausedByFocus stays false, so dispatchAction also abandons focus.
                    if (state == PlayState.playing) {
                        pausedByFocus = false;
                        if (playType == 1) {
                            controller.stop(playType);
                        } else {
                            controller.pause(playType);
                        }
                    }
                    LogUtil.info(audioTag, "失去焦点");


                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:

                    if (state == PlayState.playing) {
                        // Set before pausing, so the abandonAudioFocus triggered by the pause
                        // dispatch keeps the listener registered for the coming gain.
                        pausedByFocus = true;
                        controller.pause(playType);
                    }

                    LogUtil.info(audioTag, "短暂失去焦点");

                    break;
                default:
            }
        }
    };

    /**
     * 重置跳转状态
     */
    private void resetSeekState() {
        seekPending = false;
        seekPosition = 0;
    }

    /**
     * Example: duration 600000 and offset 120000 give 120000 > 15000 and 135000 <= 600000, so the
     * result is seekPending; an offset of 10000 or 590000 returns false and playback starts at 0.
     */
    private boolean needsSeekRestore(long seekPosition, long durationMs) {
        if (seekPosition > seekThresholdMs && seekPosition + seekThresholdMs <= durationMs) {
            return seekPending;
        } else {
            return false;
        }
    }

    /**
     * Only works while playing. Example: duration 300000 and position 290000 leave 10000, which is
     * not above 15000, so the seek goes to 299000; position 100000 moves to 115000.
     */
    private boolean seekForward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            long mPlayerDuration = mediaPlayer.getDuration();
            long mCurrentPosition = mediaPlayer.getCurrentPosition();
            long duration = mPlayerDuration - mCurrentPosition;
            if (duration > 15 * 1000) {
                mCurrentPosition += 15 * 1000;//向前么步多长
            } else {
                mCurrentPosition = mPlayerDuration - 1000;
            }
            mediaPlayer.seekTo(mCurrentPosition);
            return true;
        }
        return false;
    }

    private boolean seekBackward() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            long mCurrentPosition = mediaPlayer.getCurrentPosition();
            // Clamped at zero: position 10000 becomes -5000 and then 0.
            mCurrentPosition -= 15 * 1000;
            if (mCurrentPosition <= 0) {
                mCurrentPosition = 0;
            }
            mediaPlayer.seekTo(mCurrentPosition);
            return true;
        }
        return false;
    }

    private void bindPlayerListeners() {
        mediaPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                //开始播放
                LogUtil.debug("播放器日志#", "当前播放:" + currentUrl);
                // Because prepare disabled auto-play, this start() is the only thing that begins
                // playback after preparation, and any restored seek is issued before it.
                long duration = mediaPlayer.getDuration();
                //调整播放位置
                if (needsSeekRestore(seekPosition, duration)) {
                    LogUtil.debug("播放器日志#", "总时长:" + duration + "跳转位置:" + seekPosition);
                    mediaPlayer.seekTo(seekPosition);
                }
                mediaPlayer.start();
                //设置倍速
                if (playType == 2) {
                    // For type 2 the speed comes from the AudioPlayerManager controller, and 1.0
                    // is left as the player default.
                    float speed = AudioPlayerManager.getInstance().getController().getSpeed();
                    if (speed != 1.0f) {
                        mediaPlayer.setSpeed(speed);
                    }
                }
                // start moves state to playing, starts the progress loop and requests focus; the
                // seek fields are then cleared so a later load without an offset cannot reuse
                // them.
                dispatchAction(PlayAction.start, playType);
                // 重置 seek 恢复状态
                resetSeekState();
            }
        });

        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer iMediaPlayer) {
                String msg;
                if (iMediaPlayer == null) {
                    msg = "播放结束" + '\n' + "iMediaPlayer 为空";
                } else {
                    msg = "播放结束" + '\n' + "播放地址:" + iMediaPlayer.getDataSource();
                    msg += '\n' + "播放资源时长：" + iMediaPlayer.getDuration();
                    msg += '\n' + "当前播放位置：" + iMediaPlayer.getCurrentPosition();
                }
                LogUtil.debug("播放器日志#", msg);
                // end sets state to finish, which makes a later playUrl of the same URL reload it
                // from the start.
                dispatchAction(PlayAction.end, playType);
            }
        });

        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                String msg = "播放地址:" + currentUrl + ",播放器错误：" + "what=" + what + ",extra=" + extra;
                // The toast only appears when there is no connection; listeners are told in every
                // case, through notifyError, and only those of the current play type.
                if (!NetworkUtils.isConnected(context)) {
                    CustomToast.INSTANCE.showToast("请检查网络");
                }
                LogUtil.debug("播放器日志#", msg);
                notifyError(msg, what);
                return false;
            }
        });
        mediaPlayer.setBufferTimeMax(6.5f);
        // Replaces the listener set above: the code commented as reload success also dispatches
        // start, so state returns to playing and the progress loop restarts before the shared
        // logging runs.
        mediaPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                if (what == 50001) {//reload成功
                    dispatchAction(PlayAction.start, playType);
                }
                return infoListener.onInfo(mediaPlayer, what, extra);
            }
        });
        mediaPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                // seek 完成后恢复播放
                if (seekPending) {
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                    }
                    dispatchAction(PlayAction.start, playType);
                    // 重置状态
                    resetSeekState();
                }
            }
        });
    }

    private KSYMediaPlayer createPlayer() {
        return new KSYMediaPlayer.Builder(context).build();
    }


    private void playUrl(String url, int playType) {
        // Offset 0 means loadUrl records no seek.
        playUrlAtPosition(url, 0L, playType);
    }

    private void playUrlAtPosition(String url, long position, int playType) {
        LogUtil.debug("播放器日志#", "开始播放动作");
        // An empty URL is reported as an error to every listener (type -1) without touching the
        // player.
        if (TextUtils.isEmpty(url)) {
            dispatchAction(PlayAction.error, -1);
            return;
        }
        if (url.equals(currentUrl)) {
            this.playType = playType;
            // For the same URL: playing seeks only for a non-zero position, pausing resumes, idle
            // and finish reload from 0 and ignore the position, and preparing falls through to the
            // start dispatch below.
            switch (state) {
                case playing:
                    LogUtil.debug("播放器日志#", "当前正在播放");
                    if (position != 0) {
                        controller.seek(position, this.playType);
                    }
                    break;
                case pausing:
                    LogUtil.debug("播放器日志#", "恢复播放");
                    mediaPlayer.start();
                    break;
                case idle:
                    LogUtil.debug("播放器日志#", "播放空闲，重新播放");
                    loadUrlFromStart(url, playType);
                    return;
                case finish:
                    LogUtil.debug("播放器日志#", "播放结束，重新播放");
                    loadUrlFromStart(url, playType);
                    return;
                default:
                    break;
            }
            // start is sent for every same-URL case that does not reload, including playing and
            // preparing.
            dispatchAction(PlayAction.start, playType);
        } else {
            // A different URL always resets and reloads the player, carrying the position along as
            // a pending seek.
            loadUrl(url, position, playType);
        }
    }

    /**
     * Listeners of the outgoing type are told to stop before the player is reset. If setDataSource
     * fails, currentUrl is cleared and playType keeps its old value.
     */
    private void loadUrl(String url, long seekToMs, int playType) {
        if (TextUtils.isEmpty(url))
            return;
        if (state == PlayState.playing) {
            dispatchAction(PlayAction.stop, this.playType);
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            currentUrl = null;
            dispatchAction(PlayAction.error, -1);
            return;
        }
        currentUrl = url;
        this.playType = playType;
        // A non-zero offset is only recorded here; onPrepared applies it if needsSeekRestore
        // accepts it for the loaded duration.
        if (seekToMs != 0) {
            seekPending = true;
            seekPosition = seekToMs;
        }
        prepare();
    }

    private void prepare() {
        if (mediaPlayer == null)
            return;
        // Auto-play is off so that onPrepared controls the start. The prepare dispatch sets state
        // to preparing, which the controller's stop depends on.
        mediaPlayer.shouldAutoPlay(false);
        mediaPlayer.prepareAsync();
        dispatchAction(PlayAction.prepare, playType);
    }


    private void loadUrlFromStart(String url, int playType) {
        loadUrl(url, 0L, playType);
    }

    private void notifyError(String msg, int code) {
        // Null entries are removed through the iterator during the loop, which avoids
        // ConcurrentModificationException; only listeners of the current playType receive the
        // error.
        for (Iterator<PlaybackListener> i = listeners.iterator(); i.hasNext(); ) {
            PlaybackListener listener = i.next();
            if (listener == null) {
                i.remove();
                continue;
            }
            if (listener.getPlayType() != playType) {
                continue;
            }
            listener.onError(msg, code);
        }
    }

    /**
     * Called by progressHandler with the current position first and the duration second, and
     * delivered only to listeners of the current playType.
     */
    private void notifyProgress(long d, long c) {
        for (Iterator<PlaybackListener> i = listeners.iterator(); i.hasNext(); ) {
            PlaybackListener listener = i.next();
            if (listener == null) {
                i.remove();
                continue;
            }
            if (listener.getPlayType() != playType) {
                continue;
            }
            listener.onProgress(d, c);
        }
    }

    private boolean isAutoResumeType(int playType) {
        // True only for 1 and 2.
        for (int pt : supportedPlayTypes) {
            if (pt == playType)
                return true;
        }
        return false;
    }

    /**
     * With -1 every listener matches. The state change and side effects run once per matching
     * listener, so when no listener matches, state stays as it was and focus and notifier are left
     * alone.
     */
    private void dispatchAction(PlayAction action, int playType) {
        LogUtil.debug("播放器日志#", "通知监听：动作=" + action.toString() + ",通知类型:" + playType);
        for (Iterator<PlaybackListener> i = listeners.iterator(); i.hasNext(); ) {
            PlaybackListener listener = i.next();
            if (listener == null) {
                i.remove();
                continue;
            }
            if (playType == -1 || listener.getPlayType() == playType) {
                boolean stopNotify = false;
                switch (action) {
                    case start:
                        state = PlayState.playing;
                        listener.onStart();
                        stopNotify = false;
                        //每隔500毫秒发送播放进度
                        progressHandler.removeMessages(1);
                        progressHandler.sendEmptyMessage(1);
                        requestAudioFocus();
                        if (!isAutoResumeType(playType)) {
                            startNotifier();
                        }
                        // A LiveStopEvent(true) is posted on every start, once for each matching
                        // listener.
                        EventBus.getDefault().post(new LiveStopEvent(true));
                        break;
                    case stop:
                        state = PlayState.pausing;
                        listener.onStop();
                        stopNotify = true;
                        break;
                    case prepare:
                        state = PlayState.preparing;
                        listener.onPrepare();
                        break;
                    case end:
                        state = PlayState.finish;
                        listener.onEnd();
                        stopNotify = true;
                        break;
                    case dragFinish:
                        listener.onDragFinish();
                        break;
                    case pause:
                        state = PlayState.pausing;
                        listener.onPause();
                        stopNotify = true;
                        break;
                    case error:
                        listener.onError(null, -1);
                        break;
                    default:

                        break;
                }
                // stop, end and pause each stop the notifier and release focus; the release itself
                // is skipped while pausedByFocus is set.
                if (stopNotify) {
                    stopNotifier();
                    abandonAudioFocus();
                }
            }
        }
    }

    private void stopNotifier() {
        if (notifier != null) {
            notifier.stop();
        }
    }

    private void startNotifier() {
        if (notifier != null) {
            notifier.start();
        }
    }

    private void requestAudioFocus() {
        LogUtil.info(audioTag, "申请焦点");
        // Requests permanent focus on the music stream; the result is not checked, so playback
        // goes ahead even if the request is refused.
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    private void abandonAudioFocus() {
        if (!pausedByFocus) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Starts as idle and is changed only by dispatchAction; idle is never assigned again after
     * construction.
     */
    enum PlayState {
        playing,
        preparing,
        idle,
        finish,
        pausing;
    }

    enum PlayAction {
        start,
        stop,
        prepare,
        end,
        dragFinish,
        error,
        pause;
    }

    /**
     * 每500毫秒发送当前播放的位置，只有正在播放的状态才会发送
     */
    Handler progressHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (state == PlayState.playing) {
                    notifyProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                // Re-posted whatever the state, so the loop never stops once started; only the
                // progress call depends on playing.
                sendEmptyMessageDelayed(1, 500);
            }
        }
    };

}
