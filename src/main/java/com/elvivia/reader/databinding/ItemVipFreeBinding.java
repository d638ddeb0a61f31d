/*
 * Holds typed references to the six views of item_vip_free and the static factories that inflate
 * or bind that layout. Each call with no component argument forwards
 * DataBindingUtil.getDefaultComponent() to the deprecated overload. That overload delegates to
 * ViewDataBinding with R.layout.item_vip_free and casts the result to this type. Fields are set
 * only in the protected constructor, so a subclass must pass the views in its parameter order.
 */
package com.elvivia.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.ArtFontsTextView;

public abstract class ItemVipFreeBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ArtFontsTextView tvBookRate;

  @NonNull
  public final ArtFontsTextView tvContent;

  @NonNull
  public final ArtFontsTextView tvLook;

  @NonNull
  public final ArtFontsTextView tvName;

  @NonNull
  public final ArtFontsTextView tvRead;

  /**
   * Stores each view in its final field once; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected ItemVipFreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout contentLayout, ArtFontsTextView tvBookRate, ArtFontsTextView tvContent,
      ArtFontsTextView tvLook, ArtFontsTextView tvName, ArtFontsTextView tvRead) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.tvBookRate = tvBookRate;
    this.tvContent = tvContent;
    this.tvLook = tvLook;
    this.tvName = tvName;
    this.tvRead = tvRead;
  }

  /**
   * Binds a view already inflated from item_vip_free; the cast to this type depends on that
   * layout.
   */
  public static ItemVipFreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVipFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVipFreeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVipFreeBinding)ViewDataBinding.bind(component, view, R.layout.item_vip_free);
  }

  @Deprecated
  @NonNull
  public static ItemVipFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the given parent and attach flag, so the parent's layout params apply when the parent
    // is non-null.
    return (ItemVipFreeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_free, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVipFreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipFreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new root detached for the caller to add.
    return (ItemVipFreeBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_free, null, false, component);
  }
}
