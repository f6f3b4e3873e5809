/*
 * Dialog that shows one text passed in the arguments under "TEXT": onCreate reads it, initViews
 * puts it in tv_content, and tapping iv_close dismisses.
 */
package cn.zenrerix.lixin.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zenrerix.lixin.R;

/**
 * 法商积分弹框
 */
public class LawQuotientIntegralDialogFragment extends BaseDialog {

    /**
     * Null when no arguments were given, and the TextView then shows empty text.
     */
    private String  text;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            text = arg.getString("TEXT");
        }
    }


    @Override
    public void initViews(View view) {
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(text);

        ImageView imageView = (ImageView) view.findViewById(R.id.iv_close);
        imageView.setOnClickListener(this);
    }


    /**
     * Only iv_close gets this listener, so any call here dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        // after click item ,dismiss the dialog
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_lawquotient_integral;
    }
}
