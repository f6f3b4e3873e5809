// Stand-in for PLDroidPlayer's PLOnErrorListener: told of a playback error.
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
