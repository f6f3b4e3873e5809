package cn.zenrerix.lixin.live.player.inf;

import android.content.Context;
import android.view.ViewGroup;

/**
 * The live player as its screen drives it.
 */
public interface PlayerController {

    // Builds the player views into the normal container; fullscreen moves them to the other.
    void init(Context context, ViewGroup container, ViewGroup fullscreenContainer);

    void setLiveEntity(LiveStatusInf liveInfo);

    void setCallback(PlayerCallback callback);

    void setClicks(int clicks);

    void sendBarrage(String message, boolean highlight);

    // True when the player used the back press.
    boolean handleBackPressed();

    void pause();

    void resume();

    void release();
}
