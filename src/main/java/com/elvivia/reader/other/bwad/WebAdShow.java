/*
 * Shows a server-supplied image ad in a FrameLayout, loading ad_image with Glide and opening the
 * ad's target on tap. webAdShow prepares or reuses the ImageView and picks a placeholder by flag,
 * then lordImage loads the image and adjusts the layout on success or failure. Flag 0 reports the
 * loaded image through the GetAdShowBitmap callback, flag 3 is the banner layout, and -1 is always
 * light-themed. A static timestamp, shared by every ad on screen, debounces taps.
 */
package com.elvivia.reader.other.bwad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elvivia.reader.R;
import com.elvivia.reader.other.uiUtils.ImageUtil;
import com.elvivia.reader.utils.SystemUtil;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class WebAdShow {
    /**
     * Time of the last accepted ad tap, in milliseconds; it is shared by all containers, so a tap
     * on one ad also blocks taps on another for 400ms.
     */
    private static long ClickTime = 0;

    @SuppressLint("CheckResult")
    public static void webAdShow(Activity context, final FrameLayout frameLayoutToday, BaseAd baseAd, int flag, BaseAd.GetAdShowBitmap getAdShowBitmap) {
        if (context == null || context.isFinishing()) {
            return;
        }
        // Reuses the ImageView with id list_ad_view_img when the container already has one.
        // Otherwise the container is cleared and a fresh wrap-content ImageView is added.
        ImageView imageView = frameLayoutToday.findViewById(R.id.list_ad_view_img);
        if (imageView == null) {
            frameLayoutToday.removeAllViews();
            imageView = new ImageView(context);
            FrameLayout.LayoutParams webParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayoutToday.addView(imageView, webParams);
        }
        // Placeholder resource; it stays 0 for flag 0, so that mode shows no placeholder or error
        // image.
        int resId = 0;
        if (flag != 0) {
            // Banner (3) and -1 always use the light background and placeholder, whatever the app
            // theme.
            if (flag == 3 || flag == -1) {
                frameLayoutToday.setBackgroundColor(
                        ContextCompat.getColor(context, R.color.F7F7F7));
                resId = R.mipmap.icon_def_ad_white_bg;
                imageView.setImageResource(resId);
            } else if (SystemUtil.isAppDarkMode(context)) {
                imageView.setImageResource(R.mipmap.icon_def_ad_black_bg);
                resId = R.mipmap.icon_def_ad_black_bg;
            } else {
                imageView.setImageResource(R.mipmap.icon_def_ad_white_bg);
                resId = R.mipmap.icon_def_ad_white_bg;
            }
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setVisibility(View.VISIBLE);
        lordImage(context, frameLayoutToday, baseAd, flag, getAdShowBitmap, imageView, resId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimer = System.currentTimeMillis();
                // Accepts a tap only if more than 400ms have passed since the last accepted one.
                // For example, taps at 1000, 1300 and 1500 ms: 1300 is ignored (300ms) and 1500 is
                // accepted (500ms). The first tap always passes because ClickTime starts at 0.
                if (currentTimer - ClickTime > 400) {
                    ClickTime = currentTimer;
                    ClickWebAd(context, baseAd, flag);
                }
            }
        });
    }

    public static void ClickWebAd(Activity context, BaseAd baseAd, int flag) {
        // Copies ad_title into title before handing navigation to intentBannerTo.
        baseAd.title = baseAd.ad_title;
        baseAd.intentBannerTo(context);
    }

    private static void lordImage(
            Activity context,
            FrameLayout frameLayoutToday,
            BaseAd baseAd,
            int flag,
            BaseAd.GetAdShowBitmap getAdShowBitmap,
            ImageView imageView,
            int resId
    ) {
        // Banner (3) and flag 8 get square corners; every other flag gets an 8dp radius.
        int radius = (flag == 3 || flag == 8)
                ? 0
                : ImageUtil.dp2px(context, 8);
        // The same resId serves as placeholder and error image. The image is centre-cropped first
        // and then rounded, so the corners match the cropped bounds.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(resId)
                .error(resId)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop(), new RoundedCornersTransformation(radius, 0));
        RequestBuilder<Drawable> mainActivityRequestBuilder = Glide
                .with(context)
                .load(baseAd.ad_image)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        mainActivityRequestBuilder.apply(requestOptions)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Every branch returns true, which stops Glide from applying its failure
                        // handling to the target, so the view keeps whatever it already shows.
                        if (flag == 0 && getAdShowBitmap != null) {
                            return true;
                        } else if (flag == 3) {
                            // Banner mode keeps only the first child of the container after a
                            // failure.
                            int count = frameLayoutToday.getChildCount();
                            if (count > 1) {
                                frameLayoutToday.removeViews(1, count - 1);
                            }
                        } else if (flag != -1) {
                            ViewGroup.LayoutParams layoutParams = frameLayoutToday.getLayoutParams();
                            // Sizes the container to a 3:1 ratio from the image width, e.g. width
                            // 900 gives height 900 * 500 / 1500 = 300. This branch also covers
                            // flag 0 when no callback was given.
                            layoutParams.height = imageView.getWidth() * 500 / 1500;
                            frameLayoutToday.setLayoutParams(layoutParams);
                        }
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (flag == 0) {
                            if (getAdShowBitmap != null) {
                                // Flag 0 hands the loaded ImageView to the callback with type 1.
                                getAdShowBitmap.getAdShowBitmap(1, imageView);
                            }
                        }
                        if (flag == 3) {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                            imageView.setLayoutParams(layoutParams);
                        }
                        // Returning false lets Glide set the loaded drawable into imageView as
                        // usual.
                        return false;
                    }

                })
                .into(imageView);
    }
}
