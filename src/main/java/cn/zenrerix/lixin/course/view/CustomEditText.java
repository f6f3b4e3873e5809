/*
 * Makes pastes into this EditText insert only text by rewriting the clipboard just before the
 * framework's paste runs.
 */
package cn.zenrerix.lixin.course.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 粘贴前将剪贴板内容重新设置为纯文本的EditText
 */

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            // The clip is replaced with one built from its own text, which drops any other clip
            // content. This must happen before the super call, which pastes from the rewritten
            // clipboard; other menu ids go straight to super.
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);

            clipboardManager.setText(clipboardManager.getText());

        }

        return super.onTextContextMenuItem(id);
    }

}
