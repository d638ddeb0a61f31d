/*
 * Shows a book's tags as rounded text chips styled by pageType. A value of 0 gives a filled chip
 * whose fill follows the app's dark mode. Any other value gives an outlined chip with a C889099
 * border and the getFont2AColor text color.
 */
package com.elvivia.reader.book.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseRecAdapter;
import com.elvivia.reader.base.BaseRecViewHolder;
import com.elvivia.reader.book.model.BaseTag;
import com.elvivia.reader.other.uiUtils.ColorsUtil;
import com.elvivia.reader.other.uiUtils.MyShape;
import com.elvivia.reader.utils.SystemUtil;

import java.util.List;

public class BookInfoTagsAdapter extends BaseRecAdapter<BaseTag, BookInfoTagsAdapter.ViewHolder> {

    /**
     * Public and read on every bind, so changing it restyles chips only once they are rebound.
     */
    public int pageType;

    public BookInfoTagsAdapter(int type, FragmentActivity activity, List<BaseTag> list) {
        super(list, activity);
        pageType = type;
    }

    @Override
    public ViewHolder onCreateHolder() {
        return new ViewHolder(getViewByRes(R.layout.item_book_info_tags2, true));
    }

    @Override
    public void onHolder(ViewHolder viewHolder, BaseTag model, int position) {
        viewHolder.tagText.setText(model.getTab());
        if (pageType == 0) {
            viewHolder.tagText.setTextColor(ColorsUtil.get3C4A57(activity));
            // Dark mode swaps the fill from F5F6F8 to C2A2A2A, while the text color always comes
            // from ColorsUtil.get3C4A57.
            viewHolder.tagText.setBackground(MyShape.setMyShape(activity, 11, ContextCompat.getColor(activity, SystemUtil.isAppDarkMode(activity) ? R.color.C2A2A2A : R.color.F5F6F8)));
        } else {
            viewHolder.tagText.setTextColor(ColorsUtil.getFont2AColor(activity));
            viewHolder.tagText.setBackground(MyShape.setMyshapeStroke(activity, 11, 1, ContextCompat.getColor(activity, R.color.C889099), 0));
        }

    }


    public class ViewHolder extends BaseRecViewHolder {
        TextView tagText;

        public ViewHolder(View itemView) {
            super(itemView);
            tagText = itemView.findViewById(R.id.item_tv_tag_book_info);
        }
    }


}
