/*
 * Supplies one LawQuotientAngelCardFragment page per AngelCardBean. Each page gets the shared text
 * under the key TEXT and its own card under OBJ, packed in a Bundle. getItem builds a page the
 * first time its position is asked for and reuses it afterwards. The cache array is sized once,
 * from the list's size at construction, while getCount reads the live list.
 */
package cn.zenrerix.lixin.mine.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.common.base.BaseFragmentPagerAdapter;
import cn.zenrerix.lixin.mine.fragment.LawQuotientAngelCardFragment;
import cn.zenrerix.lixin.model.AngelCardBean;

import java.util.List;

public class AngelCardPagerAdapter extends BaseFragmentPagerAdapter {

    private List<AngelCardBean> cards;
    private String text;
    /**
     * One slot per card, in the same order as cards; a slot stays null until that page is first
     * requested.
     */
    private Fragment[] fragments;

    public AngelCardPagerAdapter(FragmentManager fm, List<AngelCardBean> cards, String text) {
        super(fm);
        this.text = text;
        this.cards = cards;
        fragments = new Fragment[cards.size()];
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are created lazily and cached per position
        if (fragments[position] == null) {
            Bundle bundle = new Bundle();
            bundle.putString("TEXT", text);
            bundle.putSerializable("OBJ", cards.get(position));
            // The cached instance is returned on later calls, so this Bundle is built once per
            // position.
            fragments[position] = LawQuotientAngelCardFragment.newInstance(bundle);
        }
        return fragments[position];
    }

    @Override
    public int getCount() {
        return cards.size();
    }
}
