package cn.zenrerix.lixin.event.cache;

/**
 * Posted by CacheManager when clearing the cache is done.
 */
public class CacheClearedEvent {
}
