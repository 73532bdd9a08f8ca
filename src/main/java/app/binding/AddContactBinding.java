/*
 * Binds the add_contact layout to a LinearLayout root and eight required children, five of them
 * EditText fields and one a LinearLayout container. The inflate overloads create the tree and both
 * end in bind, which can also be called on an existing tree. bind checks each ID in a fixed order
 * and passes the found views to the private constructor only when none is missing; otherwise it
 * throws a NullPointerException naming the first absent ID.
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

public final class AddContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View saveButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText companyInput;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final LinearLayout phoneContainer;

  /**
   * Private and called only from bind after every lookup succeeded, so none of its arguments is
   * null.
   */
  private AddContactBinding(@NonNull LinearLayout rootView, @NonNull View backButton, @NonNull TextView titleText, @NonNull View saveButton, @NonNull EditText nameInput, @NonNull EditText emailInput, @NonNull EditText companyInput, @NonNull EditText noteInput, @NonNull LinearLayout phoneContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.saveButton = saveButton;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.companyInput = companyInput;
    this.noteInput = noteInput;
    this.phoneContainer = phoneContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater ignores layout_ attributes on the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so attaching happens only through the addView below; attachToParent
    // true with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.add_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddContactBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null jumps past the return with id still holding that ID, so if
    // titleText and phoneContainer were both absent the message would name titleText, the earlier
    // one.
    missingId: {
      id = R.id.backButton;
      View backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      View saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.nameInput;
      // The EditText type is inferred from the variable, so a view with this ID of another class
      // throws ClassCastException.
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.companyInput;
      EditText companyInput = ViewBindings.findChildViewById(rootView, id);
      if (companyInput == null) {
        break missingId;
      }

      id = R.id.noteInput;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      LinearLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      // Requires the root handed to bind to be a LinearLayout, or this cast throws
      // ClassCastException.
      return new AddContactBinding((LinearLayout) rootView, backButton, titleText, saveButton, nameInput, emailInput, companyInput, noteInput, phoneContainer);
    }
    // Only a break reaches here; getResourceName converts id to its package:type/name text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
