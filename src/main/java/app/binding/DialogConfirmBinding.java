/*
 * Holds typed references to the ten views of the dialog_confirm layout under its LinearLayout
 * root. These are a space view, an outsideArea view, two button rows (buttonLayout and
 * newButtonLayout), two confirm and cancel TextView pairs, and title and message TextViews. bind
 * finds them one by one in a fixed order and builds the instance only when every one is present.
 * The inflate overloads inflate the layout first and then defer to bind.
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

public final class DialogConfirmBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * space and outsideArea are kept as plain View, so only generic View calls apply to them without
   * a cast.
   */
  @NonNull
  public final View space;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final LinearLayout newButtonLayout;

  @NonNull
  public final TextView newConfirmBtn;

  @NonNull
  public final TextView newCancelBtn;

  @NonNull
  public final TextView confirmBtn;

  @NonNull
  public final TextView cancelBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final View outsideArea;

  private DialogConfirmBinding(@NonNull LinearLayout rootView, @NonNull View space, @NonNull LinearLayout buttonLayout, @NonNull LinearLayout newButtonLayout, @NonNull TextView newConfirmBtn, @NonNull TextView newCancelBtn, @NonNull TextView confirmBtn, @NonNull TextView cancelBtn, @NonNull TextView title, @NonNull TextView message, @NonNull View outsideArea) {
    this.rootView = rootView;
    this.space = space;
    this.buttonLayout = buttonLayout;
    this.newButtonLayout = newButtonLayout;
    this.newConfirmBtn = newConfirmBtn;
    this.newCancelBtn = newCancelBtn;
    this.confirmBtn = confirmBtn;
    this.cancelBtn = cancelBtn;
    this.title = title;
    this.message = message;
    this.outsideArea = outsideArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added afterwards
    // with addView, so that case requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfirmBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in the order the fields are declared, and the id local is reassigned
    // before each one, so the first null result leaves it pointing at that view. For example, if
    // space and buttonLayout resolve but newButtonLayout is missing, the checks stop there and the
    // message names newButtonLayout even if later views are missing too.
    missingId: {
      id = R.id.space;
      View space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.newButtonLayout;
      LinearLayout newButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (newButtonLayout == null) {
        break missingId;
      }

      id = R.id.newConfirmBtn;
      TextView newConfirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (newConfirmBtn == null) {
        break missingId;
      }

      id = R.id.newCancelBtn;
      TextView newCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (newCancelBtn == null) {
        break missingId;
      }

      id = R.id.confirmBtn;
      TextView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.cancelBtn;
      TextView cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.outsideArea;
      View outsideArea = ViewBindings.findChildViewById(rootView, id);
      if (outsideArea == null) {
        break missingId;
      }

      return new DialogConfirmBinding((LinearLayout) rootView, space, buttonLayout, newButtonLayout, newConfirmBtn, newCancelBtn, confirmBtn, cancelBtn, title, message, outsideArea);
    }
    // Only reached through a break. The message joins the fixed prefix with the full resource name
    // of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
