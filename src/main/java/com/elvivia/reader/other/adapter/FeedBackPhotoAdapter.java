package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvivia.reader.R;
import com.elvivia.reader.model.FeedBackPhotoBean;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

/**
 * Photo grid of the feedback form: the chosen photos, then an "add" cell while fewer than three
 * are chosen. FeedBackPostActivity opens the album when the cell at list.size() is tapped and the
 * photo viewer for any other cell.
 */
public class FeedBackPhotoAdapter extends BaseAdapter {

    public static final int MAX_PHOTOS = 3;

    private final Activity activity;
    private final List<FeedBackPhotoBean> list;

    public FeedBackPhotoAdapter(Activity activity, List<FeedBackPhotoBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size() < MAX_PHOTOS ? list.size() + 1 : MAX_PHOTOS;
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_feed_back_photo_img, parent, false);
        }
        ImageView photoImage = convertView.findViewById(R.id.item_feed_back_img);
        // Square cells, four to a row: (screen width - 60dp) / 4.
        int side = (ScreenSizeUtils.getInstance(activity).getScreenWidth() - ImageUtil.dp2px(activity, 60)) / 4;
        ViewGroup.LayoutParams layoutParams = photoImage.getLayoutParams();
        layoutParams.width = side;
        layoutParams.height = side;
        photoImage.setLayoutParams(layoutParams);
        if (position < list.size()) {
            MyGlide.GlideImageRoundedCornersNoSize(3, activity, list.get(position).show_img, photoImage);
        } else {
            photoImage.setImageResource(R.mipmap.shelf_add_b);
        }
        return convertView;
    }
}
