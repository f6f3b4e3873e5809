/*
 * Looks up the year row's tv_year view by id and stores it in the holder's field; unbind clears
 * that field and allows only one call, throwing IllegalStateException on a second.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class YearOfBirthAdapter$YearOfBirthHolder_ViewBinding implements Unbinder {
    private YearOfBirthAdapter.YearOfBirthHolder target;

    public YearOfBirthAdapter$YearOfBirthHolder_ViewBinding(YearOfBirthAdapter.YearOfBirthHolder target, View source) {
        this.target = target;


        // Throws if the row layout has no tv_year or that view is not a TextView.
        target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    }

    @Override
    public void unbind() {
        YearOfBirthAdapter.YearOfBirthHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_year = null;
    }
}
