/*
 * Concrete binding for item_vip_welfare: one mapBindings pass over the root fills a slot array,
 * and the private constructor casts the slots into the parent's fields. The root ConstraintLayout
 * stays private in mboundView0. A single dirty flag under the instance lock links invalidateAll,
 * hasPendingBindings and executeBindings. With no variables or observed fields, executeBindings
 * only clears that flag.
 */
package com.elvivia.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;

public class ItemVipWelfareBindingImpl extends ItemVipWelfareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five child ids take slots 1 to 5, and slot 0 is for the root; task_content_layout is a
        // child here, in slot 2.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_column_title, 1);
        sViewsWithIds.put(R.id.task_content_layout, 2);
        sViewsWithIds.put(R.id.tv_task_name, 3);
        sViewsWithIds.put(R.id.tv_tickets, 4);
        sViewsWithIds.put(R.id.tv_go, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ItemVipWelfareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 6 is the root slot plus five ids and must track the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ItemVipWelfareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the parent's parameters; for example tvColumnTitle takes bindings[1] from
        // R.id.tv_column_title, and tvGo takes bindings[5].
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[1]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[5]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[3]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[4]
            );
        // Slot 0 holds the root; clearing its tag and calling setRootTag attach this binding to
        // it.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the one dirty bit under the lock. hasPendingBindings then returns true
                // until executeBindings() runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reads the flag under the lock that invalidateAll and executeBindings also take, so
            // it sees their latest write.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value, keeps neither, and returns true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With local field count 0 nothing is observed, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the pending state without touching any view.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
