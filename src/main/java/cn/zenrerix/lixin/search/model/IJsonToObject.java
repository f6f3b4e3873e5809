package cn.zenrerix.lixin.search.model;

/**
 * Marks the beans a search section's JSON items are read into.
 */
public interface IJsonToObject {
}
