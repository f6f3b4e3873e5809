/*
 * Answers true to BaseActivity4's immersive status bar query and changes nothing else.
 */
package cn.zenrerix.lixin.common.base;

public class BaseActivity extends BaseActivity4 {
    @Override
    protected boolean isImmersiveStatusBar() {
        return true;
    }
}
