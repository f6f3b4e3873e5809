/*
 * ButterKnife binding for Bottomad: the constructor looks up each annotated view in the inflated
 * layout, assigns it to the target's fields and wires the four ad images to their goToAdt
 * handlers. unbind reverses this. The image views are also kept here so unbind can detach their
 * listeners after the target's fields are cleared.
 */
package cn.zenrerix.lixin.home.factory.style;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

public class Bottomad_ViewBinding implements Unbinder {
  private Bottomad target;

  private View adt1View;
  private View adt2View;
  private View adt3View;
  private View adt4View;

  public Bottomad_ViewBinding(final Bottomad target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, so every bound id must exist in
    // include_home_adt.
    target.adt_foots = Utils.findRequiredView(source, R.id.adt_foots, "field 'adt_foots'");
    view = Utils.findRequiredView(source, R.id.adt1, "field 'adt1' and method 'goToAdt1'");
    target.adt1 = Utils.castView(view, R.id.adt1, "field 'adt1'", ImageView.class);
    adt1View = view;
    // The debouncing listener drops clicks that arrive in quick succession after a handled one, so
    // rapid taps lead to a single goToAdt call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdt1(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adt2, "field 'adt2' and method 'goToAdt2'");
    target.adt2 = Utils.castView(view, R.id.adt2, "field 'adt2'", ImageView.class);
    adt2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdt2(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adt3, "field 'adt3' and method 'goToAdt3'");
    target.adt3 = Utils.castView(view, R.id.adt3, "field 'adt3'", ImageView.class);
    adt3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdt3(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.adt4, "field 'adt4' and method 'goToAdt4'");
    target.adt4 = Utils.castView(view, R.id.adt4, "field 'adt4'", ImageView.class);
    adt4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdt4(p0);
      }
    });
  }

  @Override
  public void unbind() {
    Bottomad target = this.target;
    // unbind can run only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adt_foots = null;
    target.adt1 = null;
    target.adt2 = null;
    target.adt3 = null;
    target.adt4 = null;

    // Listeners are removed so the views stop holding the anonymous listeners, which reference the
    // target.
    adt1View.setOnClickListener(null);
    adt1View = null;
    adt2View.setOnClickListener(null);
    adt2View = null;
    adt3View.setOnClickListener(null);
    adt3View = null;
    adt4View.setOnClickListener(null);
    adt4View = null;
  }
}
