/*
 * Wraps the fragment_manager_number layout: a RecyclerView plus two included sections, each held
 * as its own binding object rather than a bare view. bind finds the RecyclerView, then for each
 * section finds its root view by ID and passes it to that section's bind. The nested bindings are
 * therefore built while the outer one is still being checked.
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

public final class FragmentManagerNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Built by SearchBarBinding.bind from the view whose ID is searchBar, not by a separate inflate.
   */
  @NonNull
  public final SearchBarBinding searchBar;

  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  private FragmentManagerNumberBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull SearchBarBinding searchBar, @NonNull TitleBarBinding toolbarMainTitleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManagerNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagerNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_manager_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManagerNumberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchBar;
      View searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }
      // Runs before the title bar is looked up, so any exception thrown inside
      // SearchBarBinding.bind surfaces before a missing toolbarMainTitleBar is reported.
      SearchBarBinding binding_searchBar = SearchBarBinding.bind(searchBar);

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // As with the search bar, the found view goes to TitleBarBinding.bind and only the resulting
      // binding is stored.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      return new FragmentManagerNumberBinding((LinearLayout) rootView, recyclerView, binding_searchBar, binding_toolbarMainTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
