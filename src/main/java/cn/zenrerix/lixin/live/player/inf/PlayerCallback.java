package cn.zenrerix.lixin.live.player.inf;

/**
 * What the live player asks of the screen that holds it.
 */
public interface PlayerCallback {

    // The player's back button.
    void back();

    void share();

    boolean isChatEnabled();

    void sendMessage(String message);

    // The live was booked (true) or the booking cancelled.
    void onOrderChanged(boolean ordered);

    // Buying has closed, so the buy bar goes.
    void hideBottom();
}
