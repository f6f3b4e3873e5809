/*
 * Looks up the email screen's five required views in source and stores them in the activity's
 * fields; unbind clears them again and throws IllegalStateException if it is called a second time.
 */
package cn.zenrerix.lixin.download.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class EmailSendActivity_ViewBinding implements Unbinder {
    private EmailSendActivity target;

    public EmailSendActivity_ViewBinding(EmailSendActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has another type, and names the field in
        // the message.
        target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
        target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
    }

    @Override
    public void unbind() {
        EmailSendActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's hold on the view tree.
        target.iv_cover = null;
        target.tv_title = null;
        target.tv_size = null;
        target.et_email = null;
        target.tv_send = null;
    }
}
