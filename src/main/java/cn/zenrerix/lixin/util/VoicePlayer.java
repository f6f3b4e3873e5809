package cn.zenrerix.lixin.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * Plays the voice replies of one screen. Pressing play on the clip that plays stops it; a clip
 * started in one VoicePlayer stops the clip of any other.
 */
public class VoicePlayer {

    /**
     * Every hook is empty; the player calls both names of an event.
     */
    public abstract static class VoicePlayerListener {
        public void onBuffering() {
        }

        public void onStart() {
        }

        public void onPlaying() {
        }

        public void onStop() {
        }

        public void onStopped() {
        }
    }

    private static VoicePlayer activePlayer;

    private final String tag;
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private boolean prepared;
    private VoicePlayerListener listener;

    public VoicePlayer(String tag) {
        this.tag = tag;
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public boolean isCurrentSource(String url) {
        return url != null && url.equals(currentUrl);
    }

    public boolean isCurrent(String url) {
        return isCurrentSource(url);
    }

    public boolean isPlaying(String url) {
        return isCurrentSource(url) && mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    /**
     * The clip that plays is stopped, a paused current clip goes on, any other url is loaded and
     * played. playTag names who asked; it is only logged.
     */
    public void play(String url, String playTag) {
        if (isPlaying(url)) {
            stop();
            return;
        }
        if (activePlayer != null && activePlayer != this) {
            activePlayer.stop();
        }
        activePlayer = this;
        LogUtil.debug(tag, "play " + url + " for " + playTag);
        if (isCurrentSource(url) && prepared) {
            mediaPlayer.start();
            notifyPlaying();
            return;
        }
        release();
        currentUrl = url;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                notifyPlaying();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stop();
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            return;
        }
        mediaPlayer.prepareAsync();
        if (listener != null) {
            listener.onBuffering();
        }
    }

    /**
     * Keeps the clip, so a later play goes on from here.
     */
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyStopped();
        }
    }

    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        release();
        if (activePlayer == this) {
            activePlayer = null;
        }
        notifyStopped();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        currentUrl = null;
    }

    private void notifyPlaying() {
        if (listener != null) {
            listener.onStart();
            listener.onPlaying();
        }
    }

    private void notifyStopped() {
        if (listener != null) {
            listener.onStop();
            listener.onStopped();
        }
    }
}
