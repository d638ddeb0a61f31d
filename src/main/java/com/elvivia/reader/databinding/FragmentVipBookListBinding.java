/*
 * Typed holder for the fragment_vip_book_list layout, whose only view with an id is its
 * SCRecyclerView; the inflate and bind overloads route through ViewDataBinding with that layout id
 * and cast the result to this type.
 */
package com.elvivia.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;

/**
 * Holds the views of the fragment_vip_book_list layout that have an id. Each field is set once in the
 * constructor.
 */
public abstract class FragmentVipBookListBinding extends ViewDataBinding {
  @NonNull
  public final SCRecyclerView recyclerView;

  /**
   * The view arguments follow field-name order.
   */
  protected FragmentVipBookListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SCRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    // Set once, so the recycler view instance stays the same for the binding's life.
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static FragmentVipBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default DataBindingComponent from DataBindingUtil, passed on to the four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false only uses root for layout
    // parameters.
    return (FragmentVipBookListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_book_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVipBookListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipBookListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No container: the same as inflating with a null parent and no attach.
    return (FragmentVipBookListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_book_list, null, false, component);
  }

  public static FragmentVipBookListBinding bind(@NonNull View view) {
    // Uses the default component, like inflate.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipBookListBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of this layout rather than inflating one.
    return (FragmentVipBookListBinding)ViewDataBinding.bind(component, view, R.layout.fragment_vip_book_list);
  }
}
