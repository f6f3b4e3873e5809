/*
 * Base for bottom-sheet dialog fragments. onCreateDialog supplies a BottomSheetDialog and records
 * the fragment as the Rx lifecycle provider. onCreateView then inflates the subclass layout and
 * hands its root to initViews.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用BottomSheetBehavior时的baseDialog.
 */

public abstract class BaseBottomSheetDialogFragment extends com.trello.rxlifecycle.components.support.RxAppCompatDialogFragment implements View.OnClickListener {
    public com.trello.rxlifecycle.LifecycleProvider lifecycleProvider;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set here, before onCreateView runs, so subclasses can bind Rx requests to this
        // fragment's lifecycle.
        lifecycleProvider = this;
        return new android.support.design.widget.BottomSheetDialog(getContext(), getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container);
        initViews(root);
        return root;
    }

    public abstract int getLayoutId();

    public abstract void initViews(View root);

    @Override
    public void onClick(View v) {
    }
}
