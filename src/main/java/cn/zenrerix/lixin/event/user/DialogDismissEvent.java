package cn.zenrerix.lixin.event.user;

/**
 * Posted to close the open picker dialog.
 */
public class DialogDismissEvent {
}
