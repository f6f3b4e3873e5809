package cn.zenrerix.lixin.bus.event;

import cn.zenrerix.lixin.core.event.RouteEvent;

/**
 * Selects a page of the course tab; delivered to RouteEvent subscribers.
 */
public class DiscoverRouteEvent extends RouteEvent {

    public DiscoverRouteEvent(int page) {
        super(page);
    }
}
