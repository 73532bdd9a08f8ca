/*
 * View binding for the invite-code activity layout: it inflates the layout or wraps an existing
 * root. It then finds, by id, the inviter text, the code input, the confirm and close buttons,
 * seven per-character code cells and the included hint layout, and keeps them in final fields.
 * bind checks the views in field order and throws a NullPointerException with the resource name of
 * the first id that is missing.
 */
package databinding;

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
import app.binding.HintLayoutBinding;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ActivityInviteCodeBinding implements ViewBinding {
  /**
   * The layout root, cast to LinearLayout in bind and returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inviterText;

  @NonNull
  public final EditText codeInput;

  @NonNull
  public final SuperTextView confirmButton;

  /**
   * First of seven cells, codeChar1 to codeChar7; each is bound on its own, and nothing here links
   * them to codeInput.
   */
  @NonNull
  public final SuperTextView codeChar1;

  @NonNull
  public final SuperTextView codeChar2;

  @NonNull
  public final SuperTextView codeChar3;

  @NonNull
  public final SuperTextView codeChar4;

  @NonNull
  public final SuperTextView codeChar5;

  @NonNull
  public final SuperTextView codeChar6;

  @NonNull
  public final SuperTextView codeChar7;

  @NonNull
  public final SuperTextView closeButton;

  /**
   * The included hint layout, wrapped in its own binding class rather than held as a plain View.
   */
  @NonNull
  public final HintLayoutBinding hintLayout;

  private ActivityInviteCodeBinding(@NonNull LinearLayout rootView, @NonNull TextView inviterText, @NonNull EditText codeInput, @NonNull SuperTextView confirmButton, @NonNull SuperTextView codeChar1, @NonNull SuperTextView codeChar2, @NonNull SuperTextView codeChar3, @NonNull SuperTextView codeChar4, @NonNull SuperTextView codeChar5, @NonNull SuperTextView codeChar6, @NonNull SuperTextView codeChar7, @NonNull SuperTextView closeButton, @NonNull HintLayoutBinding hintLayout) {
    this.rootView = rootView;
    this.inviterText = inviterText;
    this.codeInput = codeInput;
    this.confirmButton = confirmButton;
    this.codeChar1 = codeChar1;
    this.codeChar2 = codeChar2;
    this.codeChar3 = codeChar3;
    this.codeChar4 = codeChar4;
    this.codeChar5 = codeChar5;
    this.codeChar6 = codeChar6;
    this.codeChar7 = codeChar7;
    this.closeButton = closeButton;
    this.hintLayout = hintLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root have no parent to apply to
    // and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the returned view is the layout's own root; inflating with
    // attach set to true would return the parent, which bind could not use.
    View root = inflater.inflate(R.layout.activity_invite_code, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteCodeBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still set to that view's id, and the code
    // after the block turns it into a resource name.
    missingId: {
      id = R.id.inviterText;
      TextView inviterText = ViewBindings.findChildViewById(rootView, id);
      if (inviterText == null) {
        break missingId;
      }

      id = R.id.codeInput;
      EditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      SuperTextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.codeChar1;
      SuperTextView codeChar1 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar1 == null) {
        break missingId;
      }

      id = R.id.codeChar2;
      SuperTextView codeChar2 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar2 == null) {
        break missingId;
      }

      id = R.id.codeChar3;
      SuperTextView codeChar3 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar3 == null) {
        break missingId;
      }

      id = R.id.codeChar4;
      SuperTextView codeChar4 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar4 == null) {
        break missingId;
      }

      id = R.id.codeChar5;
      SuperTextView codeChar5 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar5 == null) {
        break missingId;
      }

      id = R.id.codeChar6;
      SuperTextView codeChar6 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar6 == null) {
        break missingId;
      }

      id = R.id.codeChar7;
      SuperTextView codeChar7 = ViewBindings.findChildViewById(rootView, id);
      if (codeChar7 == null) {
        break missingId;
      }

      id = R.id.closeButton;
      SuperTextView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      // The include is looked up as a plain View and then handed to HintLayoutBinding.bind.
      View hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }
      HintLayoutBinding binding_hintLayout = HintLayoutBinding.bind(hintLayout);

      // Reached only when all twelve lookups succeed; the cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new ActivityInviteCodeBinding((LinearLayout) rootView, inviterText, codeInput, confirmButton, codeChar1, codeChar2, codeChar3, codeChar4, codeChar5, codeChar6, codeChar7, closeButton, binding_hintLayout);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
