/*
 * Supplies a fixed list of fragments to a pager and titles the first two pages with localized
 * strings read once at construction. Item ids come from each fragment's identity hash, and
 * positions come from its index in the list. The list is the caller's own object, not a copy. So
 * after the caller changes it and calls update, any fragment no longer in the list reports
 * POSITION_NONE and is removed.
 */
package com.elvivia.reader.other.view.viewpager;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.elvivia.reader.R;
import com.elvivia.reader.book.model.Book;
import com.elvivia.reader.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FreedomViewpagerAdapter extends FragmentPagerAdapter {
    private List<String> tabList;
    private final List<Fragment> fragmentList;

    public FreedomViewpagerAdapter(Activity context, @NonNull @NotNull FragmentManager fm, List<Fragment> list) {
        // With this behavior only the current page's fragment reaches the resumed state; the other
        // loaded pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        fragmentList = list;
        if (tabList == null) {
            tabList = new ArrayList<>();
        }
        // Only these two titles exist, so getPageTitle expects a position of 0 or 1 whatever the
        // fragment count is.
        tabList.add(LanguageUtil.getString(context, R.string.BookInfoActivity_mulu));
        tabList.add(LanguageUtil.getString(context, R.string.BookInfoActivity_mark));
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public @NonNull
    @NotNull Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id goes into the tag the base adapter uses to find an existing fragment, so putting
        // a new fragment at the same position gets a new tag instead of reusing the old instance.
        return System.identityHashCode(fragmentList.get(position));
    }

    @Override
    public int getItemPosition(@NonNull @NotNull Object object) {
        // A fragment that is still in the list keeps its index as its position, so it stays
        // attached across notifyDataSetChanged.
        int index = fragmentList.indexOf((Fragment) object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }

    @Override
    public @Nullable
    CharSequence getPageTitle(int position) {
        if (tabList != null && !tabList.isEmpty()) {
            return tabList.get(position);
        }
        return super.getPageTitle(position);
    }

    public void update(Book book) {
        // Makes the pager ask getItemPosition about each attached fragment again.
        notifyDataSetChanged();
    }
}
