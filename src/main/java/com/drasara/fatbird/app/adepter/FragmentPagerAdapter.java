/*
 * ViewPager adapter that keeps every page fragment in the FragmentManager and only detaches it
 * when it leaves the pager, so a returning page is attached again rather than recreated. All adds,
 * attaches and detaches of one pager update go into a single transaction, which finishUpdate
 * commits.
 */
package com.drasara.fatbird.app.adepter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager adapter over platform fragments: pages are added once and then detached/attached.
 */
public class FragmentPagerAdapter extends PagerAdapter {
    private FragmentManager fm;
    private List<Fragment> list;
    /**
     * Opened lazily by the first instantiateItem or destroyItem of an update, and reset to null
     * after the commit.
     */
    private FragmentTransaction transaction;

    public FragmentPagerAdapter(FragmentManager fm, List<Fragment> list) {
        this.fm = fm;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        // The tag joins the container id and the position, for example android:switcher:5:1, so a
        // page detached earlier is found again by findFragmentByTag.
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = list.get(position);
            transaction.add(container.getId(), fragment, tag);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null)
            transaction = fm.beginTransaction();
        // Detaching removes the fragment's view but keeps the fragment in the manager for
        // instantiateItem to find later.
        transaction.detach((Fragment) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Committing with state loss allowed avoids an exception when the update comes after
            // the host saved its state. Executing pending transactions at once makes the
            // fragments' views exist before isViewFromObject is asked.
            transaction.commitAllowingStateLoss();
            transaction = null;
            fm.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
