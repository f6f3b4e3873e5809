/*
 * Wires the three views of a country-code row into a CountryCodeAdapter.CountryCodeHolder and
 * later releases them. The constructor looks up each view by id in the source view and assigns it
 * to the matching holder field. unbind nulls its own target before clearing those fields, so a
 * binding can be released only once.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class CountryCodeAdapter$CountryCodeHolder_ViewBinding implements Unbinder {
    private CountryCodeAdapter.CountryCodeHolder target;

    public CountryCodeAdapter$CountryCodeHolder_ViewBinding(CountryCodeAdapter.CountryCodeHolder target, View source) {
        this.target = target;

        target.tv_countryCode = Utils.findRequiredViewAsType(source, R.id.tv_countryCode, "field 'tv_countryCode'", TextView.class);
        target.iv_selected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'iv_selected'", ImageView.class);
        target.rl_countryCode = Utils.findRequiredViewAsType(source, R.id.rl_countryCode, "field 'rl_countryCode'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        CountryCodeAdapter.CountryCodeHolder target = this.target;
        // A second call finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_countryCode = null;
        target.iv_selected = null;
        target.rl_countryCode = null;
    }
}
