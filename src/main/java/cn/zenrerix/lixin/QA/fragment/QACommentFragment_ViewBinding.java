/*
 * Connects a QACommentFragment to the views of its layout. The constructor looks up each view id
 * under the source view, casts it to the fragment field's declared type and assigns it. It then
 * wires the rl_select_type view so that a click calls the fragment's onSelectType. unbind reverses
 * this, releasing the fragment's view references and the click listener. The constructor must run
 * before unbind, and unbind may succeed only once per binding instance.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.zenrerix.lixin.QA.view.CustomSwitchView;
import cn.zenrerix.lixin.QA.view.EditTextRestrictView;
import cn.zenrerix.lixin.QA.view.LoadTextView;
import cn.zenrerix.lixin.QA.view.ScrollToRecycleView;
import cn.zenrerix.lixin.R;

public class QACommentFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind. A null value marks the binding as already
     * cleared.
     */
    private QACommentFragment target;

    /**
     * Kept only so unbind can detach the click listener that the constructor sets.
     */
    private View selectTypeView;

    public QACommentFragment_ViewBinding(final QACommentFragment target, View source) {
        this.target = target;

        // Each lookup is required. A missing id or a view of another type makes the butterknife
        // helper throw, with the quoted field name in the message, so layout ids and field types
        // must stay in step.
        target.tv_help = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
        target.ed_content = butterknife.internal
                .Utils.findRequiredViewAsType(source, R.id.ed_content, "field 'ed_content'", EditTextRestrictView.class);
        target.tv_num = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tv_num'", TextView.class);
        target.rv_images = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
        target.switch_assign = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_assign, "field 'switch_assign'",
                CustomSwitchView.class);
        target.tv_assign = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_assign, "field 'tv_assign'", TextView.class);
        target.rv_teacher = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rv_teacher, "field 'rv_teacher'", ScrollToRecycleView.class);
        target.switch_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_type, "field 'switch_type'",
                CustomSwitchView.class);
        target.tv_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tv_type'", TextView.class);
        target.switch_public = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.switch_public, "field 'switch_public'",
                CustomSwitchView.class);
        target.tv_state = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
        target.tv_commit = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_commit, "field 'tv_commit'", LoadTextView.class);
        target.ll_assign = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_assign, "field 'll_assign'", LinearLayout.class);
        target.tv_type_info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_type_info, "field 'tv_type_info'", TextView.class);
        target.tv_state_info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_state_info, "field 'tv_state_info'", TextView.class);
        target.fl_load = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.fl_load, "field 'fl_load'", FrameLayout.class);
        target.rl_hint_bubble = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_hint_bubble, "field 'rl_hint_bubble'",
                RelativeLayout.class);
        target.tv_teacher_info = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_teacher_info, "field 'tv_teacher_info'",
                TextView.class);
        target.iv_angle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_angle, "field 'iv_angle'", ImageView.class);
        target.tv_qa_type = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_qa_type, "field 'tv_qa_type'", TextView.class);
        target.pb_load = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pb_load'", ProgressBar.class);

        // Found as a plain View because only its click is used. The string names the handler in
        // the error message if the id is missing.
        selectTypeView = butterknife.internal.Utils.findRequiredView(source, R.id.rl_select_type, "method 'onSelectType'");
        // The debouncing listener drops further clicks until the main thread has handled the first
        // one, so a fast double tap runs onSelectType once.
        selectTypeView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener captures the final target parameter, not the field, so it keeps
                // calling the fragment until unbind removes it.
                target.onSelectType();
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below still reaches the
        // fragment.
        QACommentFragment target = this.target;
        // A second call finds the field null and fails, which makes repeated unbinding an error
        // rather than a silent no-op.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling every bound field lets the old views be collected while the fragment lives on.
        // Code touching these fields after unbind sees null.
        target.tv_help = null;
        target.ed_content = null;
        target.tv_num = null;
        target.rv_images = null;
        target.switch_assign = null;
        target.tv_assign = null;
        target.rv_teacher = null;
        target.switch_type = null;
        target.tv_type = null;
        target.switch_public = null;
        target.tv_state = null;
        target.tv_commit = null;
        target.ll_assign = null;
        target.tv_type_info = null;
        target.tv_state_info = null;
        target.fl_load = null;
        target.rl_hint_bubble = null;
        target.tv_teacher_info = null;
        target.iv_angle = null;
        target.tv_qa_type = null;
        target.pb_load = null;

        // Removing the listener drops its hold on the fragment, since the clicked view may outlive
        // this binding.
        selectTypeView.setOnClickListener(null);
        selectTypeView = null;

    }
}
