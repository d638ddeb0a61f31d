/*
 * Concrete binding for item_read_first: it finds the layout's views once, hands them to the
 * parent's fields, and tracks a single dirty flag. The public constructor runs mapBindings over
 * the root with the id-to-slot table. The private constructor then casts each slot into a field,
 * clears the root tag, stores the binding on the root and marks it dirty. With no variables or
 * observed fields, executeBindings only resets the flag and updates no view.
 */
package com.elvivia.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;

public class ItemReadFirstBindingImpl extends ItemReadFirstBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each child view id to its slot in the bindings array, with slot 0 left for the
        // root; for example R.id.tv_date lands in bindings[5] and becomes tvDate.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_read_first_title, 1);
        sViewsWithIds.put(R.id.item_book_list_cover, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.tv_date, 5);
        sViewsWithIds.put(R.id.bottom_line, 6);
    }

    public ItemReadFirstBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 is the root slot plus the six ids in sViewsWithIds, and it must grow with the
        // table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ItemReadFirstBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // contentLayout is bindings[0], the root itself, not a table id; the local field count 0
        // means nothing is observed, which is why onFieldChange returns false.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.elvivia.reader.other.view.RoundImageView) bindings[2]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[4]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[5]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[1]
            , (com.elvivia.reader.other.view.ArtFontsTextView) bindings[3]
            );
        // Clears the tag that mapBindings read from the root, then setRootTag ties this binding to
        // the root view.
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only dirty bit used. Any non-zero value makes hasPendingBindings
                // return true until executeBindings() resets it.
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
        // Stores nothing and returns true for any id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag under the same lock that invalidateAll uses, so hasPendingBindings turns
        // false after one pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
