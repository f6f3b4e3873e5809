/*
 * Dialog fragment that plays one video in a strip of computed height and can move it into a
 * full-window landscape container. onCreateView binds the views, works out the strip height,
 * builds a VideoPlayer from the PATH_KEY, IMAGE_KEY, TYPE_KEY and INFO_KEY arguments, and adds the
 * player view to rl_video. The player's fullscreen button and the back key both go through
 * toggleFullScreen. That method moves the same video view between rl_video and fl_full and flips
 * isFullScreen. The media controller is released in onDestroy.
 */
package cn.zenrerix.lixin.download.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.media.player.MediaController;
import cn.zenrerix.lixin.common.media.player.OnFullscreenClickListener;
import cn.zenrerix.lixin.common.media.player.imp.VideoPlayer;
import cn.zenrerix.lixin.model.PlayTimeTrackInfo;

import java.io.Serializable;

public class VideoPlayFragment extends com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment implements DialogInterface.OnKeyListener {
    @BindView(R.id.rl_video)
    RelativeLayout rl_video;

    @BindView(R.id.iv_close)
    ImageView iv_close;

    @BindView(R.id.fl_full)
    FrameLayout fl_full;

    View rootView;
    private Context activity;

    private int videoHeight;

    private View videoView;
    /**
     * True while the video view is meant to be in fl_full. onKey reads it to decide whether back
     * leaves fullscreen or goes to the dialog.
     */
    boolean isFullScreen;
    private MediaController player;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host is captured here, and calcVideoHeight and the fullscreen methods later cast it
        // to Activity.
        activity = getActivity();
        setStyle(STYLE_NO_TITLE, R.style.VideoDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video, container);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ButterKnife.bind(this, rootView);
        calcVideoHeight();
        Bundle arguments = getArguments();
        if (arguments != null) {
            PlayTimeTrackInfo info = null;
            Serializable serializable = arguments.getSerializable("INFO_KEY");
            // A value of another type fails the cast and is printed, and playback still starts
            // with null track info.
            if (null != serializable) try {
                info = (PlayTimeTrackInfo) serializable;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The TYPE_KEY string becomes the player title. Without arguments no player is built
            // at all.
            setupPlayer(arguments.getString("PATH_KEY"), arguments.getString("IMAGE_KEY"), arguments.getString("TYPE_KEY"), info);
        }

        // Registering this fragment as key listener lets onKey see back presses before the dialog
        // handles them.
        getDialog().setOnKeyListener(this);

        return rootView;
    }

    private void calcVideoHeight() {
        int px = 0;
        if (activity instanceof Activity) {
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The height is 56 percent of the screen width. For example, a 1080 px wide screen
            // gives 1080 * 0.56 = 604.8, truncated to 604.
            px = ((int) (dm.widthPixels * 0.56f));
        }
        // When the context is not an Activity, px stays 0 and the appbar_parallax_max_height
        // dimension is used instead.
        videoHeight = px == 0 ? ((int) activity.getResources().getDimension(R.dimen.appbar_parallax_max_height)) : px;
    }

    @OnClick
    public void onClose() {
        this.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // player is assigned only in setupPlayer, which runs only when arguments were present.
        player.release();
    }

    private void setupPlayer(String url, String imgUrl, String title, PlayTimeTrackInfo playTimeTrackInfo) {
        final VideoPlayer vp = new VideoPlayer(activity, url, 1, imgUrl);
        vp.setTitle(title);
        vp.setPlayTimeTrackInfo(playTimeTrackInfo);
        vp.setOnFullscreenClickListener(new OnFullscreenClickListener() {
            @Override
            public void onFullscreenClick() {
                toggleFullScreen();
            }
        });
        videoView = vp.getPlayerView();
        player = vp.getMediaController();

        // The video view starts at full width and videoHeight tall inside rl_video.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, videoHeight);
        videoView.setLayoutParams(params);
        rl_video.addView(videoView);
    }

    private void toggleFullScreen() {
        // The flag is flipped after the layout change. It is flipped even when the called method
        // returned early because the dialog had no window.
        if (isFullScreen) {
            exitFullScreen();
            isFullScreen = false;
        } else {
            enterFullScreen();
            isFullScreen = true;
        }
    }

    private void exitFullScreen() {
        if (getDialog().getWindow() == null) return;
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clears FULLSCREEN and forces FORCE_NOT_FULLSCREEN, the reverse of enterFullScreen, and
        // locks the host to portrait.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The view must leave fl_full before rl_video can take it, since a view can have only one
        // parent.
        fl_full.removeView(videoView);
        rl_video.addView(videoView);
        // rl_video.addView replaces the FrameLayout params with RelativeLayout params, which is
        // what lets this cast succeed. The height is then restored to videoHeight.
        RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) videoView.getLayoutParams());
        lp.height = videoHeight;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(lp);
    }

    private void enterFullScreen() {
        if (getDialog().getWindow() == null) return;
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) activity).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        rl_video.removeView(videoView);
        fl_full.addView(videoView);
        // Fresh FrameLayout params make the view fill fl_full in both directions.
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(flp);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true consumes back while in fullscreen, so the dialog stays open and only
        // leaves fullscreen. Otherwise false lets the dialog handle the key normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFullScreen) {
            toggleFullScreen();
            return true;
        }
        return false;
    }
}
