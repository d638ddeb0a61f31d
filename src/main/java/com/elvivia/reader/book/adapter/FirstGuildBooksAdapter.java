/*
 * Feeds the first-guide page's banner: each page is inflated from item_store_first_guild and shows
 * only the cover image of one BaseBook, loaded through MyGlide with the guide activity as context.
 */
package com.elvivia.reader.book.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.activity.FirstGuidePageActivity;
import com.elvivia.reader.book.model.BaseBook;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.RoundImageView;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class FirstGuildBooksAdapter extends BannerAdapter<BaseBook, FirstGuildBooksAdapter.ViewHolder> {

    /**
     * Public, and used both as the inflater's context and as the image loader's context.
     */
    public FirstGuidePageActivity activity;

    public FirstGuildBooksAdapter(FirstGuidePageActivity activity, List<BaseBook> data) {
        super(data);
        this.activity = activity;
    }

    private void initView() {

    }

    @Override
    public FirstGuildBooksAdapter.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the root's layout params apply
        // while the banner itself attaches the view.
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.item_store_first_guild, parent, false);
        return new FirstGuildBooksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindView(FirstGuildBooksAdapter.ViewHolder holder, BaseBook data, int position, int size) {
        // Only the cover is bound; position and size are not used.
        MyGlide.GlideImageNoSize(activity, data.cover, holder.itemBookListCover);
    }

    class ViewHolder extends BaseRecViewHolder {
        private RoundImageView itemBookListCover;
        private FrameLayout itemBookList;

        public ViewHolder(View itemView) {
            super(itemView);
            itemBookList = itemView.findViewById(R.id.item_book_list);
            itemBookListCover = itemView.findViewById(R.id.item_book_list_cover);
        }
    }


}
