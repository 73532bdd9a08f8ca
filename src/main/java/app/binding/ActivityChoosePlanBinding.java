/*
 * Binds the plan-choosing screen: inflate creates the layout's view tree, and bind looks up
 * fifteen required descendants in a fixed order, turning the two title bar includes into
 * TitleBarBinding objects. The first id that cannot be found aborts binding with a
 * NullPointerException naming it, so a binding either exists with every field set or does not
 * exist at all. The fields give callers typed access without repeated findViewById calls.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ActivityChoosePlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView planRecycler;

  @NonNull
  public final RecyclerView planRecyclerView;

  @NonNull
  public final TextView selectedPlan;

  @NonNull
  public final TextView selectedPlanText;

  @NonNull
  public final SuperTextView submitButton;

  @NonNull
  public final SuperTextView confirmButton;

  @NonNull
  public final SuperTextView agreeCheck;

  @NonNull
  public final SuperTextView agreeCheckBox;

  /**
   * Wraps the view found under id titleBar; its own children are reached through this nested
   * binding.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  /**
   * A second title bar binding, built the same way from the view under id toolbarMainTitleBar.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final TextView numberInfo;

  @NonNull
  public final TextView phoneNumberText;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView noCurrentPlanTip;

  /**
   * Private, so every instance comes from bind and receives views that have already been checked
   * for null.
   */
  private ActivityChoosePlanBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView planRecycler, @NonNull RecyclerView planRecyclerView, @NonNull TextView selectedPlan, @NonNull TextView selectedPlanText, @NonNull SuperTextView submitButton, @NonNull SuperTextView confirmButton, @NonNull SuperTextView agreeCheck, @NonNull SuperTextView agreeCheckBox, @NonNull TitleBarBinding titleBar, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull TextView numberInfo, @NonNull TextView phoneNumberText, @NonNull TextView agreementText, @NonNull LinearLayout bottomBar, @NonNull TextView noCurrentPlanTip) {
    this.rootView = rootView;
    this.planRecycler = planRecycler;
    this.planRecyclerView = planRecyclerView;
    this.selectedPlan = selectedPlan;
    this.selectedPlanText = selectedPlanText;
    this.submitButton = submitButton;
    this.confirmButton = confirmButton;
    this.agreeCheck = agreeCheck;
    this.agreeCheckBox = agreeCheckBox;
    this.titleBar = titleBar;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.numberInfo = numberInfo;
    this.phoneNumberText = phoneNumberText;
    this.agreementText = agreementText;
    this.bottomBar = bottomBar;
    this.noCurrentPlanTip = noCurrentPlanTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoosePlanBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the tree with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoosePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here even when the caller asks to attach; the addView
    // below does the attaching after inflation.
    View root = inflater.inflate(R.layout.activity_choose_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoosePlanBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so at any break it holds the id of the view that was
    // just missing.
    int id;
    missingId: {
      // Lookups run in field order; if both selectedPlan and bottomBar were absent, the error
      // would name selectedPlan because it is checked first.
      id = R.id.planRecycler;
      RecyclerView planRecycler = ViewBindings.findChildViewById(rootView, id);
      if (planRecycler == null) {
        break missingId;
      }

      id = R.id.planRecyclerView;
      RecyclerView planRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (planRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectedPlan;
      TextView selectedPlan = ViewBindings.findChildViewById(rootView, id);
      if (selectedPlan == null) {
        break missingId;
      }

      id = R.id.selectedPlanText;
      TextView selectedPlanText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPlanText == null) {
        break missingId;
      }

      id = R.id.submitButton;
      SuperTextView submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.agreeCheck;
      SuperTextView agreeCheck = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheck == null) {
        break missingId;
      }

      id = R.id.agreeCheckBox;
      SuperTextView agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      // An included layout is found as a plain View and then handed to TitleBarBinding.bind.
      id = R.id.titleBar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so any exception from TitleBarBinding.bind
      // propagates from here before the later ids are checked.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.numberInfo;
      TextView numberInfo = ViewBindings.findChildViewById(rootView, id);
      if (numberInfo == null) {
        break missingId;
      }

      id = R.id.phoneNumberText;
      TextView phoneNumberText = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberText == null) {
        break missingId;
      }

      id = R.id.agreementText;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      // bottomBar is looked up as a LinearLayout; the generic result is cast to that type at this
      // assignment.
      id = R.id.bottomBar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.noCurrentPlanTip;
      TextView noCurrentPlanTip = ViewBindings.findChildViewById(rootView, id);
      if (noCurrentPlanTip == null) {
        break missingId;
      }

      // The root cast assumes the layout's top element is a LinearLayout; any other root type
      // throws ClassCastException here.
      return new ActivityChoosePlanBinding((LinearLayout) rootView, planRecycler, planRecyclerView, selectedPlan, selectedPlanText, submitButton, confirmButton, agreeCheck, agreeCheckBox, binding_titleBar, binding_toolbarMainTitleBar, numberInfo, phoneNumberText, agreementText, bottomBar, noCurrentPlanTip);
    }
    // getResourceName gives the full name in package:id/entry form; with planRecyclerView missing,
    // the message ends in id/planRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
