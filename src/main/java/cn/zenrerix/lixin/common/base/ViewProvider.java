/*
 * Declares getEmptyView, which BaseFragment2 implements by returning null.
 */
package cn.zenrerix.lixin.common.base;

import android.view.View;

public interface ViewProvider {
    View getEmptyView();

}
