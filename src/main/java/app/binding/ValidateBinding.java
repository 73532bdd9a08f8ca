/*
 * Binds the validate layout: four SuperTextView digit cells, an EditText and a phone TextView
 * under a LinearLayout root. inflate builds the tree and calls bind, which looks up all six
 * children in order and stores them in public final fields. The first missing child ends binding
 * with an exception that names its id.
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
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ValidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * digit1 to digit4 are separate fields, so code that treats them as a sequence must index them
   * itself.
   */
  @NonNull
  public final SuperTextView digit1;

  @NonNull
  public final SuperTextView digit2;

  @NonNull
  public final SuperTextView digit3;

  @NonNull
  public final SuperTextView digit4;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView phone;

  /**
   * Receives only views that bind has confirmed to exist.
   */
  private ValidateBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView digit1, @NonNull SuperTextView digit2, @NonNull SuperTextView digit3, @NonNull SuperTextView digit4, @NonNull EditText input, @NonNull TextView phone) {
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.input = input;
    this.phone = phone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ValidateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ValidateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; with attachToParent true the root is added to parent, which must then be
    // non-null.
    View root = inflater.inflate(R.layout.validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ValidateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The digit cells are checked first, then input and phone. If digit3 and phone were both
      // missing, id would stop at digit3 and the message would name it.
      id = R.id.digit1;
      SuperTextView digit1 = ViewBindings.findChildViewById(rootView, id);
      if (digit1 == null) {
        break missingId;
      }

      id = R.id.digit2;
      SuperTextView digit2 = ViewBindings.findChildViewById(rootView, id);
      if (digit2 == null) {
        break missingId;
      }

      id = R.id.digit3;
      SuperTextView digit3 = ViewBindings.findChildViewById(rootView, id);
      if (digit3 == null) {
        break missingId;
      }

      id = R.id.digit4;
      SuperTextView digit4 = ViewBindings.findChildViewById(rootView, id);
      if (digit4 == null) {
        break missingId;
      }

      id = R.id.input;
      // The lookup result is cast to EditText, so a different widget type under R.id.input throws
      // here instead of breaking out.
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      return new ValidateBinding((LinearLayout) rootView, digit1, digit2, digit3, digit4, input, phone);
    }
    // getResourceName turns the int id into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
