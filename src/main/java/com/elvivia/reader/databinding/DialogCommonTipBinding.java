/*
 * Typed view holder for the dialog_common_tip layout. Every static inflate and bind method goes
 * through ViewDataBinding with that layout id and casts the result to this type. The fields expose
 * the title, content and two action text views; the overloads without a component use
 * DataBindingUtil's default one.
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
import com.elvivia.reader.other.view.ArtFontsTextView;

/**
 * Holds the views of the dialog_common_tip layout that have an id. Each field is set once in the
 * constructor.
 */
public abstract class DialogCommonTipBinding extends ViewDataBinding {
  @NonNull
  public final ArtFontsTextView tvContent;

  @NonNull
  public final ArtFontsTextView tvLeft;

  @NonNull
  public final ArtFontsTextView tvRight;

  @NonNull
  public final ArtFontsTextView tvTitle;

  /**
   * The view arguments follow field-name order.
   */
  protected DialogCommonTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArtFontsTextView tvContent, ArtFontsTextView tvLeft, ArtFontsTextView tvRight,
      ArtFontsTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    // The fields are final, so the views found at construction are the ones for the binding's
    // whole life.
    this.tvContent = tvContent;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogCommonTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent held by DataBindingUtil, which may be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view only takes layout parameters from root and is not added to
    // it.
    return (DialogCommonTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_tip, root, attachToRoot, component);
  }

  @NonNull
  public static DialogCommonTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DialogCommonTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent: the root view gets no layout parameters from a container, like inflate(inflater,
    // null, false).
    return (DialogCommonTipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_common_tip, null, false, component);
  }

  public static DialogCommonTipBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogCommonTipBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view of this layout instead of inflating a new one.
    return (DialogCommonTipBinding)ViewDataBinding.bind(component, view, R.layout.dialog_common_tip);
  }
}
