/*
 * Binds the screen for creating a new number: bind resolves eight required descendants in order,
 * converts the toolbarMainTitleBar include into a TitleBarBinding, and constructs the binding only
 * when all of them are found. Several fields are typed as plain View, so callers get no
 * subtype-specific methods on them without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class ActivityCreateNewNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView refreshButton;

  @NonNull
  public final MyTextView app;

  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout guideLayout;

  /**
   * Typed as View, so whatever widget carries this id binds without a type check.
   */
  @NonNull
  public final View guideCloseButton;

  @NonNull
  public final View guideActionButton;

  @NonNull
  public final View verificationCode;

  /**
   * Reached only from bind, which has already confirmed that each argument is non-null.
   */
  private ActivityCreateNewNumberBinding(@NonNull LinearLayout rootView, @NonNull MyTextView refreshButton, @NonNull MyTextView app, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull RecyclerView recyclerView, @NonNull LinearLayout guideLayout, @NonNull View guideCloseButton, @NonNull View guideActionButton, @NonNull View verificationCode) {
    this.rootView = rootView;
    this.refreshButton = refreshButton;
    this.app = app;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.recyclerView = recyclerView;
    this.guideLayout = guideLayout;
    this.guideCloseButton = guideCloseButton;
    this.guideActionButton = guideActionButton;
    this.verificationCode = verificationCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateNewNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateNewNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below means the tree is attached at most once.
    View root = inflater.inflate(R.layout.activity_create_new_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateNewNumberBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this labeled block early skips the constructor and falls through to the error path
    // with the failing id.
    missingId: {
      id = R.id.refreshButton;
      // findChildViewById returns null when nothing under rootView has the id, and that null
      // triggers the break.
      MyTextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.app;
      MyTextView app = ViewBindings.findChildViewById(rootView, id);
      if (app == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // The included title bar becomes a nested binding before the RecyclerView is looked up.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      LinearLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideCloseButton;
      View guideCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (guideCloseButton == null) {
        break missingId;
      }

      id = R.id.guideActionButton;
      View guideActionButton = ViewBindings.findChildViewById(rootView, id);
      if (guideActionButton == null) {
        break missingId;
      }

      id = R.id.verificationCode;
      // verificationCode is the last lookup; reaching the constructor means all eight ids
      // resolved.
      View verificationCode = ViewBindings.findChildViewById(rootView, id);
      if (verificationCode == null) {
        break missingId;
      }

      return new ActivityCreateNewNumberBinding((LinearLayout) rootView, refreshButton, app, binding_toolbarMainTitleBar, recyclerView, guideLayout, guideCloseButton, guideActionButton, verificationCode);
    }
    // With app missing, refreshButton has already passed and id holds R.id.app, so the message
    // reads Missing required view with ID: followed by the package:id/app name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
