/*
 * Shows a placeholder layout over part of a screen and later takes it away. Builder.newInstance
 * creates one SkeletonView held in a static field, and every Builder call acts on that object.
 * load and setRootView give the placeholder and the container it goes into, and setTemHide or
 * setTemListHide give the views to hide while it shows. show then adds the placeholder, and hide
 * removes it and restores those views. newInstance must come first, since the other calls go
 * through the static field, and a later newInstance replaces that object.
 */
package com.elvivia.reader.other.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elvivia.reader.other.uiUtils.MyToast;

import java.util.List;

public class SkeletonView extends FrameLayout {
    public static SkeletonView skeletonView;
    private List<View> listHide;
    private ViewGroup realroot;
    private View temroot;
    private ViewGroup rootView;
    private View root;
    private final Context context;

    public SkeletonView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * A positive delay hands recoverView to MyToast.setDelayedHandle; zero or a negative value
     * restores the views at once.
     */
    private void hide(int delayed) {
        if (delayed > 0) {
            MyToast.setDelayedHandle(delayed, new MyToast.DelayedHandle() {
                @Override
                public void handle() {
                    recoverView();
                }
            });
        } else {
            recoverView();
        }
    }

    private void load(View root) {
        this.root = root;
    }

    /**
     * Mirrors show: a non-empty list takes precedence over the single view. Any exception is
     * swallowed, so calling this before show, or with fields unset, fails silently.
     */
    private void recoverView() {
        try {
            root.setVisibility(GONE);
            rootView.removeView(root);
            if (listHide != null && listHide.size() > 0) {
                for (View v:listHide) {
                    v.setVisibility(VISIBLE);
                }
            } else {
                if (temroot != null) {
                    temroot.setVisibility(VISIBLE);
                }
            }
        }catch (Exception e){}

    }

    private void setRealRootView(ViewGroup rootView) {
        this.realroot = rootView;
    }

    private void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    private void setTemHide(View view) {
        temroot = view;
    }

    private void setTemListHide(List<View> list) {
        listHide = list;
    }


    /**
     * root and rootView must be set first or addView throws; calling show twice without hide also
     * throws, because root already has a parent. Null entries in the list are skipped.
     */
    private void show() {
        if (listHide != null && listHide.size() > 0){
            for (View v:listHide) {
                if (v != null){
                    v.setVisibility(GONE);
                }
            }
        }else{
            if (temroot!=null){
                temroot.setVisibility(GONE);
            }
        }

        rootView.addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Setters return the static instance, not a new Builder. The public constructor only stores a
     * context, and its methods still act on the static skeleton.
     */
    public static class Builder {
        Context context;
        public static Builder instance = new Builder();

        private Builder() {
        }

        public static Builder newInstance(Context context) {
            skeletonView = new SkeletonView(context);
            return instance;
        }

        public SkeletonView build() {
            return skeletonView;
        }

        /**
         * Returns nothing, so hide ends a call chain.
         */
        public void hide(int delayed) {
            skeletonView.hide(delayed);
        }

        public Builder load(View root) {
            skeletonView.load(root);
            return instance;
        }

        public Builder setTemHide(View temroot) {
            skeletonView.setTemHide(temroot);
            return instance;
        }

        public Builder setTemListHide(List<View> listHide) {
            skeletonView.setTemListHide(listHide);
            return instance;
        }

        public Builder setRootView(ViewGroup rootView) {
            skeletonView.setRootView(rootView);
            return instance;
        }

        public Builder setRealRootView(ViewGroup realroot) {
            skeletonView.setRealRootView(realroot);
            return instance;
        }

        public Builder show() {
            skeletonView.show();
            return instance;
        }

        public Builder(Context context) {
            this.context = context;
        }
    }
}
