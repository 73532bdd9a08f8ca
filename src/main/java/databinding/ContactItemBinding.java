/*
 * Holds typed references to a LinearLayout item with minus and add views, a label and an EditText
 * for a country code. inflate routes through bind, which returns only when all four children are
 * found and otherwise throws, naming the first one missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class ContactItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * minus and add are bound as plain View, so without a cast only View methods, such as setting a
   * click listener, are available on them.
   */
  @NonNull
  public final View minus;

  @NonNull
  public final View add;

  @NonNull
  public final MyTextView label;

  @NonNull
  public final EditText etCountryCode;

  private ContactItemBinding(@NonNull LinearLayout rootView, @NonNull View minus, @NonNull View add, @NonNull MyTextView label, @NonNull EditText etCountryCode) {
    this.rootView = rootView;
    this.minus = minus;
    this.add = add;
    this.label = label;
    this.etCountryCode = etCountryCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContactItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added by hand, so it needs a non-null parent.
    View root = inflater.inflate(R.layout.contact_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContactItemBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out with id set to that child's ID. minus is checked first, so an
    // item lacking both minus and add reports minus.
    missingId: {
      id = R.id.minus;
      View minus = ViewBindings.findChildViewById(rootView, id);
      if (minus == null) {
        break missingId;
      }

      id = R.id.add;
      View add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.label;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The layout ID uses underscores and only the Java field name is camel case, so a search of
      // the XML must use et_country_code.
      id = R.id.et_country_code;
      EditText etCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (etCountryCode == null) {
        break missingId;
      }

      return new ContactItemBinding((LinearLayout) rootView, minus, add, label, etCountryCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
