/*
 * Accumulates study time for the logged-in user on a ten-second timer and uploads it to the
 * server. start records the user id and starts the timer. On each tick, a separate thread updates
 * the stored StudyTimeRecord and adds one playback track from whichever of the audio, video or
 * live players reports one. syncStudyTime stops the timer and uploads the accumulated time, and a
 * successful upload resets the record. currentUserId and trackingTimer are static, so all callers
 * share one timer and one user.
 */
package cn.zenrerix.lixin.common.manager;

import android.content.Context;

import cn.zenrerix.lixin.common.media.player.imp.VideoPlayer;
import cn.zenrerix.lixin.common.network.api.callback.ApiErrors.ApiErrorCallback;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.live.player.imp.LiveManagerImp2;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;
import cn.zenrerix.lixin.model.StudyTimeRecord;
import cn.zenrerix.lixin.subscription.player.AudioPlayerManager;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;
import rx.functions.Func1;

public class StudyTimeTracker {

    /**
     * Set only by start; read by the timer threads and by uploadStudyTime.
     */
    private static String currentUserId = "";

    private static Timer trackingTimer; //记录学习时间的定时器

    public static Observable<Boolean> uploadStudyTime() {
        // With no stored record there is nothing to send, so the observable emits false without
        // making a request.
        StudyTimeRecord time = StudyTimeRecord.getRecode(currentUserId);
        if (time == null) {
            return Observable.just(false);
        }

        // The stored time is divided by 1000 with integer division, so 95500 is sent as 95.
        return RetrofitFactory.defaultService().reportStudyTime(time.getStudyTime() / 1000L)
                .map(new Func1<APIBean, Boolean>() {
                    @Override
                    public Boolean call(APIBean apiBean) {
                        boolean isOk = apiBean.isOK();
                        // The record is reset only after the server accepts the upload and a user
                        // id is known; a failed upload keeps the time for the next attempt.
                        if (isOk && StringUtils.isNotEmpty(currentUserId)) {
                            StudyTimeRecord.resetTime(currentUserId);
                        }

                        return isOk;
                    }
                });
    }

    public static void start(Context context) {
        currentUserId = LoginManager.getUserId(context);
        // Cancelling any earlier timer first keeps repeated start calls from running two timers;
        // with an empty user id, the old timer stops and no new one starts.
        stopTimer();
        if (StringUtils.isEmpty(currentUserId)) {
            return;
        }

        trackingTimer = new Timer();
        // The first tick fires after 10 seconds, then every 10 seconds. Each tick starts a new
        // thread for the update, and exceptions there are printed and dropped.
        trackingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (StringUtils.isNotEmpty(currentUserId)) {
                                StudyTimeRecord.updateTime(currentUserId);
                            }
                            addCurrentPlayTrack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        }, 1000 * 10, 1000 * 10);
    }

    public static void recordPlayAttempt() {
        PlayTimeTrackInfo.trackAttempt();
    }

    /**
     * Checks audio, then video, then live, and adds only the first non-null track, so at most one
     * track is added per tick.
     */
    private static void addCurrentPlayTrack() {
        PlayTimeTrackInfo trackInfo = AudioPlayerManager.getInstance().getPlayTrackInfo();
        if (trackInfo != null) {
            PlayTimeTrackInfo.addTrack(trackInfo);
            return;
        }

        trackInfo = VideoPlayer.getPlayTrackInfo();
        if (trackInfo != null) {
            PlayTimeTrackInfo.addTrack(trackInfo);
            return;
        }

        trackInfo = LiveManagerImp2.getPlayTrackInfo();
        if (trackInfo != null) {
            PlayTimeTrackInfo.addTrack(trackInfo);
            return;
        }
    }

    public static void syncStudyTime() {
        // The timer is stopped before uploading and is not restarted, so tracking resumes only on
        // the next start call.
        stopTimer();
        if (!LoginManager.isLoggedIn()) {
            return;
        }
        RxHelper.applyBackgroundSchedulers(uploadStudyTime())
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    public void handleResult(Boolean result) {
                        LogUtil.debug("停止学习记录是否成功:" + result);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler handler) {
                        super.putErrorCallBack(handler);
                        // Errors are not shown to the user, and code 1005 gets an empty callback
                        // so it is silently ignored.
                        handler.setShowError(false);
                        // 1005错误不做处理
                        handler.addCallback(1005, new ApiErrorCallback() {
                            @Override
                            public void onError(int code, String errorMessage) {

                            }
                        });
                    }
                });
    }

    public static void stop() {
        stopTimer();
    }

    private static void stopTimer() {
        if (trackingTimer != null) {
            trackingTimer.cancel();
            trackingTimer = null;
        }
    }
}
