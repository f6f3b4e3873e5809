/*
 * Keeps a position-indexed map of the fragments the pager has instantiated, so callers can reach a
 * live page; entries are added in instantiateItem and removed in destroyItem.
 */
package cn.zenrerix.lixin.common.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<Fragment> fragmentCache;

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentCache = new SparseArray<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment the FragmentManager still holds rather than a new one, so
        // the cache records the instance actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        fragmentCache.remove(position);
    }

    /**
     * Returns null for any position not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragmentCache.get(position);
    }
}
