/*
 * Binds R.layout.u0, a RelativeLayout root with four ImageViews and an included sub-layout wrapped
 * as RecyclerEditBinding. inflate passes the root to bind, which looks up five ids in order. It
 * builds the nested binding right after its view is found and throws naming the first absent id.
 * getRoot() returns the root.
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
 * <p>このクラスは、{@code R.layout.u0}を使用するためのViewBindingクラスです。
 */
public final class ImageStripBinding implements ViewBinding {
  /**
   * <p>ViewBindingに関連付けられたRelativeLayoutです。
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The ImageView at R.id.a0, the first id that bind checks.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * <p>インクルードされたRecyclerEditBindingです。
   */
  @NonNull
  public final RecyclerEditBinding includedBinding;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView fourthImage;

  private ImageStripBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
      @NonNull RecyclerEditBinding includedBinding, @NonNull ImageView secondImage,
      @NonNull ImageView thirdImage, @NonNull ImageView fourthImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.includedBinding = includedBinding;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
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
   * @return ImageStripBinding ImageStripBinding
   */
  @NonNull
  public static ImageStripBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return ImageStripBinding ImageStripBinding
   */
  @NonNull
  public static ImageStripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so bind always works on the strip's own root; a true flag
    // requires a parent.
    View root = inflater.inflate(R.layout.u0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return ImageStripBinding ImageStripBinding
   */
  @NonNull
  public static ImageStripBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.a0;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.w2;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // RecyclerEditBinding.bind runs before the remaining images are checked. A missing R.id.y2
      // is therefore reported only after the nested binding has been built, and that binding is
      // then dropped.
      RecyclerEditBinding binding_includedBinding = RecyclerEditBinding.bind(includedBinding);

      // R.id.y2, R.id.a5 and R.id.U7 are the same ids ImageRowBinding reads as avatarView,
      // iconView and badgeView. Here they fill secondImage, thirdImage and fourthImage.
      id = R.id.y2;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.a5;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.U7;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      return new ImageStripBinding((RelativeLayout) rootView, firstImage, binding_includedBinding,
          secondImage, thirdImage, fourthImage);
    }
    // The id left by the break is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
