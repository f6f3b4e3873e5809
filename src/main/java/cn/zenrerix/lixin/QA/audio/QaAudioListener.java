package cn.zenrerix.lixin.QA.audio;

/**
 * Hears QaAudioPlayer for plays started with the same tag.
 */
public abstract class QaAudioListener {

    private String tag;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    // url started playing.
    public abstract void onPlay(String url);

    // Playback ended: finished, stopped, replaced or failed.
    public abstract void onStop();
}
