package cn.zenrerix.lixin.live.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.common.base.BaseActivity4;

/**
 * 主播推流页。No push-stream SDK is in this build: the page shows the stream it was given and
 * closes on a tap.
 */
public class CameraActivity extends BaseActivity4 {

    /**
     * The extra keys here must match the ones onCreate reads; only four of the eleven are read
     * back.
     */
    public static void start(Context context, int fromType, String url, int frameRate, int videoBitrate,
                             int audioBitrate, int videoResolution, boolean landscape, int encodeMethod,
                             boolean startAuto, boolean showDebugInfo, String liveId) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("URL", url);
        intent.putExtra("FRAME_RATE", frameRate);
        intent.putExtra("VIDEO_BITRATE", videoBitrate);
        intent.putExtra("AUDIO_BITRATE", audioBitrate);
        intent.putExtra("VIDEO_RESOLUTION", videoResolution);
        intent.putExtra("LANDSCAPE", landscape);
        intent.putExtra("ENCODE_METHOD", encodeMethod);
        intent.putExtra("START_AUTO", startAuto);
        intent.putExtra("SHOW_DEBUG_INFO", showDebugInfo);
        intent.putExtra("ID", liveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Orientation is requested before the content is set; without LANDSCAPE, the activity
        // keeps its default orientation.
        if (intent.getBooleanExtra("LANDSCAPE", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        // A missing URL is appended as "null" and missing bitrates as 0, so the text still builds.
        textView.setText("推流地址：" + intent.getStringExtra("URL") + "\n"
                + intent.getIntExtra("VIDEO_BITRATE", 0) + "kbps / " + intent.getIntExtra("AUDIO_BITRATE", 0) + "kbps\n"
                + "本机不能推流，点击关闭");
        // The text view fills the content, so a tap anywhere on it closes the page.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(textView);
    }
}
