/*
 * A list adapter that shows feedback photos as square rounded thumbnails loaded from the strings
 * in its list, with each cell sized from the screen width.
 */
package com.elvivia.reader.other.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvivia.reader.R;
import com.elvivia.reader.base.BaseListAdapter;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.utils.ScreenSizeUtils;

import java.util.List;

public class FeedBackImaPhotoAdapter extends BaseListAdapter {

    public List<String> list;
    public Activity activity;

    public FeedBackImaPhotoAdapter(Activity mActivity, List list) {
        super(mActivity, list);
        this.list = list;
        this.activity = mActivity;
    }

    @Override
    public View getOwnView(int position, Object o, View convertView, ViewGroup parent) {
        // Expects a non-null convertView that contains item_feed_back_img, since the holder looks
        // the image up in it directly.
        ViewHolder viewHolder = new ViewHolder(convertView);
        ViewGroup.LayoutParams layoutParams = viewHolder.photoImage.getLayoutParams();

        // The cell side is (screen width minus 60dp) divided by six: on a 1080px screen at 3x
        // density, 60dp is 180px, so each cell is 900 / 6 = 150px square.
        int screenWidth = ScreenSizeUtils.getInstance(activity).getScreenWidth();
        screenWidth -= ImageUtil.dp2px(activity, 60);
        screenWidth = screenWidth / 6;
        layoutParams.height = screenWidth;
        layoutParams.width = screenWidth;

        viewHolder.photoImage.setLayoutParams(layoutParams);
        // Loads the string at this position into the resized view through MyGlide with a corner
        // argument of 3.
        MyGlide.GlideImageRoundedCornersNoSize(3, activity, list.get(position), viewHolder.photoImage);
        return convertView;
    }

    @Override
    public int getViewByRes() {
        return R.layout.item_feed_back_photo_img;
    }

    class ViewHolder {
        ImageView photoImage;

        ViewHolder(View view) {
            photoImage = (ImageView) view.findViewById(R.id.item_feed_back_img);
        }
    }
}
