/*
 * Course favorites tab. Type 4 makes the base list request course favorites and open course
 * details on click.
 */
package cn.zenrerix.lixin.mine.fragment;

public class FavoriteCourseFragment extends FavoriteListFragment {
    @Override
    protected int getFavoriteType() {
        return 4;
    }
}
