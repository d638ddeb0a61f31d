/*
 * Shows placeholder skeleton rows while a page loads, with no data behind them. pageType alone
 * decides both the layout to inflate and how many copies appear: 10 for types 0, 1, 3 and 7, and 1
 * otherwise. For type 6, each holder also resizes two month-card placeholders to fit the screen.
 */
package com.elvivia.reader.other.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.utils.ScreenSizeUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 类说明：骨架屏Adapter
 */

public class SkeletonViewAdapter extends RecyclerView.Adapter {

    private LayoutInflater layoutInflater;
    private FragmentActivity activity;
    private int pageType;

    public SkeletonViewAdapter(int pageType, FragmentActivity activity) {
        this.activity = activity;
        this.pageType = pageType;
        layoutInflater = LayoutInflater.from(activity);
    }

    /**
     * Both placeholders get the same size. The width is 65% of the screen width, for example 702
     * px on a 1080 px screen, and the height is four 50dp steps plus 100dp. The cast requires both
     * views' parent to be a ConstraintLayout.
     */
    private void initSkeletonSize(View itemView) {
        View skeletonMonthcardItem1 = itemView.findViewById(R.id.skeleton_monthcard_item1);
        View skeletonMonthcardItem2 = itemView.findViewById(R.id.skeleton_monthcard_item2);

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) skeletonMonthcardItem1.getLayoutParams();
        params.width = (int) (ScreenSizeUtils.getInstance(activity).getScreenWidth() * 0.65);
        params.height = ImageUtil.dp2px(activity, 50.0F) * 4 + ImageUtil.dp2px(100.0F);
        skeletonMonthcardItem1.setLayoutParams(params);

        ConstraintLayout.LayoutParams params1 = (ConstraintLayout.LayoutParams) skeletonMonthcardItem2.getLayoutParams();
        params1.width = params.width;
        params1.height = params.height;
        skeletonMonthcardItem2.setLayoutParams(params1);
    }

    @Override
    public int getItemCount() {
        // List-style pages repeat the skeleton 10 times; the other page types show one full-page
        // skeleton.
        return noOneCount() ? 10 : 1;
    }

    public boolean noOneCount() {
        return pageType == 1 || pageType == 0 || pageType == 7 || pageType == 3;
    }

    @NonNull
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // A pageType outside 0 to 9 leaves resId at 0, and inflating resource id 0 throws
        // Resources.NotFoundException.
        int resId = 0;
        switch (pageType) {
            case 0:
            case 3:
                resId = R.layout.item_skeleton_list;
                break;
            case 1:
                resId = R.layout.item_skeleton_activity_comment;
                break;
            case 2:
                resId = R.layout.skeleton_fragment_search;
                break;
            case 4:
                resId = R.layout.skeleton_fragment_book_info_content;
                break;
            case 5:
                resId = R.layout.skeleton_activity_recharge;
                break;
            case 6:
                resId = R.layout.skeleton_activity_monthcard;
                break;
            case 7:
                resId = R.layout.skeleton_activity_record;
                break;
            case 8:
                resId = R.layout.skeleton_activity_task;
                break;
            case 9:
                resId = R.layout.skeleton_activity_search;
                break;
        }
        return new ViewHolder(layoutInflater.inflate(resId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull RecyclerView.ViewHolder holder, int position) {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            // Only the month-card layout for type 6 is resized. The lookups in initSkeletonSize
            // expect its two item ids to be present.
            if (pageType == 6) {
                initSkeletonSize(itemView);
            }
        }
    }
}
