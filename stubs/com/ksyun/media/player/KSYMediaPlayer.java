// Stand-in for KSYMediaPlayer (audio and video player). Nothing is fetched or decoded: every source
// plays as DURATION_MS of silence. prepareAsync reports buffering start and end and then prepared
// on the main thread; the position advances with the clock (times the speed) while playing, and
// completion is reported when it reaches the duration. Seeks and reloads report their events.
package com.ksyun.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public static final long DURATION_MS = 60000;
    private static final long STEP_MS = 200;

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The context is not used.
         */
        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean autoPlay = true;
    private float speed = 1.0f;
    private long position;
    private long startedAt;
    private float bufferTimeMax;
    private KSYDecodeMode decodeMode;
    private SurfaceHolder display;
    private boolean screenOn;
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    /**
     * Stored but never called, so no failure reaches onError in this stub, unlike the real player,
     * which reports playback errors through it.
     */
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnSeekCompleteListener seekCompleteListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            playing = false;
            if (completionListener != null) completionListener.onCompletion(KSYMediaPlayer.this);
        }
    };

    private KSYMediaPlayer() {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    /**
     * The decode mode and the maximum buffer time are only stored and change nothing.
     */
    public void setDecodeMode(KSYDecodeMode mode) {
        decodeMode = mode;
    }

    public void setBufferTimeMax(float seconds) {
        bufferTimeMax = seconds;
    }

    public void shouldAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The surface is only kept; no frame is ever drawn to it.
     */
    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void prepareAsync() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
        position = 0;
        info(MEDIA_INFO_BUFFERING_START, STEP_MS);
        info(MEDIA_INFO_BUFFERING_END, 2 * STEP_MS);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (preparedListener != null) preparedListener.onPrepared(KSYMediaPlayer.this);
                if (autoPlay) start();
            }
        }, 2 * STEP_MS);
    }

    public void start() {
        if (!prepared || playing) return;
        if (position >= DURATION_MS) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        info(MEDIA_INFO_AUDIO_RENDERING_START, 0);
        scheduleCompletion();
    }

    public void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        position = 0;
        playing = false;
        prepared = false;
    }

    public void reset() {
        stop();
        dataSource = null;
    }

    public void release() {
        reset();
        preparedListener = null;
        completionListener = null;
        errorListener = null;
        infoListener = null;
        seekCompleteListener = null;
    }

    /** Plays url from its start again; the reload is reported as info 50001. */
    public void reload(String url, boolean flushBuffer) {
        // flushBuffer is not used.
        dataSource = url;
        position = 0;
        startedAt = SystemClock.uptimeMillis();
        info(MEDIA_INFO_RELOADED, STEP_MS);
        if (playing) scheduleCompletion();
    }

    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) return position;
        long now = position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed);
        return Math.min(now, DURATION_MS);
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
        if (playing) scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
    }

    public void setSpeed(float speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
        if (playing) scheduleCompletion();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, (long) ((DURATION_MS - position) / speed));
    }

    private void info(final int what, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) infoListener.onInfo(KSYMediaPlayer.this, what, 0);
            }
        }, delay);
    }
}
