package com.drasara.fatbird.app.adepter;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

/**
 * Pager of platform fragments. getItemPosition returns POSITION_NONE, so notifyDataSetChanged detaches and
 * re-attaches every page, which runs its onCreateView again.
 */
public class MainAdapter extends FragmentPagerAdapter {

    public MainAdapter(FragmentManager fragmentManager, List<Fragment> list) {
        super(fragmentManager, list);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
