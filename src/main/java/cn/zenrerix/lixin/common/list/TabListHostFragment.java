/*
 * Builder front end for opening a tabbed list screen. build registers the collected tabs in
 * PageRegistry under a random key and returns a fragment holding that key, the context and the
 * title. launch then starts TabListFragment inside SimpleBackActivity with the key as its listKey
 * argument. launch reads only these fields of the returned fragment.
 */
package cn.zenrerix.lixin.common.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.zenrerix.lixin.common.base.SimpleBackActivity;

import java.util.ArrayList;
import java.util.UUID;

public class TabListHostFragment extends Fragment {
    Context context;
    String title;
    String listKey;

    public static Builder builder() {
        return new Builder();
    }

    public void launch() {
        Bundle args = new Bundle();
        args.putString("listKey", listKey);
        SimpleBackActivity.startSingleFragment(context, title, TabListFragment.class, args);
    }


    public static class Builder {
        ArrayList<TabItem> tabItems;
        String title;
        Context context;

        public TabListHostFragment build() {
            TabListHostFragment fragment = new TabListHostFragment();
            fragment.context = this.context;
            fragment.title = this.title;
            // With no addTabItem call a null list is stored, which TabListFragment turns into an
            // empty tab set.
            UUID uuid = UUID.randomUUID();
            PageRegistry.putTabItems(uuid.toString(), this.tabItems);
            fragment.listKey = uuid.toString();
            return fragment;
        }


        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }


        public Builder addTabItem(String title, PageConfig config) {
            if (this.tabItems == null) {
                this.tabItems = new ArrayList<>();
            }
            this.tabItems.add(new TabItem(title, config));
            return this;
        }
    }

}
