package cn.zenrerix.lixin.event.course;

/**
 * Posted when a course catalogue changed and should reload.
 */
public class CatalogUpdateEvent {
}
