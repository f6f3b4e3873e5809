/*
 * Contract exposing a single integer value through getShow_week.
 */
package cn.zenrerix.lixin.model.inf;

public interface WeekInf {
    int getShow_week();
}
