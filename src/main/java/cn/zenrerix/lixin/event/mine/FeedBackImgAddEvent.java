package cn.zenrerix.lixin.event.mine;

/**
 * Posted when the add-image cell of the feedback form is tapped.
 */
public class FeedBackImgAddEvent {
}
