// Stand-in for DanmakuFlameMaster's R2LDanmaku: a comment that scrolls from right to left.
package master.flame.danmaku.danmaku.model;

public class R2LDanmaku extends BaseDanmaku {

    @Override
    public int getType() {
        return TYPE_SCROLL_RL;
    }
}
