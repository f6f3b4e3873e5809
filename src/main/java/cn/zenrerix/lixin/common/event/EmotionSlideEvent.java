package cn.zenrerix.lixin.common.event;

/**
 * Locks the pager while an emotion is pressed and unlocks it when released.
 */
public class EmotionSlideEvent {
    private boolean scrollEnabled;

    public EmotionSlideEvent(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }
}
