/*
 * Holds typed references to the views of the virtual_number layout: two text buttons, two
 * LinearLayouts, a RecyclerView and two nested bindings. inflate creates the layout and always
 * ends in bind. bind looks up each child by id in a fixed order and stops at the first one that is
 * absent, so no instance exists with a missing view. The search bar and the title bar are found as
 * plain views, and each is then passed to its own binding's bind. The fields keep those binding
 * objects rather than the raw views.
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
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class VirtualNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView unsubscribeButton;

  @NonNull
  public final SuperTextView editButton;

  @NonNull
  public final LinearLayout appListLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  private VirtualNumberBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView unsubscribeButton, @NonNull SuperTextView editButton, @NonNull LinearLayout appListLayout, @NonNull LinearLayout bottomLayout, @NonNull SearchBarBinding searchBar, @NonNull RecyclerView recyclerView, @NonNull TitleBarBinding toolbarMainTitleBar) {
    this.rootView = rootView;
    this.unsubscribeButton = unsubscribeButton;
    this.editButton = editButton;
    this.appListLayout = appListLayout;
    this.bottomLayout = bottomLayout;
    this.searchBar = searchBar;
    this.recyclerView = recyclerView;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Adding the root to the parent is left to the
    // branch below, so the root has no parent yet when it is inflated.
    View root = inflater.inflate(R.layout.virtual_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so after any break the id still names the failed view. For
    // example, with all views present except recyclerView, id ends as R.id.recyclerView.
    missingId: {
      id = R.id.unsubscribeButton;
      SuperTextView unsubscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (unsubscribeButton == null) {
        break missingId;
      }

      id = R.id.editButton;
      SuperTextView editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.appListLayout;
      LinearLayout appListLayout = ViewBindings.findChildViewById(rootView, id);
      if (appListLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The found search bar view is wrapped in its own binding, and that binding, not the view,
      // goes into the searchBar field.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // The title bar is handled the same way, so toolbarMainTitleBar gives access to the title
      // bar's own children.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new VirtualNumberBinding((LinearLayout) rootView, unsubscribeButton, editButton, appListLayout, bottomLayout, binding_searchBar, recyclerView, binding_toolbarMainTitleBar);
    }
    // getResourceName turns the stored id into its full package:type/entry name for the message.
    // It throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
