/*
 * Answers true to RecyclerRefreshFragment's isTypeTokenParse query and changes nothing else.
 */
package cn.zenrerix.lixin.common.base;

public abstract class BaseListFragment extends RecyclerRefreshFragment {
    @Override
    public boolean isTypeTokenParse() {
        return true;
    }
}
