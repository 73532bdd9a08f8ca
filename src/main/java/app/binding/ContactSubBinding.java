/*
 * Wraps the contact_sub layout so callers reach its root RelativeLayout and its two SuperTextView
 * children, phoneView and selectView, as fields instead of repeated lookups. Both inflate methods
 * build the view tree and hand it to bind. bind resolves each child once and throws as soon as one
 * is absent. bind can also be called directly on a view inflated elsewhere.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ContactSubBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView phoneView;

  @NonNull
  public final SuperTextView selectView;

  private ContactSubBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView phoneView, @NonNull SuperTextView selectView) {
    this.rootView = rootView;
    this.phoneView = phoneView;
    this.selectView = selectView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed even when not attaching, so the inflater can build layout params for
    // the root from it. Attaching is then done by hand with addView, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.contact_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactSubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.phoneView;
      SuperTextView phoneView = ViewBindings.findChildViewById(rootView, id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.selectView;
      SuperTextView selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      return new ContactSubBinding((RelativeLayout) rootView, phoneView, selectView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
