/*
 * Binds the dialog_phone_code layout, whose LinearLayout root contains two RecyclerViews exposed
 * as list and recyclerView. inflate builds the tree and calls bind. bind requires both ids to
 * resolve beneath the root and otherwise throws NullPointerException carrying the missing id's
 * resource name.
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

public final class DialogPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RecyclerView recyclerView;

  private DialogPhoneCodeBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView list, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.list = list;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params for the root. The
    // inflater never attaches the root itself.
    View root = inflater.inflate(R.layout.dialog_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      // list is checked first, so if both RecyclerViews are absent the error names list, not
      // recyclerView.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The two lists come from lookups by different ids, so they are separate widgets even though
      // they share a type.
      return new DialogPhoneCodeBinding((LinearLayout) rootView, list, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
