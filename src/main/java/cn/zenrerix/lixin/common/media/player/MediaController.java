package cn.zenrerix.lixin.common.media.player;

/**
 * A player that follows its screen's lifecycle.
 */
public interface MediaController extends PlayerReleasable {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
