/*
 * Binds the horizontal_dialog layout and holds its LinearLayout root, a titleBar view and a
 * MyNestedScrollView as final fields set once in the private constructor. Callers either inflate,
 * which delegates to bind, or call bind on a view tree that already exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyNestedScrollView;

public final class HorizontalDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View titleBar;

  @NonNull
  public final MyNestedScrollView interceptLayout;

  private HorizontalDialogBinding(@NonNull LinearLayout rootView, @NonNull View titleBar, @NonNull MyNestedScrollView interceptLayout) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.interceptLayout = interceptLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params. The view is added
    // afterwards just when attachToParent is true.
    View root = inflater.inflate(R.layout.horizontal_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalDialogBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block holds the lookups in order, and each miss breaks out with id still naming
    // the view that failed. If titleBar exists but interceptLayout does not, the message names
    // interceptLayout.
    missingId: {
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.interceptLayout;
      MyNestedScrollView interceptLayout = ViewBindings.findChildViewById(rootView, id);
      if (interceptLayout == null) {
        break missingId;
      }

      return new HorizontalDialogBinding((LinearLayout) rootView, titleBar, interceptLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
