package cn.zenrerix.lixin.bus.event;

/**
 * Posted after a quiz was submitted.
 */
public class AnswerSubmitEvent {
}
