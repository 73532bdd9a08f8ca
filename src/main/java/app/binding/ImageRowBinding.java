/*
 * Binds the R.layout.t0 row, whose RelativeLayout root carries three images, a plain divider view
 * and two included sub-layouts. The sub-layouts are wrapped as EditTextBinding and FooterBinding.
 * inflate funnels into bind, which resolves six children in a fixed order, builds each nested
 * binding as soon as its view is found, and throws naming the first absent id. The constructor
 * takes its arguments in lookup order, not field order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

/**
 * <p>このクラスは、{@code R.layout.t0}を使用するためのViewBindingクラスです。
 */
public final class ImageRowBinding implements ViewBinding {
  /**
   * <p>ViewBindingに関連付けられたRelativeLayoutです。
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Built from the view at R.id.v2; its own children are reached through this nested binding.
   */
  @NonNull
  public final EditTextBinding headerBinding;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final FooterBinding footerBinding;

  @NonNull
  public final ImageView badgeView;

  @NonNull
  public final ImageView iconView;

  /**
   * Kept as a plain View, so bind imposes no type on R.id.T4 and any view there is accepted.
   */
  @NonNull
  public final View dividerView;

  private ImageRowBinding(@NonNull RelativeLayout rootView,
      @NonNull EditTextBinding headerBinding, @NonNull ImageView avatarView,
      @NonNull View dividerView, @NonNull ImageView iconView, @NonNull ImageView badgeView,
      @NonNull FooterBinding footerBinding) {
    this.rootView = rootView;
    this.headerBinding = headerBinding;
    this.avatarView = avatarView;
    this.dividerView = dividerView;
    this.iconView = iconView;
    this.badgeView = badgeView;
    this.footerBinding = footerBinding;
  }

  /**
   * <p>このクラスに関連付けられたRelativeLayoutを取得します。
   * @return rootView RelativeLayout
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @return ImageRowBinding ImageRowBinding
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return ImageRowBinding ImageRowBinding
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params, and attaching happens through addView, so bind still
    // receives the row's root. A true attachToParent therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.t0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return ImageRowBinding ImageRowBinding
   */
  @NonNull
  public static ImageRowBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // Order decides which id the error names: with both R.id.v2 and R.id.k8 absent it reports
    // R.id.v2. No nested binding is built past the first failure.
    missingId: {
      id = R.id.v2;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      EditTextBinding binding_headerBinding = EditTextBinding.bind(headerBinding);

      id = R.id.y2;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.T4;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.a5;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.U7;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.k8;
      View belowView = ViewBindings.findChildViewById(rootView, id);
      if (belowView == null) {
        break missingId;
      }
      // The view found at R.id.k8 becomes the FooterBinding stored in footerBinding.
      FooterBinding binding_belowView = FooterBinding.bind(belowView);

      return new ImageRowBinding((RelativeLayout) rootView, binding_headerBinding, avatarView,
          dividerView, iconView, badgeView, binding_belowView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
