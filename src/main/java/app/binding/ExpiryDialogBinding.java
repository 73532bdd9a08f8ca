/*
 * Inflates or wraps the expiry_dialog layout and holds typed references to its root LinearLayout,
 * one TextView and one confirm View. Both inflate overloads end in bind, which looks up each
 * required child by ID and either builds the holder or throws an exception naming the first ID it
 * could not find.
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

public final class ExpiryDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView expireText;

  @NonNull
  public final View confirmBtn;

  private ExpiryDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView expireText, @NonNull View confirmBtn) {
    this.rootView = rootView;
    this.expireText = expireText;
    this.confirmBtn = confirmBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpiryDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExpiryDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater take layout params from the parent but
    // still return the inflated root rather than parent. Attaching is done by hand below, and a
    // true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.expiry_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExpiryDialogBinding bind(@NonNull View rootView) {
    int id;
    // id keeps the last ID looked up, so after any break it names the first missing view; for
    // example, a layout without confirmBtn reports that ID.
    missingId: {
      id = R.id.expireText;
      TextView expireText = ViewBindings.findChildViewById(rootView, id);
      if (expireText == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      View confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new ExpiryDialogBinding((LinearLayout) rootView, expireText, confirmBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
