/*
 * Loads images into ImageViews through Glide on behalf of an Activity, adding circle crops,
 * rounded corners, blur, fixed decode sizes and placeholder or error resources. Most entry points
 * return early when the Activity is null, finishing or destroyed, build a RequestOptions and pass
 * it to setGlide, which starts the load and silently discards any Throwable. The comic-page
 * loaders read a local page file found through FileManager into a byte array when it exists, and
 * otherwise load the item's image address. A few methods attach a RequestListener so callers learn
 * when a load fails or ends.
 */
package com.elvivia.reader.other.uiUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.elvivia.reader.R;
import com.elvivia.reader.model.BaseComicImage;
import com.elvivia.reader.utils.FileManager;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyGlide {
    /**
     * An empty url shows the default head resource with a circle crop. Any other url loads with
     * that resource as placeholder and error image. The method returns early only when both
     * imageView and mContext are null. Everything runs inside a try that discards any Throwable,
     * so a failing call leaves the view unchanged.
     */
    public static void GlideImageHeadNoSize(Activity mContext, String url, ImageView imageView) {
        try {
            if (imageView == null && mContext == null) return;
            // Glide.with throws for a destroyed Activity. Returning on finishing as well skips
            // loads for a screen that is closing.
            if (mContext != null && (mContext.isFinishing())) {
                return;
            }
            if (mContext != null && mContext.isDestroyed()) {
                return;
            }
            if (TextUtils.isEmpty(url)) {
                Glide.with(mContext).load(R.mipmap.icon_def_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            } else {
                Glide.with(mContext).load(url).placeholder(R.mipmap.icon_def_head).
                        error(R.mipmap.icon_def_head).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).
                        apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
            }
        }catch (Throwable e){

        }
    }

    /**
     * Passes the default cover resource from ColorsUtil as the placeholder and error image.
     */
    public static void GlideImageNoSize(Activity mContext, String url, ImageView imageView) {
        GlideImageNoSize(mContext,url,imageView, ColorsUtil.getDefaultCover(mContext));
    }


    /**
     * A placeholderId of 0 means no placeholder or error image is set.
     */
    public static void GlideImageNoSize(Activity mContext, String url, ImageView imageView,int placeholderId) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // With a nonzero placeholder, an empty url shows that resource directly and Glide is never
        // started. With 0, an empty url still goes on to setGlide.
        if (placeholderId != 0 && (url == null || TextUtils.isEmpty(url))){
            imageView.setImageResource(placeholderId);
            return;
        }
        // centerCrop scales the image to fill the view and trims the overflow.
        // DiskCacheStrategy.ALL keeps both the fetched data and the transformed result on disk.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (placeholderId != 0){
            // The result is not reassigned, so this relies on a freshly built RequestOptions
            // changing in place.
            options.placeholder(placeholderId).error(placeholderId);
        }
        setGlide( mContext,   url,   imageView, options);
    }


    public static void GlideCicleHead(Activity mContext, String url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // An empty url sets the default head directly, with no circle crop and no Glide request.
        if (url == null || TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.icon_def_head);
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_def_head).
                error(R.mipmap.icon_def_head).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        // circleCropTransform starts from options that hold CircleCrop, and apply merges the
        // placeholder, error and cache settings into them.
        options = RequestOptions.circleCropTransform().apply(options);
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * pians is used as both the placeholder and the error resource.
     */
    public static void GlideImageRoundedCorners(int radius, Activity mContext, String url, ImageView imageView,int pians) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        // The radius arrives in dp and is converted to pixels for the corner size.
        int s = ImageUtil.dp2px(mContext, radius);
        RequestOptions options = new RequestOptions().placeholder(pians).
                error(pians).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        // transforms runs in order: CenterCrop first, then rounding, so the corners are cut on the
        // cropped bitmap that is actually shown. The 0 is the margin, so rounding begins at the
        // bitmap edge.
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(s,0));
        setGlide( mContext,   url,   imageView, options);
    }

    public static void GlideImageRoundedCornersNoSize(int radius, Activity mContext, String url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        int s = ImageUtil.dp2px(mContext, radius);
        // The fixed vertical placeholder resource serves as both the placeholder and the error
        // image.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(s,0));
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * The Integer resource id is loaded as the image and also used as its own placeholder and
     * error image.
     */
    public static void GlideImageRoundedCornersNoSize(int radius, Activity mContext, Integer url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        int s = ImageUtil.dp2px(mContext, radius);
        RequestOptions options = new RequestOptions().placeholder(url).
                error(url).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(s,0));
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * Callback used only by the listener variant of the comic-page loader, invoked when the page
     * cannot be shown.
     */
    public interface OnGlideLoadListener{
         void loadFail();
    }

    /**
     * A local page file is preferred over item.image. The whole file is read into memory and
     * decoded at width by height, with no disk caching. Any Throwable ends the call with nothing
     * loaded and loadFail is called.
     */
    public static void GlideImage(Activity mContext,int width,int height, BaseComicImage item, ImageView imageView, final OnGlideLoadListener loadListener) {
        try {
            File comicImgFile = FileManager.getLocalComicImageFile(item);

            // A null file ends the call without calling loadFail.
            if (comicImgFile == null) return;

            if (comicImgFile.exists()) {
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_comic_def).
                        error(R.mipmap.icon_comic_def).skipMemoryCache(false).override(width,height).format(DecodeFormat.PREFER_ARGB_8888)
                        .diskCacheStrategy(DiskCacheStrategy.NONE);
                // The page bytes are read in full on each call. Because they come from local
                // storage, the request disables Glide's disk cache.
                byte[] comicByte = FileManager.readFile(comicImgFile.getAbsolutePath());
                // Returning false from both callbacks lets Glide continue normally, so the error
                // drawable is still displayed after loadFail runs.
                Glide.with(mContext).load(comicByte).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (loadListener != null){
                            loadListener.loadFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                }).into(imageView);
            } else {
                String image = item.image;
                // With no local file and an empty image address the call ends silently, without
                // calling loadFail.
                if (image == null || image.length() == 0) return;
                RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_comic_def).
                        error(R.mipmap.icon_comic_def).skipMemoryCache(false).override(width,height).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(DiskCacheStrategy.NONE);

                Glide.with(mContext).load(image).apply(options).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (loadListener != null){
                            loadListener.loadFail();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        return false;
                    }
                }).into(imageView);
            }
        }catch (Throwable e){
            // Failures while reading the file or setting up the request are reported the same way
            // as a failed decode.
            if (loadListener != null){
                loadListener.loadFail();
            }
        }
    }

    // Loads the comic page at its original size; width and height are not used
    public static void GlideImage(Activity mContext,int width,int height, BaseComicImage item, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // SIZE_ORIGINAL decodes at full resolution in ARGB_8888, which uses 4 bytes per pixel. A
        // 1080 by 3000 page therefore takes 1080 × 3000 × 4 = 12,960,000 bytes.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).skipMemoryCache(false).override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).format(DecodeFormat.PREFER_ARGB_8888);
        File comicImgFile = FileManager.getLocalComicImageFile(item);

        // A null file returns without touching the view.
        if (comicImgFile == null) return;

        if (comicImgFile.exists()) {
            byte[] comicByte = FileManager.readFile(comicImgFile.getAbsolutePath());
            // The disk cache strategy is set after apply, and with NONE nothing is written to disk
            // for either source.
            Glide.with(mContext).load(comicByte).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        } else {
            String image = item.image;
            if (image == null || TextUtils.isEmpty(image)) return;
            // The address is parsed with Uri.parse before loading, unlike the listener variant,
            // which passes the string.
            Glide.with(mContext).load(Uri.parse(image)).apply(options).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        }
    }


    /**
     * The image is decoded at width by heigth, then center-cropped, then its corners are rounded
     * with the converted radius.
     */
    public static void GlideImageRoundedCorners(int radius,Activity mContext, String url, ImageView imageView, int width, int heigth) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        int s = ImageUtil.dp2px(mContext, radius);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).override(width, heigth).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(s,0));

        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * Sized rounded-corner load that takes pians as both the placeholder and the error resource.
     */
    public static void GlideImageRoundedCorners(int radius,Activity mContext, String url, ImageView imageView, int width, int heigth,int pians) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        int s = ImageUtil.dp2px(mContext, radius);
        RequestOptions options = new RequestOptions().placeholder(pians).
                error(pians).override(width, heigth).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(s,0));

        setGlide( mContext,   url,   imageView, options);
    }

    // Same as the sized variant but without placeholder and error images
    public static void GlideImageRoundedCorners(int radius,Activity mContext, String url, ImageView imageView, int width, int heigth,boolean noPlaceholder) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        // With no placeholder or error set, the view shows no drawable while the image loads or
        // after a failed load.
        RequestOptions options = new RequestOptions().override(width, heigth).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(mContext,radius),0));

        setGlide( mContext,   url,   imageView, options);
    }

    /*
     *
     * imageView 圆角
     * */
    public static void GlideImageRoundedCorners(int radius,Activity mContext, int url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }


        // The int is a drawable resource id, loaded as the image itself and given the same center
        // crop and rounding.
        RequestOptions options = new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(mContext,radius),0));

        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * Unsized rounded-corner load that takes pians as both the placeholder and the error resource.
     */
    public static void GlideImageRoundedCornersNoSize(int radius,Activity mContext, String url, ImageView imageView,int pians) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(pians).
                error(pians).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL);
        options = options.transforms(new CenterCrop(), new RoundedCornersTransformation(ImageUtil.dp2px(mContext,radius),0));

        setGlide( mContext,   url,   imageView, options);
    }

    /*
     *
     * imageView 高斯模糊
     * */
    public static void GlideImageRoundedGaoSiMoHu(Activity mContext, String url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // BlurTransformation(20, 8) blurs with radius 20 after scaling the image down by a
        // sampling factor of 8. skipMemoryCache(true) keeps the blurred result out of the memory
        // cache, while disk caching keeps Glide's default.
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(20, 8)).skipMemoryCache(true);
        setGlide( mContext,   url,   imageView, options);
    }


    /*
     *
     * imageView 高斯模糊
     * */
    public static void GlideImageRoundedGaoSiMoHu(Activity mContext, int url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // Blurs the resource and then circle-crops it, decoding at the pixel sizes ImageUtil.dp2px
        // gives for 355 by 50 dp. No placeholder is set.
        RequestOptions options = new RequestOptions().transform(new BlurTransformation(20, 8),new CircleCrop()).override(ImageUtil.dp2px(355f),ImageUtil.dp2px(50f));
        setGlide( mContext,   url,   imageView, options);
    }

    /*
     *
     * imageView 高斯模糊
     * */
    @SuppressLint("CheckResult")
    public static void GlideImageRoundedGasoMohu(Activity mContext, String url, ImageView imageView) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // Same blur as the string variant, but it shows the vertical placeholder resource while
        // loading and on failure.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).transform(new BlurTransformation(20, 8)).skipMemoryCache(true);
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * Fixed-size center-cropped load using the vertical placeholder resource.
     */
    public static void GlideImage(Activity mContext, String url, ImageView imageView, int width, int heigth) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        // With an override of 200 by 200, a 1000 by 500 source is scaled to 400 by 200 and its
        // middle 200 columns are kept.
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).override(width, heigth).centerCrop().skipMemoryCache(false).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * The load that most entry points share. Object accepts both address strings and resource ids.
     * Any Throwable, such as Glide rejecting the Activity, is discarded, so the view simply keeps
     * its current state.
     */
    public static void setGlide(Activity mContext, Object url, ImageView imageView, RequestOptions options) {
        try {
            Glide.with(mContext).load(url).apply(options).into(imageView);
        }catch (Throwable e){

        }
    }


    /**
     * Same as the sized load, but the caller supplies the placeholder and error resource.
     */
    public static void GlideImage(Activity mContext, String url, ImageView imageView, int width, int heigth,int placeholderId) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }

        RequestOptions options = new RequestOptions().placeholder(placeholderId).
                error(placeholderId).override(width, heigth).centerCrop().skipMemoryCache(false).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide( mContext,   url,   imageView, options);
    }

    /**
     * The int named placeholder is loaded as the image itself, while the shared vertical
     * placeholder resource is shown during loading and on failure.
     */
    public static void GlideImage(Activity mContext, int placeholder, ImageView imageView, int width, int heigth) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.public_placeholder_image_v).
                error(R.mipmap.public_placeholder_image_v).override(width, heigth).centerCrop().skipMemoryCache(false).
                diskCacheStrategy(DiskCacheStrategy.ALL);
        setGlide( mContext,   placeholder,   imageView, options);
    }

    /**
     * Loads without a placeholder and notifies imageLordOver once the request ends.
     */
    public static void GlideImage(Activity mContext, String url, final ImageView imageView, final ImageLordOver imageLordOver) {
        if (mContext == null) return;
        if (mContext.isFinishing()) {
            return;
        }
        if (mContext.isDestroyed()) {
            return;
        }
        RequestOptions options = new RequestOptions().skipMemoryCache(false).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);

        // isImageLordOver is called on success and on failure alike, so it signals that loading
        // finished, not that it worked. Returning false lets Glide still set the resource or error
        // on the view.
        RequestListener<Drawable> drawableRequestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (imageLordOver != null)
                imageLordOver.isImageLordOver();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (imageLordOver != null)
                imageLordOver.isImageLordOver();
                return false;
            }
        };
        // addListener adds to any listeners already on the request rather than replacing them.
        // This call is not wrapped in a try, so exceptions reach the caller.
        Glide.with(mContext).load(url).addListener(drawableRequestListener).apply(options).into(imageView);
    }
}
