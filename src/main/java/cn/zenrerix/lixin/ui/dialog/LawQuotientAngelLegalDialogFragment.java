/*
 * Reuses the parent's text-and-close behavior with another layout, which must still contain
 * tv_content and iv_close.
 */
package cn.zenrerix.lixin.ui.dialog;

import cn.zenrerix.lixin.R;

/**
 * 小法天使弹框
 */

public class LawQuotientAngelLegalDialogFragment extends LawQuotientIntegralDialogFragment {

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lawquotient_angel_legal;
    }
}
