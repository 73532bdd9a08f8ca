/*
 * Binds the captcha layout to a LinearLayout root and nine required children: four SuperTextView
 * digit slots, a SuperTextView confirm control, an ImageView, a TextView, an EditText and a plain
 * View. inflate builds the tree and delegates to bind, which can also wrap a tree inflated
 * elsewhere. bind resolves the IDs in order and, when all exist, calls the private constructor;
 * the first missing ID instead produces a NullPointerException naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class CaptchaBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout so getRoot can return that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView digit1;

  @NonNull
  public final SuperTextView digit2;

  @NonNull
  public final SuperTextView digit3;

  @NonNull
  public final SuperTextView digit4;

  @NonNull
  public final SuperTextView confirm;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView message;

  @NonNull
  public final EditText input;

  @NonNull
  public final View refresh;

  /**
   * The four digit parameters share one type and are matched to fields only by position, so
   * reordering them at the call site would compile while swapping the digit fields.
   */
  private CaptchaBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView digit1, @NonNull SuperTextView digit2, @NonNull SuperTextView digit3, @NonNull SuperTextView digit4, @NonNull SuperTextView confirm, @NonNull ImageView image, @NonNull TextView message, @NonNull EditText input, @NonNull View refresh) {
    this.rootView = rootView;
    this.digit1 = digit1;
    this.digit2 = digit2;
    this.digit3 = digit3;
    this.digit4 = digit4;
    this.confirm = confirm;
    this.image = image;
    this.message = message;
    this.input = input;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CaptchaBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent makes the inflater ignore layout_ attributes on the layout's root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CaptchaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so only the addView below attaches the root; attachToParent true
    // with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.captcha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CaptchaBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup breaks out with id holding the failing ID. If digit3 is absent, the lookups
    // of digit4 through refresh never run and the message names digit3.
    missingId: {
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

      id = R.id.confirm;
      SuperTextView confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.refresh;
      // Typed as plain View, so any view class is accepted under this ID.
      View refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // Requires the root passed to bind to be a LinearLayout, else ClassCastException.
      return new CaptchaBinding((LinearLayout) rootView, digit1, digit2, digit3, digit4, confirm, image, message, input, refresh);
    }
    // Reached only by a break; getResourceName turns id into package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
