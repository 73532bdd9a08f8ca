/*
 * Binds R.layout.I1, a RelativeLayout with four TextViews exposed as fields. inflate passes the
 * root to bind, which checks R.id.k1, R.id.x1, R.id.s6 and R.id.a8 in that order. It either
 * returns the binding or throws naming the first missing id.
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
 * <p>このクラスは、{@code R.layout.I1}を使用するためのViewBindingクラスです。
 */
public final class FourTextBinding implements ViewBinding {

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
   * <p>3つめのTextViewやでぇ。
   */
  @NonNull
  public final TextView thirdText;

  /**
   * <p>4つめのTextViewやでぇ。
   */
  @NonNull
  public final TextView fourthText;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private FourTextBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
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
   * @return FourTextBinding FourTextBinding
   */
  @NonNull
  public static FourTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root keeps default layout params and stays detached.
    return inflate(inflater, null, false);
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return FourTextBinding FourTextBinding
   */
  @NonNull
  public static FourTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it when asked, so bind always gets the
    // RelativeLayout root.
    View root = inflater.inflate(R.layout.I1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return FourTextBinding FourTextBinding
   */
  @NonNull
  public static FourTextBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // If R.id.x1 and R.id.a8 are both absent, id is R.id.x1 at the break and the message names it.
    // R.id.s6 and R.id.a8 are not looked up.
    missingId: {
      id = R.id.k1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      // R.id.x1 and R.id.a8 also appear in TwoTextBinding, so the same pair of ids is read as
      // TextViews in both layouts.
      id = R.id.x1;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.s6;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.a8;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      return new FourTextBinding((RelativeLayout) rootView, firstText, secondText, thirdText,
          fourthText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
