/*
 * Binds the rates layout: bind finds four children by id in order, wraps the title bar include in
 * its own TitleBarBinding, and throws naming the first missing id; inflate creates the views and
 * then delegates to bind.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.TitleBarBinding;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class RatesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView countryText;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final RecyclerView ratesList;

  /**
   * A nested binding over the included title bar, not a raw View.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  private RatesBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView countryText, @NonNull EditText searchInput, @NonNull RecyclerView ratesList, @NonNull TitleBarBinding toolbarMainTitleBar) {
    this.rootView = rootView;
    this.countryText = countryText;
    this.searchInput = searchInput;
    this.ratesList = ratesList;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RatesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and then added by hand, so bind receives the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.rates, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatesBinding bind(@NonNull View rootView) {
    int id;
    // A break skips to the error with id naming the failed lookup; success returns from inside the
    // block.
    missingId: {
      id = R.id.countryText;
      SuperTextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.ratesList;
      RecyclerView ratesList = ViewBindings.findChildViewById(rootView, id);
      if (ratesList == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      // Looked up as a plain View first, since only its presence is checked before the nested
      // bind.
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind resolves the title bar's own children, relative to this included
      // root.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      return new RatesBinding((LinearLayout) rootView, countryText, searchInput, ratesList, binding_toolbarMainTitleBar);
    }
    // Example: without searchInput the lookups stop there, and the message names that id's
    // resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
