/*
 * Supplies ViewPager2 pages from a prepared list of fragments, one page per list entry, handed out
 * by position. Page titles are only stored for callers to read; the adapter itself never uses
 * them. The two-argument constructor leaves them null.
 */
package com.elvivia.reader.other.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public class ViewPage2Adapter extends FragmentStateAdapter {
    private List<Fragment> fragmentList;

    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    public void setFragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
    }


    private List<String> pageTitle;
    public List<String> getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(List<String> pageTitle) {
        this.pageTitle = pageTitle;
    }

    public ViewPage2Adapter(List<Fragment> fragmentList, List<String> pageTitle, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
        this.pageTitle = pageTitle;
    }

    public ViewPage2Adapter(List<Fragment> fragmentList, FragmentActivity fragmentActivity) {
        super(fragmentActivity);
        this.fragmentList = fragmentList;
    }

    public ViewPage2Adapter(List<Fragment> fragmentList, List<String> pageTitle, Fragment fragment) {
        // When hosted in a fragment, the adapter uses that fragment's child fragment manager and
        // lifecycle. The pages are therefore tied to the parent fragment rather than to the
        // activity.
        super(fragment.getChildFragmentManager(), fragment.getLifecycle());
        this.fragmentList = fragmentList;
        this.pageTitle = pageTitle;
    }

    @Override
    public int getItemCount() {
        // The page count follows the list size. A list replaced through setFragmentList is seen
        // only after the pager is told its data changed.
        return fragmentList.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragmentList.get(position);
    }
}
