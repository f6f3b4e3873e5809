// Stand-in for DanmakuFlameMaster's IDanmakuView: a view that shows comments, and its click listener.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

public interface IDanmakuView {

    void addDanmaku(BaseDanmaku item);

    long getCurrentTime();

    interface OnDanmakuClickListener {
        /** The comments on screen where the view was clicked. */
        boolean onDanmakuClick(IDanmakus danmakus);

        boolean onDanmakuLongClick(IDanmakus danmakus);

        boolean onViewClick(IDanmakuView view);
    }
}
