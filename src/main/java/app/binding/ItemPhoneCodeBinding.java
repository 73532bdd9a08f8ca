/*
 * Binds item_phone_code, exposing a title SuperTextView, a tip TextView and a codeView
 * SuperTextView under a RelativeLayout root. inflate creates the tree and defers to bind. bind
 * searches title, tip, then codeView, stops at the first one missing and reports it by resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ItemPhoneCodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView title;

  @NonNull
  public final TextView tip;

  @NonNull
  public final SuperTextView codeView;

  private ItemPhoneCodeBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView title, @NonNull TextView tip, @NonNull SuperTextView codeView) {
    this.rootView = rootView;
    this.title = title;
    this.tip = tip;
    this.codeView = codeView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhoneCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhoneCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below rather than by the inflater, so a true attachToParent needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_phone_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhoneCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      SuperTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tip;
      TextView tip = ViewBindings.findChildViewById(rootView, id);
      if (tip == null) {
        break missingId;
      }

      id = R.id.codeView;
      SuperTextView codeView = ViewBindings.findChildViewById(rootView, id);
      if (codeView == null) {
        break missingId;
      }

      // This is reached only when all three lookups returned non-null, so every field of the new
      // binding is set. The root cast needs item_phone_code to start with a RelativeLayout.
      return new ItemPhoneCodeBinding((RelativeLayout) rootView, title, tip, codeView);
    }
    // getResourceName gives the package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
