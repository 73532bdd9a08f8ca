/*
 * Binds the activity_verify_app layout: a LinearLayout root, seven child views held directly and
 * one nested binding for an included title bar. inflate builds the tree and delegates to bind,
 * which resolves each ID in a fixed order and stops at the first one that is absent. When all IDs
 * resolve, the results go to the private constructor, so an instance never holds a null field. The
 * toolbarMainTitleBar field holds a TitleBarBinding built from the view under that ID, so the
 * title bar's own children are reached through that nested binding.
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
import tel.pingme.R;
import tel.pingme.widget.VerificationPanel;

public final class ActivityVerifyAppBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; getRoot returns it with that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View manageButton;

  @NonNull
  public final RecyclerView appRecyclerView;

  @NonNull
  public final LinearLayout appListContainer;

  @NonNull
  public final TextView countText;

  @NonNull
  public final VerificationPanel verificationView;

  /**
   * Holds what TitleBarBinding.bind returned for the view with ID toolbarMainTitleBar, not that
   * view itself.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final TextView numberLabel;

  @NonNull
  public final RecyclerView numberRecyclerView;

  private ActivityVerifyAppBinding(@NonNull LinearLayout rootView, @NonNull View manageButton, @NonNull RecyclerView appRecyclerView, @NonNull LinearLayout appListContainer, @NonNull TextView countText, @NonNull VerificationPanel verificationView, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull TextView numberLabel, @NonNull RecyclerView numberRecyclerView) {
    this.rootView = rootView;
    this.manageButton = manageButton;
    this.appRecyclerView = appRecyclerView;
    this.appListContainer = appListContainer;
    this.countText = countText;
    this.verificationView = verificationView;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.numberLabel = numberLabel;
    this.numberRecyclerView = numberRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerifyAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerifyAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while keeping attachToRoot false lets the parent generate the root's
    // layout params without attaching it; the addView below attaches it, and throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.activity_verify_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerifyAppBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out with id still set to the failing ID, so the message names exactly
    // that view. Lookups run top to bottom: if both manageButton and numberRecyclerView are
    // absent, only manageButton is reported.
    missingId: {
      id = R.id.manageButton;
      View manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.appRecyclerView;
      RecyclerView appRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appRecyclerView == null) {
        break missingId;
      }

      id = R.id.appListContainer;
      LinearLayout appListContainer = ViewBindings.findChildViewById(rootView, id);
      if (appListContainer == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.verificationView;
      VerificationPanel verificationView = ViewBindings.findChildViewById(rootView, id);
      if (verificationView == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      // Found as a plain View because only TitleBarBinding.bind consumes it; when the ID is
      // missing the break fires before that call runs.
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // Runs before numberLabel and numberRecyclerView are checked, so anything
      // TitleBarBinding.bind throws surfaces ahead of a missing-ID error for those two views.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.numberLabel;
      TextView numberLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberLabel == null) {
        break missingId;
      }

      id = R.id.numberRecyclerView;
      RecyclerView numberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (numberRecyclerView == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other view type throws ClassCastException at
      // this cast, after all lookups succeeded.
      return new ActivityVerifyAppBinding((LinearLayout) rootView, manageButton, appRecyclerView, appListContainer, countText, verificationView, binding_toolbarMainTitleBar, numberLabel, numberRecyclerView);
    }
    // Only reached via a break; getResourceName gives the full package:type/name of the ID that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
