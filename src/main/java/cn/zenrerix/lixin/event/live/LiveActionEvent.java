package cn.zenrerix.lixin.event.live;

import cn.zenrerix.lixin.model.LiveEntity;

/**
 * Hands the loaded live session to the live fragments.
 */
public class LiveActionEvent {
    public LiveEntity liveEntity;

    public LiveActionEvent(LiveEntity liveEntity) {
        this.liveEntity = liveEntity;
    }
}
