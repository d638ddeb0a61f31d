/*
 * Exposes the views of the item_read_first layout as typed final fields, and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Every
 * factory ends in ViewDataBinding.bind or inflateInternal with R.layout.item_read_first. Each
 * overload without a component argument passes DataBindingUtil.getDefaultComponent() to its
 * counterpart. A subclass fills the fields through the protected constructor, so the order of its
 * arguments must match the order in which the subclass passes the views.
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
import com.elvivia.reader.other.view.RoundImageView;

public abstract class ItemReadFirstBinding extends ViewDataBinding {
  @NonNull
  public final View bottomLine;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final RoundImageView itemBookListCover;

  @NonNull
  public final ArtFontsTextView tvContent;

  @NonNull
  public final ArtFontsTextView tvDate;

  @NonNull
  public final ArtFontsTextView tvReadFirstTitle;

  @NonNull
  public final ArtFontsTextView tvTitle;

  /**
   * Each view arrives already cast to its field type and is stored once, since the fields are
   * final; _localFieldCount is forwarded unchanged to ViewDataBinding.
   */
  protected ItemReadFirstBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View bottomLine, ConstraintLayout contentLayout, RoundImageView itemBookListCover,
      ArtFontsTextView tvContent, ArtFontsTextView tvDate, ArtFontsTextView tvReadFirstTitle,
      ArtFontsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomLine = bottomLine;
    this.contentLayout = contentLayout;
    this.itemBookListCover = itemBookListCover;
    this.tvContent = tvContent;
    this.tvDate = tvDate;
    this.tvReadFirstTitle = tvReadFirstTitle;
    this.tvTitle = tvTitle;
  }

  /**
   * The view must come from item_read_first, because the result of ViewDataBinding.bind for that
   * layout id is cast straight to this type.
   */
  public static ItemReadFirstBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemReadFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Two-argument variant that the shorter bind overload forwards to; component may be null.
   */
  @Deprecated
  public static ItemReadFirstBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemReadFirstBinding)ViewDataBinding.bind(component, view, R.layout.item_read_first);
  }

  @Deprecated
  @NonNull
  public static ItemReadFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The parent and attachToRoot go to the inflater as given, so a non-null parent supplies
    // layout params even when the root is not attached.
    return (ItemReadFirstBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_read_first, root, attachToRoot, component);
  }

  @NonNull
  public static ItemReadFirstBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemReadFirstBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root belongs to no ViewGroup
    // until the caller adds it.
    return (ItemReadFirstBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_read_first, null, false, component);
  }
}
