package cn.zenrerix.lixin.util;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.zenrerix.lixin.common.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file under the app's files ("voice/"), one new file per start.
 * While recording, the listener gets the loudness (0 to 100) and the elapsed ms every 200 ms; stop
 * hands it the file.
 */
public class AudioRecorder {

    public interface RecordListener {
        void onRecordFinished(String url);

        void onRecordProgress(int score, long timemillis);
    }

    private MediaRecorder recorder;
    private RecordListener recordListener;
    private String path;
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            if (recordListener != null) {
                // getMaxAmplitude peaks at 32767.
                int score = recorder.getMaxAmplitude() * 100 / 32767;
                recordListener.onRecordProgress(score, SystemClock.uptimeMillis() - startTime);
            }
            handler.postDelayed(this, 200);
        }
    };

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public String getPath() {
        return path;
    }

    public void start() {
        if (recorder != null) {
            return;
        }
        File dir = new File(MyApplication.getContext().getFilesDir(), "voice");
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        startTime = SystemClock.uptimeMillis();
        handler.post(progressRunnable);
    }

    /**
     * A recording too short to hold any sound makes MediaRecorder.stop throw; its file is then
     * deleted and no result is reported.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
            new File(path).delete();
        }
        recorder.release();
        recorder = null;
        if (recorded && recordListener != null) {
            recordListener.onRecordFinished(path);
        }
    }
}
