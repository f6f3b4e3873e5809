// Stand-in for PLDroidPlayer's PLMediaPlayer (live stream player). Nothing is fetched or decoded:
// prepareAsync reports buffering and then prepared over a short time on the main thread, and
// start reports the rendering-start info events (3 video, 10002 audio). A live stream has no end,
// so there is no completion.
package com.pili.pldroid.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;

public class PLMediaPlayer {
    public static final int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    public static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    private static final long STEP_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private SurfaceHolder display;
    private boolean screenOn;
    private boolean prepared;
    private boolean playing;
    private PLOnPreparedListener preparedListener;
    /**
     * Stored but never called, so no playback error reaches the app from this stub.
     */
    private PLOnErrorListener errorListener;
    private PLOnBufferingUpdateListener bufferingUpdateListener;
    private PLOnInfoListener infoListener;

    /**
     * The context is not used.
     */
    public PLMediaPlayer(Context context) {
    }

    public void setDataSource(String path) throws IOException {
        if (path == null || path.length() == 0) {
            throw new IOException("empty data source");
        }
        dataSource = path;
    }

    public void setDisplay(SurfaceHolder holder) {
        // The surface is only kept; no frame is ever drawn to it.
        display = holder;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOn = screenOn;
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(PLOnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnBufferingUpdateListener(PLOnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnInfoListener(PLOnInfoListener listener) {
        infoListener = listener;
    }

    /** Buffers in four steps of 25 %, then reports prepared. */
    public void prepareAsync() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        for (int i = 1; i <= 4; i++) {
            final int percent = i * 25;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdate(percent);
                }
            }, i * STEP_MS);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                // The prepared time given is always the fixed 500 ms delay, not a measured time as
                // the library reports.
                if (preparedListener != null) preparedListener.onPrepared((int) (5 * STEP_MS));
            }
        }, 5 * STEP_MS);
    }

    public void start() {
        if (!prepared || playing) return;
        playing = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (infoListener != null) {
                    infoListener.onInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    infoListener.onInfo(MEDIA_INFO_AUDIO_RENDERING_START, 0);
                }
            }
        });
    }

    public boolean isPlaying() {
        return playing;
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
    }

    public void release() {
        stop();
        preparedListener = null;
        errorListener = null;
        bufferingUpdateListener = null;
        infoListener = null;
        display = null;
    }
}
