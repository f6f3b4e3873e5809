/*
 * Contract for items exposing an integer id and a title.
 */
package cn.zenrerix.lixin.model.inf;

public interface ITrackInf {
    int getId();
    String getTitle();
}
