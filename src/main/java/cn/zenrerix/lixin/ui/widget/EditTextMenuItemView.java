/*
 * Edit text that intercepts the paste menu action to respect a length limit taken from its
 * LengthFilter. When the clipboard text would push the content past that limit, it appends a
 * shortened piece, moves the cursor to the end and shows a toast. Other actions, and pastes that
 * fit, go to the normal handling.
 */
package cn.zenrerix.lixin.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.util.AttributeSet;

import cn.zenrerix.lixin.util.ToastUtil;

public class EditTextMenuItemView extends AppCompatEditText {

    public EditTextMenuItemView(Context context) {
        super(context);
    }

    public EditTextMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        int max = getMaxLength();
        if (id == android.R.id.paste) {// 粘贴
            ClipboardManager clipboardManager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = clipboardManager.getPrimaryClip();
            // Empty or non-text clips fall through to the default paste.
            if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
                return super.onTextContextMenuItem(id);
            }
            String pastestr = clipData.getItemAt(0).getText().toString();
            String oldStr = this.getText().toString();
            // max is -1 when there is no LengthFilter, which skips the check.
            if (max >= 0 && pastestr.length() + oldStr.length() > max) {// 超出最大长度
                // Keeps max - old - 1 characters, never fewer than 0: with max 10, 4 existing and
                // 8 pasted, 5 are kept and the text becomes 9 long. The piece goes after the whole
                // existing text, whatever the cursor or selection.
                String remain = pastestr.substring(0, Math.max(0, max - oldStr.length() - 1));
                setText(oldStr + remain);
                setSelection(getText().length());
                ToastUtil.showToast("亲，内容太多装不下了~");
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

    private int getMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                // The first LengthFilter found supplies the limit.
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }
}
