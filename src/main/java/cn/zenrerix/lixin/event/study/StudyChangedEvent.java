package cn.zenrerix.lixin.event.study;

/**
 * Posted when the study data changed; visible says whether the unread dot shows.
 */
public class StudyChangedEvent {
    private boolean visible;

    public StudyChangedEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
