/*
 * Binds the keypad screen: bind looks up nine required descendants in order, including a
 * PhoneEditText for the number and two RecyclerViews, and builds the binding around the
 * RelativeLayout root only when all of them resolve. Three controls are bound as plain View, so
 * any widget type with those ids is accepted.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;
import tel.pingme.widget.PhoneEditText;

public final class ActivityKeypadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView countryCode;

  /**
   * phoneInput is typed as PhoneEditText, so the view with this id must be that class or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final PhoneEditText phoneInput;

  /**
   * Bound as View, so the layout can use any widget type for this id.
   */
  @NonNull
  public final View hideKeypadButton;

  @NonNull
  public final View chooseLineButton;

  @NonNull
  public final SuperTextView callButton;

  @NonNull
  public final View contactButton;

  @NonNull
  public final RecyclerView recentList;

  @NonNull
  public final RecyclerView keypadGrid;

  @NonNull
  public final LinearLayout keypadPanel;

  /**
   * Only bind calls this, after each view has passed the null check.
   */
  private ActivityKeypadBinding(@NonNull RelativeLayout rootView, @NonNull TextView countryCode, @NonNull PhoneEditText phoneInput, @NonNull View hideKeypadButton, @NonNull View chooseLineButton, @NonNull SuperTextView callButton, @NonNull View contactButton, @NonNull RecyclerView recentList, @NonNull RecyclerView keypadGrid, @NonNull LinearLayout keypadPanel) {
    this.rootView = rootView;
    this.countryCode = countryCode;
    this.phoneInput = phoneInput;
    this.hideKeypadButton = hideKeypadButton;
    this.chooseLineButton = chooseLineButton;
    this.callButton = callButton;
    this.contactButton = contactButton;
    this.recentList = recentList;
    this.keypadGrid = keypadGrid;
    this.keypadPanel = keypadPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the returned root is free to be added
    // anywhere later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always false here; attachment is decided by the check below.
    View root = inflater.inflate(R.layout.activity_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityKeypadBinding bind(@NonNull View rootView) {
    int id;
    // On the first null lookup, control leaves this block with id naming the view that failed.
    missingId: {
      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      // The variable's type sets the cast applied to findChildViewById's generic return, so a
      // mismatch surfaces here as ClassCastException.
      PhoneEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.hideKeypadButton;
      View hideKeypadButton = ViewBindings.findChildViewById(rootView, id);
      if (hideKeypadButton == null) {
        break missingId;
      }

      id = R.id.chooseLineButton;
      View chooseLineButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseLineButton == null) {
        break missingId;
      }

      id = R.id.callButton;
      SuperTextView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.contactButton;
      View contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.recentList;
      // recentList and keypadGrid are separate RecyclerViews with distinct ids, and both must be
      // present.
      RecyclerView recentList = ViewBindings.findChildViewById(rootView, id);
      if (recentList == null) {
        break missingId;
      }

      id = R.id.keypadGrid;
      RecyclerView keypadGrid = ViewBindings.findChildViewById(rootView, id);
      if (keypadGrid == null) {
        break missingId;
      }

      id = R.id.keypadPanel;
      LinearLayout keypadPanel = ViewBindings.findChildViewById(rootView, id);
      if (keypadPanel == null) {
        break missingId;
      }

      // Requires the inflated root to be a RelativeLayout for this cast to succeed.
      return new ActivityKeypadBinding((RelativeLayout) rootView, countryCode, phoneInput, hideKeypadButton, chooseLineButton, callButton, contactButton, recentList, keypadGrid, keypadPanel);
    }
    // For a layout lacking keypadPanel, all eight earlier checks pass and id ends as
    // R.id.keypadPanel, which getResourceName turns into its package:id/keypadPanel name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
