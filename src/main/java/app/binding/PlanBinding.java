/*
 * Holds typed references to the views of the plan layout: a list container, a name label, a top
 * view, a description container with a toggle view and its icon, and a contents container. Callers
 * inflate the layout or pass an existing root to bind. bind resolves all seven children in a fixed
 * order and either builds the instance from them or throws a NullPointerException naming the first
 * ID it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class PlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llPlanList;

  @NonNull
  public final TextView name;

  @NonNull
  public final View top;

  @NonNull
  public final LinearLayout desc;

  @NonNull
  public final ImageView descToggleIcon;

  @NonNull
  public final View descToggle;

  @NonNull
  public final LinearLayout contents;

  private PlanBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llPlanList, @NonNull TextView name, @NonNull View top, @NonNull LinearLayout desc, @NonNull ImageView descToggleIcon, @NonNull View descToggle, @NonNull LinearLayout contents) {
    this.rootView = rootView;
    this.llPlanList = llPlanList;
    this.name = name;
    this.top = top;
    this.desc = desc;
    this.descToggleIcon = descToggleIcon;
    this.descToggle = descToggle;
    this.contents = contents;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent but not attached, so its layout params come from
    // parent while the attach decision stays with the caller's flag.
    View root = inflater.inflate(R.layout.plan, parent, false);
    // When true, parent must be non-null, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanBinding bind(@NonNull View rootView) {
    int id;
    // The seven lookups run top to bottom and each failure breaks out with id still set to that
    // lookup. If llPlanList and name exist but top does not, id is R.id.top when control reaches
    // the message code, so the error names top and not any later view.
    missingId: {
      id = R.id.llPlanList;
      LinearLayout llPlanList = ViewBindings.findChildViewById(rootView, id);
      if (llPlanList == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.top;
      // top and descToggle are typed as plain View, so any view class under those IDs is accepted.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.desc;
      LinearLayout desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.descToggleIcon;
      // The lookup result is cast to the declared type. A view of another class under this ID
      // throws ClassCastException instead of taking the missing-view path.
      ImageView descToggleIcon = ViewBindings.findChildViewById(rootView, id);
      if (descToggleIcon == null) {
        break missingId;
      }

      id = R.id.descToggle;
      View descToggle = ViewBindings.findChildViewById(rootView, id);
      if (descToggle == null) {
        break missingId;
      }

      id = R.id.contents;
      LinearLayout contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      return new PlanBinding((LinearLayout) rootView, llPlanList, name, top, desc, descToggleIcon, descToggle, contents);
    }
    // getResourceName turns the numeric ID into its full resource name for the message. This runs
    // only after a break, never when every view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
