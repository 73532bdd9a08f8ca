/*
 * Binds R.layout.i2, a LinearLayout holding one TextView at R.id.Q8. Only the three-argument
 * inflate exists, so callers always state the parent and whether to attach. It delegates to bind,
 * which returns the binding or throws naming the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

/**
 * <p>このクラスは、{@code R.layout.i2}を使用するためのViewBindingクラスです。
 */
public final class SingleTextBinding implements ViewBinding {

  /**
   * <p>ViewBindingに関連付けられたLinearLayoutです。
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * <p>単一のTextViewです。
   */
  @NonNull
  public final TextView textView;

  private SingleTextBinding(@NonNull LinearLayout rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  /**
   * <p>このクラスに関連付けられたLinearLayoutを取得します。
   * @return rootView LinearLayout
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return SingleTextBinding SingleTextBinding
   */
  @NonNull
  public static SingleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it only when asked, so a true flag needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.i2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return SingleTextBinding SingleTextBinding
   */
  @NonNull
  public static SingleTextBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    // With a single child the labelled block has one exit besides the return: the break when
    // R.id.Q8 is absent.
    missingId: {
      id = R.id.Q8;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root cast succeeds only when the layout root is a LinearLayout.
      return new SingleTextBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
