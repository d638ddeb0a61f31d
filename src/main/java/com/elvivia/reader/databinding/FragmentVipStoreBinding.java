/*
 * Gives typed access to the seven id views of the fragment_vip_store layout, among them a
 * RoundImageView, a SmartTabLayout and a ViewPager2. It also offers static ways to inflate that
 * layout fresh or to bind an existing view. Each inflate and bind overload ends in a
 * ViewDataBinding call with R.layout.fragment_vip_store, which builds the generated subclass with
 * the fields filled. The overloads without a component use DataBindingUtil's default component.
 * Fields are final, so a binding always refers to the views of the one layout instance it was made
 * from.
 */
package com.elvivia.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.RoundImageView;
import com.elvivia.reader.other.view.smart.SmartTabLayout;

/**
 * Holds the views of the fragment_vip_store layout that have an id. Each field is set once in the
 * constructor.
 */
public abstract class FragmentVipStoreBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RoundImageView fragmentMineHeadUserAvatar;

  @NonNull
  public final View helperView;

  @NonNull
  public final ImageView itemCommentVipHead;

  @NonNull
  public final RelativeLayout publicMainTopSelectSearch;

  @NonNull
  public final SmartTabLayout tablayout;

  @NonNull
  public final ViewPager2 viewpager;

  /**
   * The view arguments follow field-name order.
   */
  protected FragmentVipStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, RoundImageView fragmentMineHeadUserAvatar, View helperView,
      ImageView itemCommentVipHead, RelativeLayout publicMainTopSelectSearch,
      SmartTabLayout tablayout, ViewPager2 viewpager) {
    // The base class must be set up first; the generated subclass passes 0 local fields because
    // the layout has no observed data.
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.fragmentMineHeadUserAvatar = fragmentMineHeadUserAvatar;
    this.helperView = helperView;
    this.itemCommentVipHead = itemCommentVipHead;
    this.publicMainTopSelectSearch = publicMainTopSelectSearch;
    this.tablayout = tablayout;
    // The constructor arguments follow field-name order, not the order of the views in the layout;
    // the subclass does the mapping from slots to arguments.
    this.viewpager = viewpager;
  }

  @NonNull
  public static FragmentVipStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component; attachToRoot true adds
    // the root view to root, while false only borrows root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the generated binding for this layout id, cast to the abstract type.
    return (FragmentVipStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_store, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentVipStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentVipStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return (FragmentVipStoreBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_vip_store, null, false, component);
  }

  public static FragmentVipStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentVipStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_vip_store layout.
    return (FragmentVipStoreBinding)ViewDataBinding.bind(component, view, R.layout.fragment_vip_store);
  }
}
