package cn.zenrerix.lixin.bus.event;

import cn.zenrerix.lixin.event.main.LoginEvent;

/**
 * Posted by the home lesson block's "more" row; delivered to LoginEvent subscribers, which open
 * the course tab at this page.
 */
public class LessonMoreEvent extends LoginEvent {

    public LessonMoreEvent(int position) {
        super(position);
    }
}
