/*
 * Gives typed access to the views of the risk_control layout. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds four required children by id and wraps them,
 * with the LinearLayout root, in an immutable holder whose public final fields and getRoot are
 * what callers use.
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
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class RiskControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final View actionButton;

  @NonNull
  public final SuperTextView statusText;

  /**
   * Private, so every instance comes from bind after all four views have been found non-null.
   */
  private RiskControlBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView descText, @NonNull View actionButton, @NonNull SuperTextView statusText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.descText = descText;
    this.actionButton = actionButton;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RiskControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RiskControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root, but attaching is
    // done by hand below. When attachToParent is true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.risk_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RiskControlBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a miss breaks out of this block it still holds the
    // failing id and the message below names that view.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      View actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      SuperTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new RiskControlBinding((LinearLayout) rootView, titleText, descText, actionButton, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
