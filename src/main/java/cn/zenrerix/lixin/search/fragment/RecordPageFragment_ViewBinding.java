/*
 * Binds RecordPageFragment's six views from its inflated layout and wires the history delete
 * icon's click; unbind nulls every field, removes that listener and throws if called a second
 * time.
 */
package cn.zenrerix.lixin.search.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.zenrerix.lixin.R;

import com.zhy.view.flowlayout.TagFlowLayout;

public class RecordPageFragment_ViewBinding implements Unbinder {
  private RecordPageFragment target;

  private View hisDeleteView;

  public RecordPageFragment_ViewBinding(final RecordPageFragment target, View source) {
    this.target = target;

    View view;
    target.mHotWordTf = Utils.findRequiredViewAsType(source, R.id.tf_hot_word, "field 'mHotWordTf'", TagFlowLayout.class);
    target.mHisRecRv = Utils.findRequiredViewAsType(source, R.id.rv_history_record, "field 'mHisRecRv'", RecyclerView.class);
    target.mMatchRv = Utils.findRequiredViewAsType(source, R.id.rv_match, "field 'mMatchRv'", RecyclerView.class);
    target.mHisTitleView = Utils.findRequiredView(source, R.id.ll_hot_word_title, "field 'mHisTitleView'");
    // The delete icon backs a field and two click handlers, so one lookup serves all three.
    view = Utils.findRequiredView(source, R.id.iv_his_delete, "field 'mHisDeleteView', method 'onHisDeleteClick', and method 'onClearHisClick'");
    target.mHisDeleteView = view;
    hisDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Each click runs both handlers, in this order.
        target.onHisDeleteClick();
        target.onClearHisClick();
      }
    });
    target.mHotTitleView = Utils.findRequiredView(source, R.id.tv_hot_search_title, "field 'mHotTitleView'");
  }

  @Override
  public void unbind() {
    RecordPageFragment target = this.target;
    // The check fires on a second unbind because the first unbind clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHotWordTf = null;
    target.mHisRecRv = null;
    target.mMatchRv = null;
    target.mHisTitleView = null;
    target.mHisDeleteView = null;
    target.mHotTitleView = null;

    // Removing the listener drops the view's reference to the fragment held inside it.
    hisDeleteView.setOnClickListener(null);
    hisDeleteView = null;
  }
}
