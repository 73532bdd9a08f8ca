/*
 * Holds typed references to the views of the virtual_phone_select layout: a list, three text
 * buttons, an edit LinearLayout, and bindings for the title bar and search bar. inflate creates
 * the layout and passes its root to bind. bind checks each id in the order the constructor takes
 * them and reports the first missing one through a NullPointerException that carries its resource
 * name. Nested layouts are found as plain views and converted by their own binding's bind before
 * the next lookup.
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

public final class VirtualPhoneSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView deleteButton;

  @NonNull
  public final SuperTextView detailButton;

  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final SuperTextView createButton;

  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final LinearLayout editLayout;

  private VirtualPhoneSelectBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SuperTextView deleteButton, @NonNull SuperTextView detailButton, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull SuperTextView createButton, @NonNull SearchBarBinding searchBar, @NonNull LinearLayout editLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.deleteButton = deleteButton;
    this.detailButton = detailButton;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.createButton = createButton;
    this.searchBar = searchBar;
    this.editLayout = editLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPhoneSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPhoneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent is used only for layout params. When
    // attachToParent is true, the root is added just below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.virtual_phone_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPhoneSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path with id still set.
    // For example, if createButton is missing, the title bar binding has already been built but is
    // discarded, and the message names createButton.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      SuperTextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.detailButton;
      SuperTextView detailButton = ViewBindings.findChildViewById(rootView, id);
      if (detailButton == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // The title bar view becomes a TitleBarBinding at this point, so the field holds that
      // binding rather than the View.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.createButton;
      SuperTextView createButton = ViewBindings.findChildViewById(rootView, id);
      if (createButton == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // The search bar view is likewise wrapped in a SearchBarBinding before it is stored.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = R.id.editLayout;
      LinearLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
        break missingId;
      }

      // The root view must be a LinearLayout, or this cast throws ClassCastException.
      return new VirtualPhoneSelectBinding((LinearLayout) rootView, recyclerView, deleteButton, detailButton, binding_toolbarMainTitleBar, createButton, binding_searchBar, editLayout);
    }
    // This line is reached only through a break, and id then holds the id of the view that was not
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
