/*
 * Shows a paged list of the user's favorites of one kind, fetched from "member/favorite/lists"
 * with that kind sent as the "type" parameter. A logged-in user can switch the list into a
 * delete-selection mode from the options menu. The kind is read from the "TYPE" argument in
 * initView before the base setup runs, so createAdapter and getExtraParams both see it. The
 * adapter and the delete menu item are kept in fields so that toggleEditMode can flip the
 * adapter's selection state and the menu title together.
 */
package cn.zenrerix.lixin.study.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseListBean;
import cn.zenrerix.lixin.common.base.BaseListFragment;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.study.adapter.MineCollectMoreAdapter;
import cn.zenrerix.lixin.study.bean.FavoriteBean;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CollectMoreFragment extends BaseListFragment {
    /**
     * Favorite kind: -1 when the argument bundle exists but has no "TYPE" key, and 0 when there is
     * no bundle at all.
     */
    private int type;
    private MineCollectMoreAdapter adapter;
    private boolean editMode;
    private MenuItem deleteMenuItem;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The delete item is kept so that toggleEditMode can change its title later.
        getActivity().getMenuInflater().inflate(R.menu.menu_delete_read, menu);
        deleteMenuItem = menu.findItem(R.id.action_delete);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When checkLogin fails, the click goes to the base handler without toggling edit mode.
        if (!LoginManager.checkLogin(context)) {
            return super.onOptionsItemSelected(item);
        }
        if (item.getItemId() == R.id.action_delete) {
            toggleEditMode();
        }

        return super.onOptionsItemSelected(item);
    }

    public void toggleEditMode() {
        if (adapter != null) {
            // Each call flips the mode, so the title reads "完成" while selecting and "编辑"
            // otherwise; before createAdapter has run, nothing changes.
            editMode = !editMode;
            deleteMenuItem.setTitle(editMode ? "完成" : "编辑");
            adapter.isSelectDelete(editMode);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            type = arguments.getInt("TYPE", -1);
        }
        // The kind is set before delegating, so any call the base setup makes to createAdapter or
        // getExtraParams uses it.
        super.initView(savedInstanceState);
    }

    @Override
    protected void dispatchVisibility() {
        super.dispatchVisibility();
    }

    @Override
    protected BaseRecyclerViewAdapter createAdapter() {
        adapter = new MineCollectMoreAdapter(context, type);
        return adapter;
    }

    @Override
    public TypeToken<? extends BaseListBean> getListTypeToken() {
        // The anonymous subclass keeps the full generic type, so Gson can parse the response as a
        // list of FavoriteBean.
        return new TypeToken<BaseListBeanImp<FavoriteBean>>() {
        };
    }

    @Override
    public HashMap<String, String> getExtraParams() {
        HashMap<String, String> params = new HashMap<>();
        // For example, kind 4 is sent as "type" = "4".
        params.put("type", String.valueOf(type));
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "member/favorite/lists";
    }
}
