/*
 * Copies the textView of a SelectAdapter.ItemViewHolder from its item view and clears it on
 * unbind; unbind may run only once, and a second call throws IllegalStateException.
 */
package cn.zenrerix.lixin.QA.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class SelectAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private SelectAdapter.ItemViewHolder target;

    public SelectAdapter$ItemViewHolder_ViewBinding(SelectAdapter.ItemViewHolder target, View source) {
        this.target = target;

        // The item view must contain R.id.textView as a TextView.
        target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textView = null;
    }
}
