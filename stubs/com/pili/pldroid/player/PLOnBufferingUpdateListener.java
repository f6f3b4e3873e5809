// Stand-in for PLDroidPlayer's PLOnBufferingUpdateListener: told of how much is buffered.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
