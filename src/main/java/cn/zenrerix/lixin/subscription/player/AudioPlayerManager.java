/*
 * One lazily created instance holds all player state. Callers drive it through the Controller
 * returned by getController, and the background player reports back through playbackListener once
 * onServiceConnected has registered it. The callbacks set status, position and duration, then
 * notify the registered AudioPlayListeners over a copy of the list. Positions are written to
 * PlaybackRecords on pause, stop, entry change and completion, and at most every
 * RECORD_INTERVAL_MS during progress. A sleep timer either pauses after a delay on the main looper
 * or keeps the player from advancing past the current entry.
 */
package cn.zenrerix.lixin.subscription.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.zenrerix.lixin.common.MyApplication;
import cn.zenrerix.lixin.common.manager.PlayNotificationManager;
import cn.zenrerix.lixin.common.media.background.PlaybackRecords;
import cn.zenrerix.lixin.common.media.background.control.PlaybackController;
import cn.zenrerix.lixin.common.media.background.control.PlaybackListener;
import cn.zenrerix.lixin.event.player.TimerUpdateEvent;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.subscription.player.bean.AudioList;
import cn.zenrerix.lixin.subscription.player.inf.AudioItem;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayController;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlayListener;
import cn.zenrerix.lixin.subscription.player.inf.AudioPlaylist;
import cn.zenrerix.lixin.subscription.player.inf.CategoryAudioItem;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's audio player. It keeps the playlist and the current entry and plays through the
 * PlayService's background player as play type 2. A finished entry is followed by the next one
 * (or the same one in singleCycle mode), and an entry starts again where the user left it, from
 * PlaybackRecords.
 */
public class AudioPlayerManager {

    /**
     * Sent with the play, pause, stop and seek commands, and returned from
     * playbackListener.getPlayType.
     */
    static final int PLAY_TYPE = 2;
    // A position record is written at most this often while playing.
    static final long RECORD_INTERVAL_MS = 10000;

    /**
     * Created on the first getInstance call and never cleared here.
     */
    private static AudioPlayerManager instance;

    /**
     * Holds each listener once; addListener ignores null and equal duplicates.
     */
    private final List<AudioPlayListener> listeners = new ArrayList<>();
    private final Controller controller = new Controller();

    private AudioPlaylist playlist;
    /**
     * -1 means no current entry; currentItem returns null for any index outside the list.
     */
    private int index = -1;
    private AudioPlayController.PlayStatus status = AudioPlayController.PlayStatus.idle;
    private AudioPlayController.PlayMode playMode = AudioPlayController.PlayMode.originOrder;
    /**
     * Sets the direction for next, previous and auto-advance; false reverses it, e.g. from index
     * 3, next goes to 2.
     */
    private boolean positiveOrder = true;
    /**
     * Applied to the background player on every onStart, and by setSpeed while playing or paused.
     */
    private float speed = 1.0f;
    /**
     * In milliseconds, set by onProgress and zeroed when the entry or playlist changes; seekTo
     * also sets position.
     */
    private long position;
    private long duration;
    /**
     * Uptime of the last periodic save, set on each start so the first timed save comes ten
     * seconds in.
     */
    private long lastRecordTime;
    // Set by setPlayPosition; used once, by the next start of an entry.
    private long pendingPosition = -1;
    /**
     * Set when stop is sent while playing or preparing, so the following onEnd is taken as a stop;
     * onStop clears it.
     */
    private boolean stopping;

    /**
     * 0 means no timer, a positive value is the delay in milliseconds and -2 means no advance
     * after the current entry; other values are stored without effect on playback.
     */
    private int sleepTimerType = 0;
    /**
     * Uptime at which a positive timer fires, kept for getSleepRemaining.
     */
    private long sleepDeadline;
    /**
     * Posts on the main looper, so sleepRunnable runs on the main thread.
     */
    private final Handler sleepHandler = new Handler(Looper.getMainLooper());
    private final Runnable sleepRunnable = new Runnable() {
        @Override
        public void run() {
            // Clearing first means getSleepTimerType reads 0 once the timer has fired.
            clearSleepTimer();
            controller.pause();
        }
    };

    /**
     * Only creation is synchronized; nothing else in this class takes a lock.
     */
    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    /**
     * Called once the PlayService is bound: from then on the background player reports to this
     * manager.
     */
    public static void onServiceConnected() {
        MyApplication.setPlayerListener(getInstance().playbackListener);
    }

    public AudioPlayController getController() {
        return controller;
    }

    public void addListener(AudioPlayListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AudioPlayListener listener) {
        // Removing an absent listener changes nothing.
        listeners.remove(listener);
    }

    /**
     * True when no entry is loaded.
     */
    public boolean isIdle() {
        // Also true after reset, or when index lies outside the playlist.
        return currentItem() == null;
    }

    public void setPlayList(AudioList list) {
        // Goes through the controller, so the list is ignored while an entry plays or loads.
        controller.setPlaylist(list);
    }

    public void setPlayPosition(long position) {
        // E.g. setPlayPosition(30000) makes the next started entry begin at 30000 instead of its
        // recorded position; a negative value leaves the record in charge.
        pendingPosition = position;
    }

    /**
     * One tick (PER_DURATION) of listening for the study time, only while playing. Subscription
     * entries count as TYPE_SUB and course entries as TYPE_COURSE; other lists are not counted.
     */
    public PlayTimeTrackInfo getPlayTrackInfo() {
        AudioItem item = currentItem();
        if (item == null || playlist == null || status != AudioPlayController.PlayStatus.playing) {
            return null;
        }
        int type = playlist.getType();
        int categoryId = playlist.getCategoryId();
        // For playlist type 16, a CategoryAudioItem's own category type and id replace the
        // playlist's before the check below.
        if (type == 16 && item instanceof CategoryAudioItem) {
            type = ((CategoryAudioItem) item).getCategoryType();
            categoryId = ((CategoryAudioItem) item).getCategoryId();
        }
        int trackType;
        if (type == 1) {
            trackType = PlayTimeTrackInfo.TYPE_SUB;
        } else if (type == 2) {
            trackType = PlayTimeTrackInfo.TYPE_COURSE;
        } else {
            return null;
        }
        // The category title still comes from the playlist, even when the category id came from
        // the item.
        return new PlayTimeTrackInfo(item.getTitle(), playlist.getCategoryTitle(), trackType, item.getId(),
                categoryId, PlayTimeTrackInfo.PER_DURATION);
    }

    /**
     * Saves the position, stops playback and drops the notification; the playlist is kept.
     */
    public void release() {
        // The timer goes first so a pending sleepRunnable cannot pause later; stop then saves the
        // position.
        clearSleepTimer();
        controller.stop();
        MyApplication.clearNotificationListener();
    }

    private AudioItem currentItem() {
        if (playlist == null || playlist.getPlayList() == null) {
            return null;
        }
        if (index < 0 || index >= playlist.getPlayList().size()) {
            return null;
        }
        return playlist.getPlayList().get(index);
    }

    /**
     * Linear search on URI; the first match wins, and a null URL or list gives -1.
     */
    private int indexOf(AudioPlaylist list, String url) {
        if (list == null || list.getPlayList() == null || url == null) {
            return -1;
        }
        ArrayList<? extends AudioItem> items = list.getPlayList();
        for (int i = 0; i < items.size(); i++) {
            if (url.equals(items.get(i).getUri())) {
                return i;
            }
        }
        return -1;
    }

    private PlaybackController backgroundPlayer() {
        return MyApplication.getPlayController();
    }

    private void saveRecord() {
        AudioItem item = currentItem();
        // Nothing is written until the stream has reported a length; e.g. position 45000 and
        // duration 180000 are saved as 45000 and 180.
        if (item == null || duration <= 0) {
            return;
        }
        // The length is kept in seconds, the unit of AudioItem.getTotalLength.
        PlaybackRecords.saveRecord(item.getUri(), position, duration / 1000);
    }

    /**
     * Makes entry i current and starts it at its recorded position (or the one set by
     * setPlayPosition).
     */
    private void playIndex(int i) {
        PlaybackController player = backgroundPlayer();
        // With no background player, no playlist or an index out of range, nothing changes, not
        // even index.
        if (player == null || playlist == null || playlist.getPlayList() == null) {
            return;
        }
        if (i < 0 || i >= playlist.getPlayList().size()) {
            return;
        }
        // Only a switch saves the outgoing entry; replaying the same index saves nothing here.
        if (i != index) {
            saveRecord();
        }
        index = i;
        AudioItem item = currentItem();
        // The URL is stored both on the playlist and in PlaybackRecords as the last one played.
        playlist.setCurrentPlayUrl(item.getUri());
        PlaybackRecords.saveLastUrl(item.getUri());
        // Zeroed so getDuration falls back to the entry's own length until progress arrives.
        position = 0;
        duration = 0;
        // Listeners learn of the new entry before the player is asked to start it.
        notifyItemChanged(item);
        long start = pendingPosition;
        // The pending position is used once and cleared; without one the record is read, and a
        // negative result starts at 0.
        pendingPosition = -1;
        if (start < 0) {
            start = PlaybackRecords.getLastPosition(item.getUri());
        }
        player.playUrlAtPosition(item.getUri(), start < 0 ? 0 : start, PLAY_TYPE);
    }

    private void onEntryFinished() {
        status = AudioPlayController.PlayStatus.completed;
        // The position is set to the length before saving, e.g. duration 180000 is saved as
        // position 180000 and length 180.
        position = duration;
        saveRecord();
        updateNotification();
        for (AudioPlayListener l : copyListeners()) {
            l.onPlayComplete();
        }
        if (sleepTimerType == -2) {
            // Stop after this entry.
            clearSleepTimer();
            // Posted after the timer is cleared; the player stays on the finished entry.
            EventBus.getDefault().post(new TimerUpdateEvent());
            return;
        }
        if (playMode == AudioPlayController.PlayMode.singleCycle) {
            playIndex(index);
        } else {
            // E.g. index 4 in reverse order gives 3; past either end nothing plays and status
            // stays completed.
            int nextIndex = index + (positiveOrder ? 1 : -1);
            if (playlist != null && nextIndex >= 0 && nextIndex < playlist.getPlayList().size()) {
                playIndex(nextIndex);
            }
        }
    }

    private void clearSleepTimer() {
        sleepHandler.removeCallbacks(sleepRunnable);
        sleepTimerType = 0;
        sleepDeadline = 0;
    }

    private void updateNotification() {
        AudioItem item = currentItem();
        if (item == null) {
            return;
        }
        // Title, subtitle and the playing flag are refreshed on start, pause and completion, but
        // not on stop.
        PlayNotificationManager.PlayInfo info = new PlayNotificationManager.PlayInfo();
        info.title = item.getTitle();
        info.subtitle = item.getSubTitle();
        info.playing = status == AudioPlayController.PlayStatus.playing;
        MyApplication.setNotificationListener(info);
    }

    /**
     * Callbacks get a copy, so a listener may add or remove listeners during a call without a
     * ConcurrentModificationException.
     */
    private List<AudioPlayListener> copyListeners() {
        return new ArrayList<>(listeners);
    }

    private void notifyItemChanged(AudioItem item) {
        for (AudioPlayListener l : copyListeners()) {
            l.onAudioChanged(item);
        }
    }

    private final PlaybackListener playbackListener = new PlaybackListener() {
        @Override
        public int getPlayType() {
            return PLAY_TYPE;
        }

        @Override
        public void onPrepare() {
            status = AudioPlayController.PlayStatus.preparing;
            for (AudioPlayListener l : copyListeners()) {
                l.onPrepared();
            }
        }

        @Override
        public void onStart() {
            status = AudioPlayController.PlayStatus.playing;
            // The stored speed is applied on every start, so it carries over to each new stream.
            PlaybackController player = backgroundPlayer();
            if (player != null) {
                player.setSpeed(speed);
            }
            lastRecordTime = SystemClock.uptimeMillis();
            updateNotification();
            for (AudioPlayListener l : copyListeners()) {
                l.onPlayStart();
            }
        }

        @Override
        public void onPause() {
            status = AudioPlayController.PlayStatus.paused;
            // A pause saves the position at once.
            saveRecord();
            updateNotification();
            for (AudioPlayListener l : copyListeners()) {
                l.onPlayPause();
            }
        }

        @Override
        public void onStop() {
            status = AudioPlayController.PlayStatus.stopped;
            // Clears the flag whether the stop came from stop() or from onEnd; the notification is
            // not updated.
            stopping = false;
            for (AudioPlayListener l : copyListeners()) {
                l.onPlayStop();
            }
        }

        @Override
        public void onEnd() {
            if (stopping) {
                // A stop while preparing ends the stream; it is not a finished entry.
                onStop();
                return;
            }
            onEntryFinished();
        }

        @Override
        public void onDragFinish() {
        }

        @Override
        public void onError(String msg, int code) {
            // An error saves no position and does not advance to another entry.
            status = AudioPlayController.PlayStatus.stopped;
            for (AudioPlayListener l : copyListeners()) {
                l.onPlayError();
            }
        }

        @Override
        public void onProgress(long pos, long dur) {
            position = pos;
            duration = dur;
            // E.g. with the last save at uptime 5000, progress at 14999 saves nothing, and
            // progress at 15000 saves and resets the mark.
            if (SystemClock.uptimeMillis() - lastRecordTime >= RECORD_INTERVAL_MS) {
                lastRecordTime = SystemClock.uptimeMillis();
                saveRecord();
            }
            for (AudioPlayListener l : copyListeners()) {
                l.onProgress(pos, dur);
            }
        }
    };

    /**
     * Shares the manager's fields directly and works on the same state as playbackListener.
     */
    private class Controller implements AudioPlayController {

        @Override
        public AudioItem getCurrentItem() {
            return currentItem();
        }

        @Override
        public AudioPlaylist getPlaylist() {
            return playlist;
        }

        /**
         * While an entry plays or loads, its playlist is kept. Otherwise the list replaces it, with
         * its current play URL (if any) as the current entry.
         */
        @Override
        public void setPlaylist(AudioPlaylist list) {
            if (list == null || status == PlayStatus.playing || status == PlayStatus.preparing) {
                return;
            }
            // A paused entry that the new list does not point at is stopped first, which saves its
            // position and reports a stop.
            if (status == PlayStatus.paused && currentItem() != null
                    && !TextUtils.equals(currentItem().getUri(), list.getCurrentPlayUrl())) {
                stop();
            }
            playlist = list;
            // A URL not in the list leaves index at -1, so there is no current entry and listeners
            // are not told.
            index = indexOf(list, list.getCurrentPlayUrl());
            position = 0;
            duration = 0;
            if (currentItem() != null) {
                notifyItemChanged(currentItem());
            }
        }

        /**
         * Plays the list from its current play URL, or from its first entry. The entry already
         * playing goes on without a restart.
         */
        @Override
        public void play(AudioPlaylist list) {
            if (list == null || list.getPlayList() == null || list.getPlayList().isEmpty()) {
                return;
            }
            // Only AudioList instances are saved as the last list.
            if (list instanceof AudioList) {
                PlaybackRecords.saveLastList((AudioList) list);
            }
            int i = indexOf(list, list.getCurrentPlayUrl());
            if (i < 0) {
                i = 0;
            }
            AudioItem current = currentItem();
            String url = list.getPlayList().get(i).getUri();
            // If the chosen entry is the one already loaded and active, the list is adopted and
            // play() either resumes a pause or, while playing or preparing, does nothing.
            if (current != null && url != null && url.equals(current.getUri())
                    && (status == PlayStatus.playing || status == PlayStatus.preparing || status == PlayStatus.paused)) {
                playlist = list;
                index = i;
                play();
                return;
            }
            saveRecord();
            playlist = list;
            // The playlist is already replaced, so index -1 keeps playIndex from saving the old
            // position under an entry of the new list.
            index = -1;
            playIndex(i);
        }

        @Override
        public void play() {
            AudioItem item = currentItem();
            if (item == null) {
                // With no current entry, a non-empty list starts from its first entry.
                if (playlist != null && playlist.getPlayList() != null && !playlist.getPlayList().isEmpty()) {
                    playIndex(0);
                }
                return;
            }
            PlaybackController player = backgroundPlayer();
            if (player == null || status == PlayStatus.playing || status == PlayStatus.preparing) {
                return;
            }
            if (status == PlayStatus.paused) {
                // Same URL as the background player holds, so it continues in place.
                player.playUrl(item.getUri(), PLAY_TYPE);
                return;
            }
            // Stopped, completed, or idle with an entry loaded: restart through playIndex at the
            // recorded position.
            playIndex(index);
        }

        @Override
        public void pause() {
            PlaybackController player = backgroundPlayer();
            if (player == null || (status != PlayStatus.playing && status != PlayStatus.preparing)) {
                return;
            }
            // status changes when onPause arrives, not here.
            player.pause(PLAY_TYPE);
        }

        @Override
        public void stop() {
            PlaybackController player = backgroundPlayer();
            saveRecord();
            if (player != null && (status == PlayStatus.playing || status == PlayStatus.preparing)) {
                stopping = true;
                player.stop(PLAY_TYPE);
            } else if (status == PlayStatus.paused) {
                // A paused stream is not sent a stop; onStop is run directly to set status and
                // notify listeners.
                playbackListener.onStop();
            }
        }

        @Override
        public void reset() {
            // Leaves the background player, listeners, speed, play mode and sleep timer untouched,
            // and notifies nobody.
            playlist = null;
            index = -1;
            status = PlayStatus.idle;
            position = 0;
            duration = 0;
            pendingPosition = -1;
        }

        @Override
        public void next() {
            step(positiveOrder ? 1 : -1);
        }

        @Override
        public void previous() {
            step(positiveOrder ? -1 : 1);
        }

        private void step(int delta) {
            if (playlist == null || playlist.getPlayList() == null) {
                return;
            }
            // No wrap-around: e.g. previous at index 0 in forward order gives -1 and is ignored.
            int i = index + delta;
            if (i >= 0 && i < playlist.getPlayList().size()) {
                playIndex(i);
            }
        }

        @Override
        public PlayStatus getPlayStatus() {
            return status;
        }

        @Override
        public float getSpeed() {
            return speed;
        }

        @Override
        public void setSpeed(float s) {
            // Always stored; when not playing or paused, it is applied at the next onStart.
            speed = s;
            PlaybackController player = backgroundPlayer();
            if (player != null && (status == PlayStatus.playing || status == PlayStatus.paused)) {
                player.setSpeed(s);
            }
        }

        @Override
        public PlayMode getPlayMode() {
            return playMode;
        }

        @Override
        public void setPlayMode(PlayMode mode) {
            // Read at the next completion.
            playMode = mode;
        }

        @Override
        public boolean isPositiveOrder() {
            return positiveOrder;
        }

        @Override
        public void setPositiveOrder(boolean order) {
            positiveOrder = order;
        }

        @Override
        public long getPosition() {
            return position;
        }

        /**
         * Until the stream reports its length, the entry's own length.
         */
        @Override
        public long getDuration() {
            AudioItem item = currentItem();
            if (duration <= 0 && item != null) {
                // getTotalLength is in seconds, e.g. 300 gives 300000.
                return item.getTotalLength() * 1000;
            }
            return duration;
        }

        @Override
        public void seekTo(long pos) {
            PlaybackController player = backgroundPlayer();
            if (player != null && (status == PlayStatus.playing || status == PlayStatus.paused)) {
                // position is updated at once, so getPosition reflects the seek before the next
                // progress report.
                player.seek(pos, PLAY_TYPE);
                position = pos;
            }
        }

        @Override
        public void fastForward() {
            PlaybackController player = backgroundPlayer();
            // Only while playing; the step size is set by the background player.
            if (player != null && status == PlayStatus.playing) {
                player.seekForward();
            }
        }

        @Override
        public void rewind() {
            PlaybackController player = backgroundPlayer();
            if (player != null && status == PlayStatus.playing) {
                player.seekBackward();
            }
        }

        @Override
        public void setSleepTimer(int timer) {
            clearSleepTimer();
            // E.g. 1800000 pauses after 30 minutes; the delay is also kept as the type.
            if (timer > 0) {
                sleepTimerType = timer;
                sleepDeadline = SystemClock.uptimeMillis() + timer;
                sleepHandler.postDelayed(sleepRunnable, timer);
            } else if (timer == -2) {
                sleepTimerType = -2;
            } else {
                // Other values, 0 included, schedule nothing.
                sleepTimerType = timer;
            }
        }

        @Override
        public int getSleepTimerType() {
            return sleepTimerType;
        }

        /**
         * ms left: to the deadline of a fixed timer, or to the end of the entry in mode -2; 0
         * without a timer.
         */
        @Override
        public long getSleepRemaining() {
            // E.g. a deadline of 100000 at uptime 40000 leaves 60000; in mode -2, duration 180000
            // at position 150000 leaves 30000. Other negative types also give 0.
            if (sleepTimerType > 0) {
                return Math.max(0, sleepDeadline - SystemClock.uptimeMillis());
            }
            if (sleepTimerType == -2) {
                return Math.max(0, getDuration() - position);
            }
            return 0;
        }
    }
}
