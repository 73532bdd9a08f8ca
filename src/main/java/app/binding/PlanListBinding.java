/*
 * Exposes the views of the plan_list layout: several labels, two LinearLayout containers, a
 * background view and an image. The inflate overloads inflate the layout and hand its root to
 * bind. bind resolves eight children in a fixed order and stops at the first missing one,
 * reporting it by resource name. Every field on a returned instance is therefore non-null.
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

public final class PlanListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPopular;

  @NonNull
  public final TextView tvNoThanks;

  @NonNull
  public final LinearLayout containerBriefPlan;

  @NonNull
  public final TextView tvMorePlan;

  @NonNull
  public final LinearLayout containerPlanItem;

  @NonNull
  public final View bg;

  @NonNull
  public final ImageView ivMore;

  private PlanListBinding(@NonNull LinearLayout rootView, @NonNull TextView tvPlanName, @NonNull TextView tvPopular, @NonNull TextView tvNoThanks, @NonNull LinearLayout containerBriefPlan, @NonNull TextView tvMorePlan, @NonNull LinearLayout containerPlanItem, @NonNull View bg, @NonNull ImageView ivMore) {
    this.rootView = rootView;
    this.tvPlanName = tvPlanName;
    this.tvPopular = tvPopular;
    this.tvNoThanks = tvNoThanks;
    this.containerBriefPlan = containerBriefPlan;
    this.tvMorePlan = tvMorePlan;
    this.containerPlanItem = containerPlanItem;
    this.bg = bg;
    this.ivMore = ivMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here; adding to it is left to the attachToParent
    // check.
    View root = inflater.inflate(R.layout.plan_list, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers pass a parent whenever
    // they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so the message always names the first absent view. If the
    // first five views are present but containerPlanItem is missing, the break leaves id at
    // R.id.containerPlanItem and the later bg and ivMore are never searched.
    missingId: {
      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPopular;
      TextView tvPopular = ViewBindings.findChildViewById(rootView, id);
      if (tvPopular == null) {
        break missingId;
      }

      id = R.id.tvNoThanks;
      TextView tvNoThanks = ViewBindings.findChildViewById(rootView, id);
      if (tvNoThanks == null) {
        break missingId;
      }

      id = R.id.containerBriefPlan;
      LinearLayout containerBriefPlan = ViewBindings.findChildViewById(rootView, id);
      if (containerBriefPlan == null) {
        break missingId;
      }

      id = R.id.tvMorePlan;
      TextView tvMorePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvMorePlan == null) {
        break missingId;
      }

      id = R.id.containerPlanItem;
      LinearLayout containerPlanItem = ViewBindings.findChildViewById(rootView, id);
      if (containerPlanItem == null) {
        break missingId;
      }

      // bg is declared as plain View, so any view class under this ID satisfies the lookup.
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.ivMore;
      // The lookup casts to ImageView; a different view class under this ID throws
      // ClassCastException, not the missing-ID error.
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Four of them are TextView, so
      // swapping two of those would still compile but would wire the fields to the wrong views.
      return new PlanListBinding((LinearLayout) rootView, tvPlanName, tvPopular, tvNoThanks, containerBriefPlan, tvMorePlan, containerPlanItem, bg, ivMore);
    }
    // Reached only through a break. The numeric ID is turned into its resource name so the
    // exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
