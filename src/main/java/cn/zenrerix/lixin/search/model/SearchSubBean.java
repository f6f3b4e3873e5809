package cn.zenrerix.lixin.search.model;

/**
 * A column search hit.
 */
public class SearchSubBean implements IJsonToObject {
}
