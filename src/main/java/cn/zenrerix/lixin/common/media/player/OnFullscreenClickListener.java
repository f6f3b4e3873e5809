package cn.zenrerix.lixin.common.media.player;

public interface OnFullscreenClickListener {

    void onFullscreenClick();
}
