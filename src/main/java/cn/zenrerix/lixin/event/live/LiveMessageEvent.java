package cn.zenrerix.lixin.event.live;

import cn.zenrerix.lixin.model.MessageEntity;

/**
 * Carries a lecturer message to show as a barrage.
 */
public class LiveMessageEvent {
    private MessageEntity message;

    public LiveMessageEvent(MessageEntity message) {
        this.message = message;
    }

    public MessageEntity getMessage() {
        return message;
    }
}
