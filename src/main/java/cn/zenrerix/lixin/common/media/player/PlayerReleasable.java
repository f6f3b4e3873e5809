package cn.zenrerix.lixin.common.media.player;

/**
 * A player whose resources can be freed.
 */
public interface PlayerReleasable {

    void release();
}
