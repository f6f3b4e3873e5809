// Stand-in for DanmakuFlameMaster's IDanmakus: a set of comments ordered by time.
package master.flame.danmaku.danmaku.model;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    int size();

    /** The latest comment, or null when there is none. */
    BaseDanmaku last();
}
