// Stand-in for PLDroidPlayer's PLOnInfoListener: told of a playback event.
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
