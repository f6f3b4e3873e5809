/*
 * Shows books in a single list with paging off, fetched from book/book/list with no extra
 * parameters. The first lazy load triggers the fetch, and tapping a book opens ReadingActivity for
 * its reading id. The FLAG argument is passed to the adapter, and when it is false the host's
 * quick controls are turned off.
 */
package cn.zenrerix.lixin.home.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.home.activity.ReadingActivity;
import cn.zenrerix.lixin.home.adapter.ReadingAdapter;
import cn.zenrerix.lixin.model.ReadingBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReadingListFragment extends BaseListFragment {

    /**
     * False when there are no arguments or the FLAG key is absent.
     */
    private boolean readingFlag;

    protected BaseRecyclerViewAdapter createAdapter() {
        return new ReadingAdapter(getActivity(), readingFlag);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            readingFlag = arguments.getBoolean("FLAG");
        }
        if (!readingFlag) {
            // Quick controls are only switched off when the flag is false and the host is a
            // BaseActivity3.
            FragmentActivity activity = getActivity();
            if (activity instanceof BaseActivity3)
                ((BaseActivity3) activity).setQuickControlsEnabled(false);
        }
    }

    protected void lazyLoad() {
        // The list is fetched on the first lazy load.
        refreshData();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This registration lasts only while the view exists; onDestroyView removes it.
        EventBus.getDefault().register(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    protected boolean isPagingEnabled() {
        return false;
    }

    public TypeToken<? extends BaseListBean> getListTypeToken() {
        return new TypeToken<BaseListBeanImp<ReadingBean>>() {
        };
    }

    public String getRequestUrl() {
        return "book/book/list";
    }

    public HashMap<String, String> getExtraParams() {
        return null;
    }

    /**
     * 跳转到书籍详情页
     */
    public void onItemClick(ViewGroup viewGroup, View view, int position) {
        super.onItemClick(viewGroup, view, position);
        Object object = adapter.getItem(position);
        // A null item or one that is not a ReadingBean is ignored, so a click on such a row opens
        // nothing.
        if (object == null || !(object instanceof ReadingBean)) {
            return;
        }
        ReadingBean reading = (ReadingBean) object;
        // Only the reading id is passed on, not the bean itself.
        ReadingActivity.start(getActivity(), reading.getReadingId());
    }
}
