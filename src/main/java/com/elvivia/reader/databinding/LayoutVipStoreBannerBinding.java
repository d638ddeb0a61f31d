/*
 * Wraps the three views of layout_vip_store_banner as typed fields and offers static factories to
 * inflate or bind that layout. Factories without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads. Those overloads call
 * ViewDataBinding with R.layout.layout_vip_store_banner and cast the result to this type. A
 * subclass sets the fields through the protected constructor in its parameter order.
 */
package com.elvivia.reader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elvivia.reader.R;
import com.elvivia.reader.other.view.ArtFontsTextView;

public abstract class LayoutVipStoreBannerBinding extends ViewDataBinding {
  @NonNull
  public final ArtFontsTextView btnOpenVip;

  @NonNull
  public final ImageView ivBannerBg;

  @NonNull
  public final ArtFontsTextView tvBannerContent;

  /**
   * Each view is stored once in a final field, and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected LayoutVipStoreBannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArtFontsTextView btnOpenVip, ImageView ivBannerBg, ArtFontsTextView tvBannerContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOpenVip = btnOpenVip;
    this.ivBannerBg = ivBannerBg;
    this.tvBannerContent = tvBannerContent;
  }

  /**
   * Only a view inflated from layout_vip_store_banner fits the cast to this type.
   */
  public static LayoutVipStoreBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutVipStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVipStoreBannerBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVipStoreBannerBinding)ViewDataBinding.bind(component, view, R.layout.layout_vip_store_banner);
  }

  @Deprecated
  @NonNull
  public static LayoutVipStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a non-null parent the inflater applies its layout params, and attachToRoot decides
    // whether the root is added.
    return (LayoutVipStoreBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_vip_store_banner, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVipStoreBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutVipStoreBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached root.
    return (LayoutVipStoreBannerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_vip_store_banner, null, false, component);
  }
}
