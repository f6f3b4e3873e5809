// Stand-in for DanmakuFlameMaster's DanmakuFactory: makes comments of a type (only the
// right-to-left scrolling type 1 here; other types give null).
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.R2LDanmaku;

public class DanmakuFactory {

    public BaseDanmaku createDanmaku(int type) {
        return type == BaseDanmaku.TYPE_SCROLL_RL ? new R2LDanmaku() : null;
    }
}
