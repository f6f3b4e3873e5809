/*
 * Queues fragment add and replace requests made after the activity's state has been saved, and
 * replays them when fragments resume. onSaveInstanceState sets stateSaved and onResume clears it.
 * While it is set, addFragment and replaceFragment store a PendingTransaction instead of
 * committing. onResumeFragments walks the queue in insertion order: a mode-0 entry goes through
 * commitFragment and any other mode is replaced. The queue is emptied once the whole walk has run.
 * An add is dropped when a fragment with the same tag is already in the fragment manager.
 */
package cn.zenrerix.lixin.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.zenrerix.lixin.util.ActivityStackUtils;

import java.util.LinkedList;

public class BaseActivity2 extends BaseActivity4 {

    /**
     * Filled only by deferTransaction while stateSaved is true, and emptied only after every entry
     * has been replayed.
     */
    private LinkedList<PendingTransaction> pendingTransactions = new LinkedList<>();
    protected boolean stateSaved;

    public class PendingTransaction {
        public Fragment fragment;
        public int containerId;
        public String tag;
        public int mode;      // 0-add 1-replace

        public PendingTransaction(Fragment fragment, int containerId, String tag, int mode) {
            this.fragment = fragment;
            this.containerId = containerId;
            this.tag = tag;
            this.mode = mode;
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (pendingTransactions.isEmpty()) {
            return;
        }
        for (PendingTransaction p : pendingTransactions) {
            if (p.mode == 0) {
                commitFragment(p.fragment, p.containerId, p.tag);
            } else {
                ActivityStackUtils.replaceFragment(getSupportFragmentManager(), p.fragment, p.containerId);
            }
        }
        pendingTransactions.clear();
    }

    protected void addFragment(Fragment fragment, String tag) {
        if (deferTransaction(fragment, tag, 0)) {
            return;
        }
        // Passing 0 as the container id makes commitFragment take the tag-only add branch.
        commitFragment(fragment, 0, tag);
    }

    protected void addFragment(Fragment fragment, int resId, String tag) {
        if (deferTransaction(fragment, resId, tag, 0)) {
            return;
        }
        commitFragment(fragment, resId, tag);
    }

    private void commitFragment(Fragment fragment, int resId, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A duplicate tag is ignored, so adding two fragments under one tag leaves only the first
        // in place.
        if (!hasFragment(fragmentManager, tag)) {
            // Only a positive id is used as a container; 0 or a negative id falls back to the
            // tag-only overload.
            if (resId > 0) {
                ActivityStackUtils.addFragment(fragmentManager, fragment, resId, tag);
            } else {
                ActivityStackUtils.addFragment(fragmentManager, fragment, tag);
            }
        }
    }

    private boolean hasFragment(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        return (fragment != null);
    }

    protected void replaceFragment(Fragment fragment, int containerId) {
        if (deferTransaction(fragment, containerId, null, 1)) {
            return;
        }
        ActivityStackUtils.replaceFragment(getSupportFragmentManager(), fragment, containerId);
    }

    private boolean deferTransaction(Fragment fragment, String tag, int mode) {
        return deferTransaction(fragment, 0, tag, mode);
    }

    private boolean deferTransaction(Fragment fragment, int containerId, String tag, int mode) {
        // Committing after onSaveInstanceState makes the support FragmentManager throw
        // IllegalStateException, so the request is queued instead; true tells the caller to stop.
        if (stateSaved) {
            pendingTransactions.add(new PendingTransaction(fragment, containerId, tag, mode));
            return true;
        }
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Set before super, so a request made while the state is being saved is already queued.
        stateSaved = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stateSaved = false;
    }
}
