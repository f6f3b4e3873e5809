package cn.zenrerix.lixin.event.qa;

/**
 * Tells the question detail page what changed: the type, and the comment position or the new
 * like state where the type needs one.
 */
public class QAEvent {
    private int type;
    private int position;
    private boolean liked;

    public QAEvent(int type) {
        this.type = type;
    }

    public QAEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }

    public QAEvent(int type, boolean liked) {
        this.type = type;
        this.liked = liked;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLiked() {
        return liked;
    }
}
