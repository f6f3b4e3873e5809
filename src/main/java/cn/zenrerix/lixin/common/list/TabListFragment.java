/*
 * Tab page whose tabs come from the list registered in PageRegistry under the listKey argument;
 * each tab becomes a ListFragment built from that tab's config.
 */
package cn.zenrerix.lixin.common.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.common.base.BaseTabFragment;

import java.util.ArrayList;

/**
 * 支持tabstrip的ListFragment
 */
public class TabListFragment extends BaseTabFragment {
    ArrayList<TabItem> tabItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String listKey = getArguments().getString("listKey");
        tabItems = PageRegistry.getTabItems(listKey);
        // An unknown key leaves an empty list, so the pager shows no pages instead of failing.
        if (tabItems == null) {
            tabItems = new ArrayList<TabItem>();
        }
    }


    @Override
    protected BaseFragmentPagerAdapter dispatchVisibility() {
        // Uses the child fragment manager because the pages live inside this fragment.
        return new TabPagerAdapter(getChildFragmentManager(), tabItems);
    }


    private class TabPagerAdapter extends BaseFragmentPagerAdapter {
        ArrayList<TabItem> tabItems;

        private TabPagerAdapter(FragmentManager fm, ArrayList<TabItem> tabItems) {
            super(fm);
            this.tabItems = tabItems;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabItems.get(position).title;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call registers the config under a new key through newInstance.
            return ListFragment.newInstance(tabItems.get(position).config);
        }

        @Override
        public int getCount() {
            return tabItems.size();
        }
    }
}
