package cn.zenrerix.lixin.ui.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.R;

/**
 * Dialog fragment with no title on a clear window. Inflates getLayoutId() and hands the view to
 * bindViews, which by default passes it on to initViews.
 */
public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BaseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        bindViews(view);
        return view;
    }

    public void bindViews(View view) {
        initViews(view);
    }

    public void initViews(View view) {
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
    }
}
