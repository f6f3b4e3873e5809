// Stand-in for DanmakuFlameMaster's IDisplayer: what the comments are drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
