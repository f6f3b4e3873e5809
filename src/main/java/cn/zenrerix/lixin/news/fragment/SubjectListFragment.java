/*
 * Shows one subject. It reads the category id, poster URL and summary from its arguments and
 * builds a header with the poster and summary. It then hands a paged news list for that category
 * to a ListFragment placed in fl_container_new. The header is added to the adapter, so the first
 * list position is the header and NewsHeadlineAdapter shifts data positions by one. The adapter is
 * in normal mode, so these rows open their detail URLs.
 */
package cn.zenrerix.lixin.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.list.ListFragment;
import cn.zenrerix.lixin.common.list.PageConfig;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.model.NewsBean;
import cn.zenrerix.lixin.news.adapter.NewsHeadlineAdapter;
import cn.zenrerix.lixin.ui.view.AutoResizeImageView;
import cn.zenrerix.lixin.util.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SubjectListFragment extends Fragment {

    static int count = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_subject_list, container, false);
        ButterKnife.bind(this, root);

        setupContent(inflater, container);

        return root;
    }

    private void setupContent(LayoutInflater inflater, ViewGroup container) {
        // getArguments() is dereferenced directly, so the fragment must be started with an
        // arguments Bundle such as the one NewsLauncher builds.
        String categoryId = getArguments().getString("categoryId");
        String url = getArguments().getString("url");
        String summary = getArguments().getString("summary");
        // without a category and a poster there is nothing to show
        if (StringUtils.isEmpty(categoryId) || StringUtils.isEmpty(url)) {
            // Closes the host activity instead of showing an empty page; onCreateView still
            // returns the inflated root.
            getActivity().finish();
            return;
        }
        View header = inflater.inflate(R.layout.item_subject_header, container, false);
        AutoResizeImageView ivHead = (AutoResizeImageView) header.findViewById(R.id.iv_head);
        TextView tvSummary = (TextView) header.findViewById(R.id.tv_summary);

        ivHead.setUrl(url);
        tvSummary.setText(StringUtils.isEmpty(summary) ? "" : summary);
        // A missing summary hides the text view, so the header shows only the poster.
        tvSummary.setVisibility(StringUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);

        NewsHeadlineAdapter adapter = new NewsHeadlineAdapter(getContext());
        adapter.addHeaderView(header);
        HashMap<String, String> params = new HashMap<>();
        params.put("category_id", categoryId);

        ListFragment newsFragment = ListFragment.newInstance(new PageConfig("article/category/list", new TypeToken<BaseListBeanImp<NewsBean>>() {
        }, adapter, params));

        // Goes through the activity's fragment manager rather than a child manager, so the list
        // fragment is owned by the activity.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_new, newsFragment).commit();
    }
}
