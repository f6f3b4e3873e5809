package cn.zenrerix.lixin.event.qa;

/**
 * Posted when the Q&A list turns from scrolling up to down or back.
 */
public class QaTopEvent {
    private boolean scrolled;

    public QaTopEvent(boolean scrolled) {
        this.scrolled = scrolled;
    }

    public String getSort() {
        return String.valueOf(scrolled);
    }
}
