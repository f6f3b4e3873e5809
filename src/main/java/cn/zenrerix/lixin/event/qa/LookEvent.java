package cn.zenrerix.lixin.event.qa;

/**
 * Posted after an answer was unlocked for looking.
 */
public class LookEvent {
}
