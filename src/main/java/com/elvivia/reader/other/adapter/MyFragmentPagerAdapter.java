/*
 * Feeds a fixed list of fragments to a ViewPager, one page per list entry. An optional list of
 * titles gives the page labels.
 */
package com.elvivia.reader.other.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> listfragment;
    private List<String> stringList;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listfragment) {
        super(fm);
        this.listfragment = listfragment;
    }

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> listfragment, List<String> stringlist) {
        super(fm);
        this.listfragment = listfragment;
        this.stringList = stringlist;
    }

    @Override
    public int getCount() {
        return listfragment.size();
    }

    @Override
    public Fragment getItem(int position) {
        return listfragment.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are used only when a non-empty list was given, and it must then have at least as
        // many entries as there are fragments; otherwise the base PagerAdapter returns null and
        // the tab has no label.
        if (stringList != null && !stringList.isEmpty()) {
            return stringList.get(position);
        }
        return super.getPageTitle(position);
    }
}
