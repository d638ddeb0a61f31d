/*
 * Concrete binding for layout_vip_store_banner: mapBindings fills a four-slot array from the root,
 * and the private constructor casts slots 1 to 3 into the parent's fields. It keeps the root
 * ConstraintLayout in mboundView0. One dirty flag, locked on the instance, is set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings. Nothing is bound to
 * the views, so a rebind only clears the flag.
 */
package com.elvivia.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;

public class LayoutVipStoreBannerBindingImpl extends LayoutVipStoreBannerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three ids take slots 1 to 3, and slot 0 is the root; iv_banner_bg becomes ivBannerBg
        // from bindings[1].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_banner_bg, 1);
        sViewsWithIds.put(R.id.btn_open_vip, 2);
        sViewsWithIds.put(R.id.tv_banner_content, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutVipStoreBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 4 is the root slot plus three table ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutVipStoreBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's order: btnOpenVip takes slot 2, ivBannerBg slot 1 and
        // tvBannerContent slot 3.
        super(bindingComponent, root, 0
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[3]
            );
        // The root comes from slot 0; its tag is cleared and the binding is stored on it through
        // setRootTag.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value with 0x1, which keeps hasPendingBindings
                // true until the next executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the flag under the lock; no view is updated.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
