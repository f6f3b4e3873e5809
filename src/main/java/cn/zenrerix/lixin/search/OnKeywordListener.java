/*
 * Single-method callback that receives a keyword string.
 */
package cn.zenrerix.lixin.search;

public interface OnKeywordListener {
    void onKeyword(String key);
}
