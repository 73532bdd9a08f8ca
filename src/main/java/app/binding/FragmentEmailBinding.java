/*
 * Wraps the fragment_email layout: a root LinearLayout holding an EditText, two TextViews and a
 * SuperTextView. Callers get it from inflate or bind. bind checks the four children in a fixed
 * order, and the first missing one decides the error message, so a layout lacking both
 * countdownText and titleText reports countdownText.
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

public final class FragmentEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final SuperTextView sendButton;

  @NonNull
  public final TextView titleText;

  private FragmentEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText inputField, @NonNull TextView countdownText, @NonNull SuperTextView sendButton, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.countdownText = countdownText;
    this.sendButton = sendButton;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is still passed so the layout params suit it, while false keeps the root as the value
    // handed to bind.
    View root = inflater.inflate(R.layout.fragment_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, which lets the code after the block name
    // the view that failed.
    missingId: {
      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.sendButton;
      // SuperTextView comes from an outside library, and the assignment casts the found view to
      // it.
      SuperTextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // All four lookups have succeeded at this point; the root is cast to LinearLayout, which
      // throws if it is another type.
      return new FragmentEmailBinding((LinearLayout) rootView, inputField, countdownText, sendButton, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
