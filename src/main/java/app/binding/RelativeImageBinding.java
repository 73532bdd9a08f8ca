/*
 * Binds a RelativeLayout-rooted layout with a title MyTextView, an ImageView and a value
 * MyTextView. bind resolves the three ids in order and builds the binding only when all are found;
 * otherwise it throws a NullPointerException that names the first missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class RelativeImageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final MyTextView titleView;

  public final ImageView iconView;

  public final MyTextView valueView;

  /**
   * Private; only bind constructs instances.
   */
  private RelativeImageBinding(RelativeLayout rootView, MyTextView titleView,
      ImageView iconView, MyTextView valueView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.iconView = iconView;
    this.valueView = valueView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RelativeImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is always the new root; parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.H0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeImageBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.c1;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Example: if the title is found but this lookup returns null, id is left at R.id.g3 and
      // valueView is never looked up.
      id = R.id.g3;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.a9;
      MyTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new RelativeImageBinding((RelativeLayout) rootView, titleView, iconView, valueView);
    }
    // Reached only via break, with id still set to the failing lookup's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
