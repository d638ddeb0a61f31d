package com.elvivia.reader.other.view.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.elvivia.reader.other.view.banner.holder.CBViewHolderCreator;
import com.elvivia.reader.other.view.banner.holder.Holder;
import com.elvivia.reader.other.view.banner.view.CBLoopViewPager;

import java.util.List;

/**
 * Pager adapter of the banner. When looping, it offers the data many times over
 * (MULTIPLE_COUNT rounds) so the pager can keep turning in one direction; toRealPosition maps a
 * pager position back to the item. Each page gets its own holder from the creator.
 */
public class CBPageAdapter<T> extends PagerAdapter {

    private static final int MULTIPLE_COUNT = 300;

    protected List<T> mDatas;
    protected CBViewHolderCreator holderCreator;
    private boolean canLoop = true;
    private CBLoopViewPager viewPager;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        return position % realCount;
    }

    public int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public int getCount() {
        return canLoop ? getRealCount() * MULTIPLE_COUNT : getRealCount();
    }

    /**
     * The pager position a looping banner starts from: the first item of the middle round, so
     * there is room to turn both ways.
     */
    public int getStartPosition() {
        return canLoop ? getRealCount() * (MULTIPLE_COUNT / 2) : 0;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int realPosition = toRealPosition(position);
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext(), realPosition);
        view.setTag(holder);
        holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPager != null && viewPager.getOnItemClickListener() != null) {
                    viewPager.getOnItemClickListener().onItemClick(realPosition);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages are rebuilt on notifyDataSetChanged, so a theme or data change shows at once.
        return POSITION_NONE;
    }

    /**
     * Once a turn has settled on the first or last pager position, jumps without animation to the
     * same item in the middle round, so the loop never reaches an end.
     */
    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        super.finishUpdate(container);
        if (viewPager == null || !canLoop || getRealCount() == 0) {
            return;
        }
        int position = viewPager.getCurrentItem();
        if (position == 0 || position == getCount() - 1) {
            viewPager.setCurrentItem(getStartPosition() + toRealPosition(position), false);
        }
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setViewPager(CBLoopViewPager viewPager) {
        this.viewPager = viewPager;
    }
}
