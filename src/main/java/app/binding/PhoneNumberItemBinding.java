/*
 * Gives typed access to the phone_number_item layout: a RelativeLayout root and 12 required
 * descendants. inflate creates the layout and calls bind, which checks each id in order. bind
 * either throws NullPointerException naming the first absent view or returns an instance whose
 * final fields reference all of them, so callers reuse the lookups instead of searching again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class PhoneNumberItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView secondaryTag;

  @NonNull
  public final TextView primaryTag;

  @NonNull
  public final View normalIcon;

  @NonNull
  public final View deleteIcon;

  @NonNull
  public final SuperTextView selectIcon;

  @NonNull
  public final TextView deleteNumberText;

  @NonNull
  public final TextView deleteRentText;

  @NonNull
  public final LinearLayout tagGroup;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final View myselfTag;

  @NonNull
  public final SuperTextView numberText;

  @NonNull
  public final TextView rentText;

  /**
   * Private so only bind creates instances, after every argument has passed its null check.
   */
  private PhoneNumberItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView secondaryTag, @NonNull TextView primaryTag, @NonNull View normalIcon, @NonNull View deleteIcon, @NonNull SuperTextView selectIcon, @NonNull TextView deleteNumberText, @NonNull TextView deleteRentText, @NonNull LinearLayout tagGroup, @NonNull TextView actionText, @NonNull View myselfTag, @NonNull SuperTextView numberText, @NonNull TextView rentText) {
    this.rootView = rootView;
    this.secondaryTag = secondaryTag;
    this.primaryTag = primaryTag;
    this.normalIcon = normalIcon;
    this.deleteIcon = deleteIcon;
    this.selectIcon = selectIcon;
    this.deleteNumberText = deleteNumberText;
    this.deleteRentText = deleteRentText;
    this.tagGroup = tagGroup;
    this.actionText = actionText;
    this.myselfTag = myselfTag;
    this.numberText = numberText;
    this.rentText = rentText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneNumberItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneNumberItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the returned view is this layout's root and the parent only
    // shapes its layout params. When attachToParent is true the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.phone_number_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneNumberItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break out of this block leaves it naming the first
    // missing view. For example, with secondaryTag and primaryTag found but normalIcon absent, the
    // nine later lookups are skipped and id is R.id.normalIcon.
    missingId: {
      id = R.id.secondaryTag;
      TextView secondaryTag = ViewBindings.findChildViewById(rootView, id);
      if (secondaryTag == null) {
        break missingId;
      }

      id = R.id.primaryTag;
      TextView primaryTag = ViewBindings.findChildViewById(rootView, id);
      if (primaryTag == null) {
        break missingId;
      }

      id = R.id.normalIcon;
      View normalIcon = ViewBindings.findChildViewById(rootView, id);
      if (normalIcon == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      View deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.selectIcon;
      SuperTextView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.deleteNumberText;
      TextView deleteNumberText = ViewBindings.findChildViewById(rootView, id);
      if (deleteNumberText == null) {
        break missingId;
      }

      id = R.id.deleteRentText;
      TextView deleteRentText = ViewBindings.findChildViewById(rootView, id);
      if (deleteRentText == null) {
        break missingId;
      }

      id = R.id.tagGroup;
      LinearLayout tagGroup = ViewBindings.findChildViewById(rootView, id);
      if (tagGroup == null) {
        break missingId;
      }

      id = R.id.actionText;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.myselfTag;
      View myselfTag = ViewBindings.findChildViewById(rootView, id);
      if (myselfTag == null) {
        break missingId;
      }

      id = R.id.numberText;
      SuperTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.rentText;
      TextView rentText = ViewBindings.findChildViewById(rootView, id);
      if (rentText == null) {
        break missingId;
      }

      // Reached only when all lookups succeed; a root that is not a RelativeLayout throws
      // ClassCastException at this cast.
      return new PhoneNumberItemBinding((RelativeLayout) rootView, secondaryTag, primaryTag, normalIcon, deleteIcon, selectIcon, deleteNumberText, deleteRentText, tagGroup, actionText, myselfTag, numberText, rentText);
    }
    // The message uses the id's package:type/entry resource name, ending in id/normalIcon in the
    // example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
