/*
 * Binds the search_bar layout to a holder with three EditText fields, a TextView and a plain View,
 * all looked up under a LinearLayout root. inflate creates the tree, bind resolves each child by
 * id in declaration order, and the private constructor stores the results. A missing child stops
 * binding with an exception naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final EditText editText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final View clearButton;

  private SearchBarBinding(@NonNull LinearLayout rootView, @NonNull EditText searchInput, @NonNull EditText searchEdit, @NonNull EditText editText, @NonNull TextView emptyText, @NonNull View clearButton) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchEdit = searchEdit;
    this.editText = editText;
    this.emptyText = emptyText;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the root by hand only when asked. A null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.search_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups stop at the first miss, so if several views are absent the error names the
      // earliest in this order; for example, searchInput is reported before clearButton.
      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.clearButton;
      // Typed as View, so whatever widget carries this id passes the lookup.
      View clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      return new SearchBarBinding((LinearLayout) rootView, searchInput, searchEdit, editText, emptyText, clearButton);
    }
    // Reached only through a break, with id holding the resource that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
