/*
 * Concrete binding for item_vip_free that locates its views in one mapBindings pass and passes
 * them to the parent. The root ConstraintLayout is kept privately in mboundView0, apart from the
 * public contentLayout. State is one dirty flag, guarded by the instance lock: invalidateAll sets
 * it and requests a rebind, hasPendingBindings reads it, and executeBindings clears it. No
 * variables or observed fields exist, so a rebind changes no view.
 */
package com.elvivia.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;

public class ItemVipFreeBindingImpl extends ItemVipFreeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 6, and slot 0 is reserved for the root; here content_layout is a
        // child in slot 1, not the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.content_layout, 1);
        sViewsWithIds.put(R.id.tv_name, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_look, 4);
        sViewsWithIds.put(R.id.tv_book_rate, 5);
        sViewsWithIds.put(R.id.tv_read, 6);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemVipFreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is the root plus the six table ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemVipFreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent's parameter order, not slot order; for example tvBookRate
        // gets bindings[5] from R.id.tv_book_rate.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[5]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[3]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[4]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[2]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[6]
            );
        // Slot 0 is the root view, whose tag is cleared once mapBindings has read it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The constructor's call replaces the all-ones initial value with the single bit
                // 0x1.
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
        // Keeps nothing and reports true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag under the lock; no view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
