/*
 * Records a voice clip, plays it back and hands its path to a submit callback, moving the UI
 * through three string states: VOICE_PREPARE (idle), VOICE_TRANSCRIBE (recording) and
 * VOICE_ACCOMPLISH (clip ready). The voice and redo buttons, audio-focus loss and phone-state
 * broadcasts change state through setState. setState toggles the views, posts an InputChangeEvent
 * with the label text, and starts or stops the recorder, player, timer and wake lock. When the
 * recorder finishes, the clip's path is saved as a VoiceInfo row keyed by the fragment's TAG
 * argument. Later lookups by that key decide whether a playable clip exists.
 */
package cn.zenrerix.lixin.input.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.event.input.InputChangeEvent;
import cn.zenrerix.lixin.event.input.VoiceStateEvent;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.input.bean.VoiceInfo;
import cn.zenrerix.lixin.util.AudioRecorder;
import cn.zenrerix.lixin.util.DialogUtil;
import cn.zenrerix.lixin.util.LogUtil;
import cn.zenrerix.lixin.util.NetworkUtils;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class VoiceFragment extends BaseFragment2 {
    /**
     * Key from the TAG argument, used to save, find and delete VoiceInfo rows; saveVoiceInfo and
     * findVoiceInfo turn a null key into the text "null".
     */
    private String tag;
    /**
     * True from startRecording until the next stopRecording or stopAll; it guards recorder.stop so
     * that stop is called only after a start.
     */
    private boolean recording;
    private AudioRecorder recorder;
    private MediaPlayer mediaPlayer;
    /**
     * Only setState writes this, while onVoicePlay and the phone receiver branch on it.
     */
    private String state = "VOICE_PREPARE";

    /**
     * Set only when the recording timer starts; stopTimer uses a non-null value to decide whether
     * to cancel the ticks and zero the count.
     */
    private Handler handler;
    /**
     * Path of the recorder's last finished clip, or of the stored clip found at startup;
     * onVoiceSubmit passes it on as is.
     */
    private String filePath;

    @BindView(R.id.tv_anew) TextView tv_anew;
    @BindView(R.id.iv_voice) GifImageView iv_voice;
    @BindView(R.id.tv_time) TextView tv_time;
    @BindView(R.id.tv_submit) TextView tv_submit;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        View view = View.inflate(mActivity, R.layout.fragment_input_voice, null);
        ButterKnife.bind(this, view);

        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initWakeLock();

        if (getArguments() != null) {
            this.tag = getArguments().getString("TAG");
        }

        // Must run after tag is read, because initialisation looks up a stored clip by that key.
        initPlayerAndRecorder();

        // The receiver is registered only when phone-state permission is already held, and
        // receiverRegistered records this so onDestroy unregisters only what was registered.
        if(hasPermission(Manifest.permission.READ_PHONE_STATE)){
            registerPhoneReceiver();
            this.receiverRegistered = true;
        }
        // Fetched after initPlayerAndRecorder, so the focus calls that setState makes during
        // initialisation return early on the null manager.
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        return view;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
        //释放音频焦点
        abandonAudioFocus();
    }

    /**
     * 请求音频焦点
     */
    private void requestAudioFocus() {
        if(audioManager == null) return;
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Makes the same request as requestAudioFocus; startRecording uses it before the recorder
     * starts.
     */
    private void resumeAudioFocus() {
        if(audioManager == null) return;
        audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
    /**
     * 释放音频焦点
     */
    private void abandonAudioFocus() {
        if(audioManager == null) return;
        audioManager.abandonAudioFocus(audioFocusListener);
    }

    /**
     * 播放器和录音器的初始化
     */
    private void initPlayerAndRecorder(){
        mediaPlayer = new MediaPlayer();
        // When playback ends by itself, the icon goes back to play and the label to the recorded
        // text, while state stays at VOICE_ACCOMPLISH.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlayback();
                abandonAudioFocus();
                Glide.with(mActivity).load(R.drawable.ask_btn_play).into(iv_voice);
                EventBus.getDefault().post(new InputChangeEvent("TEXT","录制完成"));
            }
        });
        recorder = new AudioRecorder();
        recorder.setRecordListener(new AudioRecorder.RecordListener() {
            // Each finished recording adds a new row; earlier rows for the same key are kept, and
            // findVoiceInfo chooses among them.
            @Override public void onRecordFinished(String url) {
                filePath = url;
                saveVoiceInfo();
            }

            @Override public void onRecordProgress(int score, long timemillis) {
            }
        });
        // A stored row with an existing, non-empty file puts the fragment straight into the ready
        // state, so the clip can be played or submitted.
        if (findVoiceInfo(tag) != null) {
            setState("VOICE_ACCOMPLISH");
            filePath = findVoiceInfo(tag).getFile_path();
        }
        requestPermissions();
    }

    /**
     * 语音播放的点击事件
     */
    @OnClick(R.id.iv_voice) public void onVoicePlay() {
        // The state listener hears every click with action 0, even when the permission check then
        // stops the click.
        if(stateListener!=null) stateListener.onVoiceAction(0);

        if(!checkRecordPermissions()){
            ToastUtil.show("权限获取失败");
            requestPermissions();
            return;
        }

        // Each click advances the state: idle starts recording, recording stops and shows the
        // ready state, and ready toggles playback.
        switch (state) {
            case "VOICE_PREPARE":
                setState("VOICE_TRANSCRIBE");
                break;
            case "VOICE_TRANSCRIBE":
                tv_time.setText(R.string.not_start);
                setState("VOICE_ACCOMPLISH");
                break;
            case "VOICE_ACCOMPLISH":
                // With no usable row or file, the UI drops back to idle instead of trying to play.
                if (!checkRecordFile(tag)) {
                    setState("VOICE_PREPARE");
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                    Glide.with(mActivity).load(R.drawable.ask_btn_play).into(iv_voice);
                    EventBus.getDefault().post(new InputChangeEvent("TEXT","录制完成"));
                } else {
                    playFile(findVoiceInfo(tag).getFile_path());
                    // Checked again because playFile swallows IOException, so a failed prepare
                    // leaves the play icon and label unchanged.
                    if (mediaPlayer.isPlaying()) {
                        Glide.with(mActivity).load(R.drawable.ask_btn_stop).into(iv_voice);
                        EventBus.getDefault().post(new InputChangeEvent("TEXT","播放中"));
                    }
                }
                break;
        }
    }

    /**
     * Lets the host discard the current take's UI; setState stops any recording or playback on the
     * way.
     */
    public void resetToPrepare(){
        setState("VOICE_PREPARE");
    }

    private void setState(String state) {
        this.state = state;
        //根据状态改变控件状态
        tv_time.setVisibility(state.equals("VOICE_TRANSCRIBE") ? View.VISIBLE : View.GONE);
        tv_anew.setVisibility(state.equals("VOICE_ACCOMPLISH") ? View.VISIBLE : View.GONE);
        tv_submit.setVisibility(state.equals("VOICE_ACCOMPLISH") ? View.VISIBLE : View.GONE);

        switch (state) {
            case "VOICE_PREPARE": // 准备录制
                // stopAll runs before the icon changes, so a recorder or player still running is
                // stopped.
                stopAll();
                EventBus.getDefault().post(new InputChangeEvent("TEXT","点击开始录音"));
                Glide.with(this.getContext()).load(R.drawable.ask_btn_tape).into(iv_voice);
                break;
            case "VOICE_TRANSCRIBE":// 录制中
                // startRecording itself stops playback and any earlier recording before starting.
                startRecording();
                EventBus.getDefault().post(new InputChangeEvent("TEXT","录制中"));
                try {
                    GifDrawable gifDrawable = new GifDrawable( getResources(), R.drawable.sound_recording );
                    iv_voice.setImageDrawable(gifDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // 录音计时
                handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(timerRunnable,100);
                break;
            case "VOICE_ACCOMPLISH": // 录制完成
                stopAll();
                EventBus.getDefault().post(new InputChangeEvent("TEXT","录制完成"));
                Glide.with(this.getContext()).load(R.drawable.ask_btn_play).into(iv_voice);
                break;
        }
    }

    @OnClick(R.id.tv_anew) public void onVoiceAnew() {
        setState("VOICE_PREPARE");
    }

    /**
     * Without a submit listener the click does nothing at all. Otherwise recording and playback
     * stop first. The network is checked at click time, and the path is handed over only when the
     * dialog is confirmed.
     */
    @OnClick(R.id.tv_submit) public void onVoiceSubmit() {
        if (submitListener != null) {
            stopAll();
            if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                ToastUtil.show("网络不给力");
            } else {
                DialogUtil.showConfirm(mActivity, "您确定要发送语音吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                submitListener.onVoiceResult(filePath);
                            }
                        });
            }
        }
    }

    /**
     * 播放录音文件
     */
    private void playFile(String filePath) {
        try {
            // reset returns the player to idle, so a new data source can be set after an earlier
            // play or stop.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // Focus is requested only after start succeeds; an IOException from setDataSource or
            // prepare skips both start and the focus request.
            mediaPlayer.start();
            //请求Audio Focus
            requestAudioFocus();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // Only a playing player is stopped, so focus is not abandoned when nothing is playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            //释放audio focus
            abandonAudioFocus();
        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Playback and any running recording end first, so the recorder never starts while either
        // is active.
        stopPlayback();
        if (recording) {
            stopRecording();
        }
        acquireWakeLock();
        resumeAudioFocus();
        recorder.start();
        recording = true;
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        if (recording) {
            stopTimer();
            releaseWakeLock();

            //释放audio focus
            abandonAudioFocus();
            recorder.stop();
        }
        // Cleared even when nothing was recording, so the flag is always false after this call.
        recording = false;
    }

    /**
     * 停止录音、播放语音
     */
    private void stopAll() {
        // Combines stopPlayback and stopRecording, but abandons focus at the end even when nothing
        // was running.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (recording) {
            stopTimer();
            releaseWakeLock();
            recorder.stop();
            recording = false;
        }
        abandonAudioFocus();
    }

    /**
     * 停止录音计时并清零
     */
    private void stopTimer() {
        // handler is created when the timer starts, so with no timer running this does nothing and
        // elapsedMillis keeps its value.
        if (handler != null) {
            handler.removeCallbacks(timerRunnable);
            handler = null;
            elapsedMillis = 0;
        }
    }

    /**
     * Both microphone and external-storage write permission are required to record; phone-state is
     * not checked here.
     */
    private boolean checkRecordPermissions(){
        boolean record = ContextCompat.checkSelfPermission(this.mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(this.mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        return record && write;
    }
    /**
     * 判断是否有某项权限
     * @param string_permission 权限
     * @return 返回当前的权限状态
     */
    private boolean hasPermission(String string_permission) {
        boolean flag = false;
        if (ContextCompat.checkSelfPermission(this.mActivity, string_permission)
                == PackageManager.PERMISSION_GRANTED) {
            flag = true;
        }
        return flag;
    }

    /**
     * Milliseconds counted in 100 ms steps by the timer; only stopTimer sets it back to 0.
     */
    private int elapsedMillis = 0;
    private Runnable timerRunnable = new Runnable() {

        @Override
        public void run() {
            elapsedMillis += 100;

            // Under a minute the text is seconds, then tenths: 12300 ms gives 12''3. From one
            // minute on it is minutes, then seconds: 75000 ms gives 1'15''.
            String timeText = elapsedMillis / 1000 < 60 ? (elapsedMillis / 1000) + "''" + (elapsedMillis % 1000) / 100
                    : (elapsedMillis / (1000 * 60)) + "'" + (elapsedMillis % (1000 * 60)) / 1000 + "''";
            tv_time.setText(timeText);

            // The runnable reschedules itself 100 ms later and creates a handler first if none is
            // set.
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(this, 100);
            }
            else {
                handler.postDelayed(this, 100);
            }
        }
    };

    private AudioManager audioManager;
    private boolean receiverRegistered;

    /**
     * 注册电话事件 (通过广播的形式)
     */
    private void registerPhoneReceiver() {
        // register phone state broadcast receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(phoneStateAction);
        getActivity().registerReceiver(phoneStateReceiver, filter);
    }

    /**
     * The platform action for call-state changes; its broadcasts need the READ_PHONE_STATE
     * permission.
     */
    String phoneStateAction = "android.intent.action.PHONE_STATE";
    private BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any phone-state broadcast, whatever its extras, ends recording or playback by moving
            // to the ready state. In the idle state it is ignored.
            if (!"VOICE_PREPARE".equals(state)) setState("VOICE_ACCOMPLISH");
        }
    };


    /**
     * Losing focus, whether for a while or for good, stops recording or playback by moving to the
     * ready state; other focus changes are only logged.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int i) {
            LogUtil.info("TAG-A","I:" + i);
            switch (i){
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    setState("VOICE_ACCOMPLISH");
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    setState("VOICE_ACCOMPLISH");
                    break;
            }
        }
    };

    /**
     * Saves the recorder's current path rather than the url passed to onRecordFinished, with state
     * and duration stored as 0.
     */
    private void saveVoiceInfo() {
        VoiceInfo voiceInfo = new VoiceInfo();
        voiceInfo.setUser_id(LoginManager.getUserId(mActivity));
        voiceInfo.setFile_state(0);
        voiceInfo.setFile_duration(0);
        voiceInfo.setItem_key(tag + "");
        // The name is the part of the path after the last slash: /a/b/c.amr gives c.amr.
        voiceInfo.setFile_name(recorder.getPath().substring(recorder.getPath().lastIndexOf("/") + 1));
        // 插入本地存储路径
        voiceInfo.setFile_path(recorder.getPath());
        // Unlike save, saveThrows reports a failed insert by throwing.
        voiceInfo.saveThrows();
    }

    /**
     * Walks the rows for the key from the end of the result list back to the start. It returns the
     * first row whose file exists and is non-empty, or null when no row qualifies, so callers must
     * handle null.
     */
    public VoiceInfo findVoiceInfo(String Tag) {
        List<VoiceInfo> list = DataSupport.where("item_key == ?", Tag + "").find(VoiceInfo.class);
        if (list == null || list.size() == 0) {
            return null;
        }
        else {
            // With three rows where only the first has a real file, indexes 2 and 1 are skipped
            // and index 0 is returned.
            for (int i = list.size() - 1; i >= 0; i--) {
                File file = new File(list.get(i).getFile_path());
                if (file.exists() && file.length() != 0) {
                    return list.get(i);
                }
                else {
                    if (i == 0) {
                        return null;
                    }
                }
            }
            return list.get(list.size() - 1);
        }
    }

    /**
     * Deletes each row's file that exists, then every row for the key; any exception is printed
     * and the remaining steps are skipped.
     */
    public void deleteVoiceInfo(String tag) {
        try {
            List<VoiceInfo> infos = DataSupport.where("item_key == ?", tag).find(VoiceInfo.class);
            for (int i = 0; i < infos.size(); i++) {
                File file = new File(infos.get(i).getFile_path());
                if (file.exists()) {
                    LogUtil.debug("Voice Delete:" + file.delete());
                }
            }
            DataSupport.deleteAll(VoiceInfo.class, "item_key = ?", tag);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkRecordFile(String tagID) {
        String path;
        try {
            // findVoiceInfo returns null when no usable row exists, and the exception from calling
            // getFile_path on it sends the UI back to idle with a failure toast.
            path = findVoiceInfo(tagID).getFile_path();
        } catch (Exception e) {
            setState("VOICE_PREPARE");
            Toast.makeText(mActivity, "录制失败！", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Covers a file that is removed after findVoiceInfo checked it.
        if (!new File(path).exists()) {
            Toast.makeText(mActivity, "文件未找到！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void initWakeLock() {
        powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            // A full wake lock keeps the screen on and bright while it is held.
            wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        }
    }

    private void destroyWakeLock() {
        if (wakeLock != null) {
            if (wakeLock.isHeld()) wakeLock.release();
            wakeLock = null;
        }
        if (powerManager != null) {
            powerManager = null;
        }
    }

    private void releaseWakeLock() {
        // The isHeld check avoids releasing a lock that is not held, which the platform rejects
        // with an exception.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    private void acquireWakeLock() {
        if (wakeLock != null && !wakeLock.isHeld()) {
            // isHeld prevents stacking acquires on the counted lock, and the one-hour timeout (60
            // * 60 * 1000 ms) ends the lock even if no release call comes.
            wakeLock.acquire(60 * 60 * 1000);
        }
    }

    /**
     * Receives the clip path once the user confirms sending.
     */
    private InputFragment.VoiceResultListener submitListener;
    /**
     * 设置语音提交回调
     */
    public void setSubmitListener(InputFragment.VoiceResultListener listener){
        this.submitListener = listener;
    }

    /**
     * Told of voice-button clicks through onVoiceAction.
     */
    private InputFragment.VoiceListener stateListener;
    public void setStateListener(InputFragment.VoiceListener listener){
        this.stateListener = listener;
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // stopAll runs before release because it calls isPlaying, which a released MediaPlayer
        // rejects.
        stopAll();
        mediaPlayer.release();
        destroyWakeLock();
        EventBus.getDefault().unregister(this);
        if(receiverRegistered) getActivity().unregisterReceiver(phoneStateReceiver);
    }

    @Subscribe(threadMode = ThreadMode.MAIN) public void toVoiceChange(VoiceStateEvent event){
        // 按固定值 "TYPE" 分支，不会进入 "STATE"
        switch ("TYPE"){
            case "STATE":
                setState(event.getState());
                break;
        }
    }

    /**
     * Collects whichever of storage, microphone and phone-state permissions are not yet granted
     * and asks for them in one request with code 8. It returns true only when all three are
     * already held.
     */
    private boolean requestPermissions(){
        boolean storage = hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean record = hasPermission(Manifest.permission.RECORD_AUDIO);
        boolean phoneState = hasPermission(Manifest.permission.READ_PHONE_STATE);
        List<String> permissions = new ArrayList<>();
        if(!storage){
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if(!record){
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if(!phoneState){
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if(permissions.size() == 0) return true;

        String[] permissionArray = new String[permissions.size()];
        for (int i = 0; i < permissions.size(); i++) {
            permissionArray[i] = permissions.get(i);
        }
        ActivityCompat.requestPermissions(this.getActivity(), permissionArray,8);

        return false;
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs each permission's outcome; a newly granted phone-state permission does not
        // register the receiver here.
        if (grantResults.length == 0) return;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                LogUtil.info("TAG-A",permissions[i] + "权限获取成功");
            } else {
                LogUtil.info("TAG-A",permissions[i] + "权限获取失败");
            }
        }

    }
}
