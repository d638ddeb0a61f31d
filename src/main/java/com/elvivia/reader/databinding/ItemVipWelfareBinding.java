/*
 * Gives typed access to the five views of item_vip_welfare and the static ways to inflate or bind
 * that layout. Calls that take no component use DataBindingUtil.getDefaultComponent() and forward
 * to the deprecated overloads. Those overloads delegate to ViewDataBinding with
 * R.layout.item_vip_welfare and cast the result. The protected constructor is the only place the
 * fields are set, so a subclass must supply the views in its parameter order.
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

public abstract class ItemVipWelfareBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout taskContentLayout;

  @NonNull
  public final ArtFontsTextView tvColumnTitle;

  @NonNull
  public final ArtFontsTextView tvGo;

  @NonNull
  public final ArtFontsTextView tvTaskName;

  @NonNull
  public final ArtFontsTextView tvTickets;

  /**
   * Stores each received view once in its final field and forwards _localFieldCount to
   * ViewDataBinding.
   */
  protected ItemVipWelfareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout taskContentLayout, ArtFontsTextView tvColumnTitle, ArtFontsTextView tvGo,
      ArtFontsTextView tvTaskName, ArtFontsTextView tvTickets) {
    super(_bindingComponent, _root, _localFieldCount);
    this.taskContentLayout = taskContentLayout;
    this.tvColumnTitle = tvColumnTitle;
    this.tvGo = tvGo;
    this.tvTaskName = tvTaskName;
    this.tvTickets = tvTickets;
  }

  /**
   * The view must belong to item_vip_welfare for the cast of ViewDataBinding.bind's result to
   * hold.
   */
  public static ItemVipWelfareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemVipWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemVipWelfareBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemVipWelfareBinding)ViewDataBinding.bind(component, view, R.layout.item_vip_welfare);
  }

  @Deprecated
  @NonNull
  public static ItemVipWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Parent and attachToRoot pass through, so a non-null parent supplies layout params even when
    // the root is not attached.
    return (ItemVipWelfareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_welfare, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVipWelfareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVipWelfareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the root stays detached.
    return (ItemVipWelfareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_vip_welfare, null, false, component);
  }
}
