/*
 * Gives typed access to the two id views of the fragment_vip_group layout, and offers static ways
 * to inflate that layout fresh or to bind a view that is already inflated. Every inflate and bind
 * overload ends in a ViewDataBinding call with R.layout.fragment_vip_group, which builds the
 * generated subclass and returns it with these fields filled. The overloads without a component
 * pass DataBindingUtil's default component.
 */
package com.elvivia.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.screcyclerview.SCRecyclerView;

/**
 * Holds the views of the fragment_vip_group layout that have an id. Each field is set once in the
 * constructor.
 */
public abstract class FragmentVipGroupBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final SCRecyclerView refreshLayout;

  /**
   * The view arguments follow field-name order.
   */
  protected FragmentVipGroupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentLayout, SCRecyclerView refreshLayout) {
    // The base class must be built before the view fields are assigned; the generated subclass
    // passes 0 as the local field count because this layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.refreshLayout = refreshLayout;
  }

  @NonNull
  public static FragmentVipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated root is added to root; with false, root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (FragmentVipGroupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_group, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVipGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the root view is not attached anywhere and gets
    // no layout parameters from a parent.
    return (FragmentVipGroupBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_group, null, false, component);
  }

  public static FragmentVipGroupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipGroupBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_vip_group layout; the returned binding's
    // fields point at views found under it.
    return (FragmentVipGroupBinding)ViewDataBinding.bind(component, view, R.layout.fragment_vip_group);
  }
}
