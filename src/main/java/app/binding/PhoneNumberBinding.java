/*
 * Gives typed access to the phone_number layout, whose root is a RelativeLayout holding 21
 * required descendants, several of them SuperTextView, MyTextView and StateLayout instances.
 * inflate creates the layout detached, optionally adds it to a parent, and passes the root to
 * bind. bind resolves every id in the order the fields are declared and throws
 * NullPointerException with the resource name of the first one that cannot be found. Otherwise it
 * stores all of them in final fields through the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import tel.pingme.widget.StateLayout;

public final class PhoneNumberBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View verifyAppButton;

  @NonNull
  public final View copyButton;

  @NonNull
  public final TextView numberNameText;

  @NonNull
  public final View myselfTag;

  @NonNull
  public final View anonymousTag;

  @NonNull
  public final ImageView flagIcon;

  @NonNull
  public final View extraInfo;

  @NonNull
  public final SuperTextView numberText;

  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final TextView rentText;

  @NonNull
  public final TextView rentUnitText;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView selectedText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView appNameText;

  @NonNull
  public final MyTextView subscribeButton;

  @NonNull
  public final View itemLayout;

  @NonNull
  public final SuperTextView forwardLabel;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final StateLayout stateLayout;

  /**
   * Private and reached only from bind, so every field is non-null once an instance exists.
   */
  private PhoneNumberBinding(@NonNull RelativeLayout rootView, @NonNull View verifyAppButton, @NonNull View copyButton, @NonNull TextView numberNameText, @NonNull View myselfTag, @NonNull View anonymousTag, @NonNull ImageView flagIcon, @NonNull View extraInfo, @NonNull SuperTextView numberText, @NonNull SuperTextView actionButton, @NonNull TextView rentText, @NonNull TextView rentUnitText, @NonNull LinearLayout statusLayout, @NonNull TextView selectedText, @NonNull TextView hintText, @NonNull TextView noticeText, @NonNull TextView appNameText, @NonNull MyTextView subscribeButton, @NonNull View itemLayout, @NonNull SuperTextView forwardLabel, @NonNull ImageView checkIcon, @NonNull StateLayout stateLayout) {
    this.rootView = rootView;
    this.verifyAppButton = verifyAppButton;
    this.copyButton = copyButton;
    this.numberNameText = numberNameText;
    this.myselfTag = myselfTag;
    this.anonymousTag = anonymousTag;
    this.flagIcon = flagIcon;
    this.extraInfo = extraInfo;
    this.numberText = numberText;
    this.actionButton = actionButton;
    this.rentText = rentText;
    this.rentUnitText = rentUnitText;
    this.statusLayout = statusLayout;
    this.selectedText = selectedText;
    this.hintText = hintText;
    this.noticeText = noticeText;
    this.appNameText = appNameText;
    this.subscribeButton = subscribeButton;
    this.itemLayout = itemLayout;
    this.forwardLabel = forwardLabel;
    this.checkIcon = checkIcon;
    this.stateLayout = stateLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent-generated
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach false so the inflater returns this layout's root, not the
    // parent, which is what bind must receive. addView is then done by hand, which needs parent to
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every lookup one exit path: id is updated before each search, so
    // after a break it names the view that was missing. If verifyAppButton and copyButton are
    // found but numberNameText is not, the other 18 lookups are skipped and id is
    // R.id.numberNameText.
    missingId: {
      id = R.id.verifyAppButton;
      // Locals declared as View accept whatever class the layout uses under this id; only the null
      // check applies to them.
      View verifyAppButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyAppButton == null) {
        break missingId;
      }

      id = R.id.copyButton;
      View copyButton = ViewBindings.findChildViewById(rootView, id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.numberNameText;
      TextView numberNameText = ViewBindings.findChildViewById(rootView, id);
      if (numberNameText == null) {
        break missingId;
      }

      id = R.id.myselfTag;
      View myselfTag = ViewBindings.findChildViewById(rootView, id);
      if (myselfTag == null) {
        break missingId;
      }

      id = R.id.anonymousTag;
      View anonymousTag = ViewBindings.findChildViewById(rootView, id);
      if (anonymousTag == null) {
        break missingId;
      }

      id = R.id.flagIcon;
      ImageView flagIcon = ViewBindings.findChildViewById(rootView, id);
      if (flagIcon == null) {
        break missingId;
      }

      id = R.id.extraInfo;
      View extraInfo = ViewBindings.findChildViewById(rootView, id);
      if (extraInfo == null) {
        break missingId;
      }

      id = R.id.numberText;
      // For typed locals like this SuperTextView the generic result is cast on assignment, so a
      // view of another class under this id throws ClassCastException rather than taking the
      // missing-id path.
      SuperTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.actionButton;
      SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.rentText;
      TextView rentText = ViewBindings.findChildViewById(rootView, id);
      if (rentText == null) {
        break missingId;
      }

      id = R.id.rentUnitText;
      TextView rentUnitText = ViewBindings.findChildViewById(rootView, id);
      if (rentUnitText == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      LinearLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.selectedText;
      TextView selectedText = ViewBindings.findChildViewById(rootView, id);
      if (selectedText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.appNameText;
      TextView appNameText = ViewBindings.findChildViewById(rootView, id);
      if (appNameText == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      MyTextView subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.itemLayout;
      View itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.forwardLabel;
      SuperTextView forwardLabel = ViewBindings.findChildViewById(rootView, id);
      if (forwardLabel == null) {
        break missingId;
      }

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.stateLayout;
      StateLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
      if (stateLayout == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; casting the root to RelativeLayout throws
      // ClassCastException if the inflated or supplied root is of another type.
      return new PhoneNumberBinding((RelativeLayout) rootView, verifyAppButton, copyButton, numberNameText, myselfTag, anonymousTag, flagIcon, extraInfo, numberText, actionButton, rentText, rentUnitText, statusLayout, selectedText, hintText, noticeText, appNameText, subscribeButton, itemLayout, forwardLabel, checkIcon, stateLayout);
    }
    // getResourceName turns the stored integer id into a package:type/entry string, so in the
    // example above the message ends with id/numberNameText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
