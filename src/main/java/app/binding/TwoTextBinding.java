/*
 * Binds the R.layout.H1 layout, a RelativeLayout holding two TextViews, and exposes them as
 * fields. inflate hands the root to bind, which finds both by id or throws with the missing id's
 * resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

/**
 * <p>このクラスは、{@code R.layout.H1}を使用するためのViewBindingクラスです。
 */
public final class TwoTextBinding implements ViewBinding {

  /**
   * <p>ViewBindingに関連付けられたRelativeLayoutです。
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * <p>最初のTextViewやでぇ。
   */
  @NonNull
  public final TextView firstText;

  /**
   * <p>2つめのTextViewやでぇ。
   */
  @NonNull
  public final TextView secondText;

  /**
   * Private so that instances come only from bind, after both views are found.
   */
  private TwoTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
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
   * @return TwoTextBinding TwoTextBinding
   */
  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return TwoTextBinding TwoTextBinding
   */
  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never lets the inflater attach, so the
    // returned View is the layout root that bind expects.
    View root = inflater.inflate(R.layout.H1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return TwoTextBinding TwoTextBinding
   */
  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // R.id.x1 and R.id.a8 are also the second and fourth texts of FourTextBinding. Here x1 is
    // checked first, so it is the one reported when both are missing.
    missingId: {
      id = R.id.x1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.a8;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      return new TwoTextBinding((RelativeLayout) rootView, firstText, secondText);
    }
    // Runs only after a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
