/*
 * Keeps at most one MediaPlayer alive through a shared singleton. play stops any current playback,
 * records the url and tag, and prepares asynchronously. The prepared callback starts the audio and
 * sends onPlay to listeners whose tag equals the recorded tag. stop releases the player, clears
 * the state and sends onStop to the listeners of the tag that was playing. Completion, errors and
 * setup failures all end in stop.
 */
package cn.zenrerix.lixin.QA.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays one question-and-answer voice reply at a time. Listeners hear only plays whose tag
 * matches their own.
 */
public class QaAudioPlayer {

    private static QaAudioPlayer instance;

    /**
     * Registration order is kept, and a listener is stored only once even if it is added again.
     */
    private final List<QaAudioListener> listeners = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private String currentTag;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized QaAudioPlayer getInstance() {
        if (instance == null) {
            instance = new QaAudioPlayer();
        }
        return instance;
    }

    public void addListener(QaAudioListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(QaAudioListener listener) {
        listeners.remove(listener);
    }

    /**
     * Stops what plays now and plays url; listeners of tag hear onPlay once it starts.
     */
    public void play(String url, String tag) {
        // Stopping first releases the old player and sends onStop to its listeners before anything
        // new starts, even when url then turns out to be empty.
        stop();
        if (url == null || url.length() == 0) {
            return;
        }
        currentUrl = url;
        currentTag = tag;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                for (QaAudioListener listener : matching(currentTag)) {
                    listener.onPlay(currentUrl);
                }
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
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
        }
    }

    /**
     * Ends the current play, if any, and tells its listeners.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        // State is cleared before release and before the callbacks, so a listener that calls play
        // from onStop starts fresh and its new play is not undone.
        MediaPlayer player = mediaPlayer;
        String tag = currentTag;
        mediaPlayer = null;
        currentUrl = null;
        currentTag = null;
        player.release();
        for (QaAudioListener listener : matching(tag)) {
            listener.onStop();
        }
    }

    private List<QaAudioListener> matching(String tag) {
        List<QaAudioListener> result = new ArrayList<>();
        for (QaAudioListener listener : listeners) {
            // A null tag matches only listeners without a tag. A copy is returned so that
            // listeners can add or remove themselves during the callbacks.
            if (tag == null ? listener.getTag() == null : tag.equals(listener.getTag())) {
                result.add(listener);
            }
        }
        return result;
    }
}
