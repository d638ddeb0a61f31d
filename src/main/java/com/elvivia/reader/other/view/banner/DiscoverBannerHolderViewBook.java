/*
 * Page holder for PublicIntent banner items: createView inflates one page and keeps its image
 * view, and UpdateUI loads the item's image into that view through MyGlide. The context is cast to
 * Activity, so it must be one.
 */
package com.elvivia.reader.other.view.banner;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.elvivia.reader.R;
import com.elvivia.reader.model.PublicIntent;
import com.elvivia.reader.other.uiUtils.MyGlide;
import com.elvivia.reader.other.view.banner.holder.Holder;

public class DiscoverBannerHolderViewBook implements Holder<PublicIntent> {

    /**
     * Set by createView and written by UpdateUI, so createView has to run before UpdateUI.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_store_banner, null);
        imageView = view.findViewById(R.id.item_video_store_banner_img);
        return view;
    }

    @Override
    public void UpdateUI(final Context context, final int position, final PublicIntent data) {
        MyGlide.GlideImageNoSize((Activity) context, data.getImage(), imageView);
    }
}
