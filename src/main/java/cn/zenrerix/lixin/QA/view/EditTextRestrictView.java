/*
 * An EditText that limits its text to getMaxEms() minus one characters. Typed input beyond the
 * limit is removed by the text watcher, and pasted text is cut to fit before it is inserted. In
 * both paths a toast shows the limit and the optional listener receives the new length.
 */
package cn.zenrerix.lixin.QA.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import cn.zenrerix.lixin.QA.util.CustomToast;

public class EditTextRestrictView extends AppCompatEditText {
    public EditTextRestrictView(Context context) {
        super(context);
        addWatcher();
    }

    public EditTextRestrictView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addWatcher();
    }

    private void addWatcher() {
        addTextChangedListener(textWatcher);
    }

    /**
     * Receives the text length after each change or paste. It may be null.
     */
    private MaxLengthListener maxLengthListener;
    //粘贴
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clip == null) {
                return super.onTextContextMenuItem(id);
            } else {
                ClipData cdText = clip.getPrimaryClip();
                ClipData.Item item = cdText.getItemAt(0);
                String pasteStr = item.coerceToText(getContext()).toString();
                String curStr = getText().toString();
                // The selection can run backwards, so the smaller end is taken as the start before
                // the selected text is cut out.
                int selStart = Math.min(getSelectionStart(), getSelectionEnd());
                int selEnd = Math.max(getSelectionStart(), getSelectionEnd());
                String restStr = curStr.substring(0, selStart) + curStr.substring(selEnd);
                // If maxEms is 11 (limit 10), the remaining text is 6 characters and the clip is
                // 8, then 14 > 11 and only 11 - 6 - 1 = 4 characters are inserted, giving 10.
                if ((pasteStr.length() + restStr.length()) > getMaxEms()) {
                    String insStr = pasteStr.substring(0, getMaxEms() - restStr.length() - 1);
                    String sunStr = curStr.substring(0, selStart) + insStr + curStr.substring(selEnd);
                    setText(sunStr);
                    setSelection(selStart + insStr.length());
                    CustomToast.INSTANCE.showToast("亲，最大限定字数"+(getMaxEms()-1)+"哦");
                    if (maxLengthListener != null)
                        maxLengthListener.onLengthChanged(getText().length());
                    return true;
                }
                // This reports the length before super pastes the clip. The watcher reports the
                // length again after the insert.
                if (maxLengthListener != null)
                    maxLengthListener.onLengthChanged(getText().length());
                return super.onTextContextMenuItem(id);
            }
        }
        return super.onTextContextMenuItem(id);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence text;//监听前的文本
        private int selectionStart;//光标开始位置
        private int selectionEnd;//光标结束位置

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            text = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            /** 得到光标开始和结束位置 ,超过最大数后记录刚超出的数字索引进行控制 */
            selectionStart = getSelectionStart();
            selectionEnd = getSelectionEnd();
            // Past the limit, the text from one character before the cursor start up to the cursor
            // end is deleted, which removes the character just typed. setText runs this watcher
            // again, but the text is then within the limit, so it does not repeat.
            if (text.length() > (getMaxEms()-1)) {
                CustomToast.INSTANCE.showToast("亲，最大限定字数"+(getMaxEms()-1)+"哦");
                s.delete(selectionStart - 1, selectionEnd);
                setText(s);
                setSelection(getMaxEms()-1);
            }
            if (maxLengthListener != null) {
                maxLengthListener.onLengthChanged(s.length());
            }
        }
    };

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public void setTextChangeListener(MaxLengthListener maxLengthListener) {
        this.maxLengthListener = maxLengthListener;
    }

    public interface MaxLengthListener {
        void onLengthChanged(int count);
    }
}
