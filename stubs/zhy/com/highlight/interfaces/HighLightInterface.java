// Stand-in for HighLight's HighLightInterface: the callbacks of a guide overlay.
package zhy.com.highlight.interfaces;

public interface HighLightInterface {

    /** Called once when the anchor has been laid out, so the highlighted views have their places. */
    interface OnLayoutCallback {
        void onLayouted();
    }

    /** Called when the user taps the overlay. */
    interface OnClickCallback {
        void onClick();
    }
}
