// Stand-in for PLDroidPlayer's PLOnPreparedListener: told of prepared to play.
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
