/*
 * Callback that hands back a key and its label as two strings.
 */
package cn.zenrerix.lixin.ui.view;

public interface StringPairCallback {
    void onResult(String key, String label);
}
