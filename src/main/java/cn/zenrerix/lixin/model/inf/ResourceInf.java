/*
 * Contract for any item identified by a single integer id.
 */
package cn.zenrerix.lixin.model.inf;

public interface ResourceInf {

    int getId();
}
