/*
 * Wraps one inflated copy of the activity_upload_cloud layout, exposing its LinearLayout root and
 * eight required child views as final fields. Both inflate overloads build the view tree and hand
 * it to bind, and bind is also the entry point for a tree that already exists. bind looks up every
 * child ID in a fixed order and calls the private constructor only when all of them resolve. Any
 * missing ID ends in a NullPointerException instead of a partly filled binding, so every public
 * field of a constructed instance is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.BarIndexView;

public final class ActivityUploadCloudBinding implements ViewBinding {
  /**
   * Kept private and typed as LinearLayout so getRoot can return the root with that narrower type
   * instead of plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView accountText;

  @NonNull
  public final View backButton;

  @NonNull
  public final TextView selectToggle;

  @NonNull
  public final View uploadButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final BarIndexView indexBar;

  /**
   * Filled from the resource ID anchor_view, the only ID in this class whose spelling differs from
   * its field name.
   */
  @NonNull
  public final View anchorView;

  private ActivityUploadCloudBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull TextView accountText, @NonNull View backButton, @NonNull TextView selectToggle, @NonNull View uploadButton, @NonNull RecyclerView recyclerView, @NonNull BarIndexView indexBar, @NonNull View anchorView) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.accountText = accountText;
    this.backButton = backButton;
    this.selectToggle = selectToggle;
    this.uploadButton = uploadButton;
    this.recyclerView = recyclerView;
    this.indexBar = indexBar;
    this.anchorView = anchorView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadCloudBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build the root's layout params from, so
    // layout_ attributes on the layout's root element are ignored by this overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // params and the addView below does the attaching; attachToParent true with a null parent
    // throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.activity_upload_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadCloudBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID that
    // failed, and the code after the block builds the message from it. Only the first absent view
    // in this order is reported: with both searchInput and indexBar missing, the message names
    // searchInput.
    missingId: {
      id = R.id.searchInput;
      // The generic result type is taken from the local variable, so a view with this ID but of
      // another class throws ClassCastException here rather than yielding null.
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.accountText;
      TextView accountText = ViewBindings.findChildViewById(rootView, id);
      if (accountText == null) {
        break missingId;
      }

      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.selectToggle;
      TextView selectToggle = ViewBindings.findChildViewById(rootView, id);
      if (selectToggle == null) {
        break missingId;
      }

      id = R.id.uploadButton;
      View uploadButton = ViewBindings.findChildViewById(rootView, id);
      if (uploadButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.indexBar;
      BarIndexView indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.anchor_view;
      View anchorView = ViewBindings.findChildViewById(rootView, id);
      if (anchorView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other type throws
      // ClassCastException even when every child was found.
      return new ActivityUploadCloudBinding((LinearLayout) rootView, searchInput, accountText, backButton, selectToggle, uploadButton, recyclerView, indexBar, anchorView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
