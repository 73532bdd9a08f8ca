/*
 * Binds the valid_plan layout: three TextViews and a nested LinearLayout container, all found
 * under a LinearLayout root. inflate creates the tree and defers to bind, which checks each child
 * in turn. bind either builds the holder or throws with the missing view's resource name.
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

public final class ValidPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView planTitle;

  @NonNull
  public final TextView planTip;

  @NonNull
  public final TextView planRent;

  /**
   * A LinearLayout child, so callers can add or remove views in it directly; it is a different
   * view from the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout planContainer;

  private ValidPlanBinding(@NonNull LinearLayout rootView, @NonNull TextView planTitle, @NonNull TextView planTip, @NonNull TextView planRent, @NonNull LinearLayout planContainer) {
    this.rootView = rootView;
    this.planTitle = planTitle;
    this.planTip = planTip;
    this.planRent = planRent;
    this.planContainer = planContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; attachment happens only through addView
    // below.
    View root = inflater.inflate(R.layout.valid_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order planTitle, planTip, planRent, planContainer decides which id is reported when
      // more than one is absent.
      id = R.id.planTitle;
      TextView planTitle = ViewBindings.findChildViewById(rootView, id);
      if (planTitle == null) {
        break missingId;
      }

      id = R.id.planTip;
      TextView planTip = ViewBindings.findChildViewById(rootView, id);
      if (planTip == null) {
        break missingId;
      }

      id = R.id.planRent;
      TextView planRent = ViewBindings.findChildViewById(rootView, id);
      if (planRent == null) {
        break missingId;
      }

      id = R.id.planContainer;
      // Must be a LinearLayout; any other widget here fails the assignment with
      // ClassCastException.
      LinearLayout planContainer = ViewBindings.findChildViewById(rootView, id);
      if (planContainer == null) {
        break missingId;
      }

      return new ValidPlanBinding((LinearLayout) rootView, planTitle, planTip, planRent, planContainer);
    }
    // Reached only by a break; id names the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
