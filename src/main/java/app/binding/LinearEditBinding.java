/*
 * Binds a LinearLayout-rooted layout holding title and value MyTextViews, an icon, a label, an
 * EditText inside its own LinearLayout, and an action label. bind resolves the seven ids in order,
 * casts each view, and builds the binding only after all are found. The inflate overloads just
 * create the tree and call bind. A missing view ends the search with a NullPointerException that
 * names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class LinearEditBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyTextView titleView;

  public final ImageView iconView;

  public final TextView labelView;

  public final MyTextView valueView;

  public final EditText inputView;

  /**
   * A LinearLayout looked up by id, separate from the root that getRoot() returns.
   */
  public final LinearLayout inputContainer;

  public final TextView actionLabel;

  private LinearEditBinding(LinearLayout rootView, MyTextView titleView,
      ImageView iconView, TextView labelView, MyTextView valueView,
      EditText inputView, LinearLayout inputContainer,
      TextView actionLabel) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.labelView = labelView;
    this.valueView = valueView;
    this.inputView = inputView;
    this.inputContainer = inputContainer;
    this.actionLabel = actionLabel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearEditBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LinearEditBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false means bind always receives the inflated root; attaching is done by addView
    // only when requested.
    View root = inflater.inflate(R.layout.Y1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearEditBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.a0;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.q0;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.l1;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.t1;
      MyTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.w7;
      // The view at this id must be an EditText or a subclass, or the cast throws
      // ClassCastException.
      EditText inputView = ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.y7;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      // Last lookup: if it returns null, id is R.id.a9 and every earlier view was already found.
      id = R.id.a9;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, so a mismatched root is detected after all
      // seven lookups.
      return new LinearEditBinding((LinearLayout) rootView, titleView, iconView, labelView,
          valueView, inputView, inputContainer, actionLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
