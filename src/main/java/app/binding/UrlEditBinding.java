/*
 * Gives typed access to the url_edit layout: a back control, a prefix TextView, an EditText and a
 * SuperTextView confirm control under a LinearLayout root. The inflate overloads create and
 * optionally attach the tree. bind then resolves the four children in that order and hands them to
 * the private constructor, throwing with the resource name of the first one not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class UrlEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as View, so the back control may be any widget type carrying this id.
   */
  @NonNull
  public final View backButton;

  @NonNull
  public final TextView prefixView;

  @NonNull
  public final EditText urlEditText;

  @NonNull
  public final SuperTextView confirmButton;

  private UrlEditBinding(@NonNull LinearLayout rootView, @NonNull View backButton, @NonNull TextView prefixView, @NonNull EditText urlEditText, @NonNull SuperTextView confirmButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.prefixView = prefixView;
    this.urlEditText = urlEditText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UrlEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UrlEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params, but the root is added by hand below, only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(R.layout.url_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UrlEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The shared id variable is updated before each search, so the error after the block names
      // the view that broke out.
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.prefixView;
      TextView prefixView = ViewBindings.findChildViewById(rootView, id);
      if (prefixView == null) {
        break missingId;
      }

      id = R.id.urlEditText;
      EditText urlEditText = ViewBindings.findChildViewById(rootView, id);
      if (urlEditText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      // The generic result is unchecked; a non-SuperTextView under this id fails with
      // ClassCastException here rather than returning null.
      SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      return new UrlEditBinding((LinearLayout) rootView, backButton, prefixView, urlEditText, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
