/*
 * Binds an input form rooted at a LinearLayout: an EditText, two text buttons, several rows and
 * labels, and a nested TextRowBinding for an included row. bind resolves ten ids in order and
 * builds the nested binding as soon as its root is found. It throws naming the first missing id.
 * inflate only creates the tree and forwards its root to bind.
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

public final class EditFormBinding2 implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final LinearLayout inputRow;

  @NonNull
  public final SuperTextView leftButton;

  @NonNull
  public final SuperTextView rightButton;

  @NonNull
  public final LinearLayout actionRow;

  /**
   * A binding object for the included row, built by TextRowBinding.bind; the row's own views are
   * reached through it.
   */
  @NonNull
  public final TextRowBinding includedInfo;

  @NonNull
  public final LinearLayout footerRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextRowBinding includedPanel;

  private EditFormBinding2(@NonNull LinearLayout rootView, @NonNull EditText inputField,
      @NonNull LinearLayout inputRow, @NonNull SuperTextView leftButton,
      @NonNull SuperTextView rightButton, @NonNull LinearLayout actionRow,
      @NonNull TextRowBinding includedInfo, @NonNull LinearLayout footerRow,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText, @NonNull TextRowBinding includedPanel) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.inputRow = inputRow;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.actionRow = actionRow;
    this.includedInfo = includedInfo;
    this.footerRow = footerRow;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.includedPanel = includedPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the form's own root, which bind must
    // receive.
    View root = inflater.inflate(R.layout.E0, parent, false);
    // Requires a non-null parent when true, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.B1;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.z3;
      LinearLayout inputRow = ViewBindings.findChildViewById(rootView, id);
      if (inputRow == null) {
        break missingId;
      }

      id = R.id.A5;
      SuperTextView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.F5;
      SuperTextView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.i6;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.C7;
      // Only the include's root is checked here; its children are left to the nested bind below.
      View includedInfo = ViewBindings.findChildViewById(rootView, id);
      if (includedInfo == null) {
        break missingId;
      }
      // Any exception thrown from the nested bind leaves this method before footerRow and the
      // later labels are checked, and it bypasses the missing-id message.
      TextRowBinding binding_includedInfo = TextRowBinding.bind(includedInfo);

      id = R.id.D7;
      LinearLayout footerRow = ViewBindings.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }

      id = R.id.B8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.C8;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.a9;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after every lookup
      // succeeded.
      id = R.id.included_panel;
      View includedPanel = ViewBindings.findChildViewById(rootView, id);
      if (includedPanel == null) {
        break missingId;
      }
      TextRowBinding binding_includedPanel = TextRowBinding.bind(includedPanel);

      return new EditFormBinding2((LinearLayout) rootView, inputField, inputRow, leftButton,
          rightButton, actionRow, binding_includedInfo, footerRow, titleText, subtitleText, hintText, binding_includedPanel);
    }
    // Reached only through a break, with id holding the failed lookup, for example R.id.A5 when
    // leftButton is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
