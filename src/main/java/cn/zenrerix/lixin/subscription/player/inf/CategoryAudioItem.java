package cn.zenrerix.lixin.subscription.player.inf;

/**
 * An entry that carries its own category, used in mixed playlists (type 16).
 */
public interface CategoryAudioItem extends AudioItem {

    int getCategoryId();

    int getCategoryType();

    String getCoverImg();
}
