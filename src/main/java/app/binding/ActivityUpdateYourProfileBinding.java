/*
 * Keeps typed references to the views of the activity_update_your_profile layout: seven EditText
 * inputs, TextViews, ImageViews, LinearLayouts, a ConfirmButton and a nested TitleBarBinding.
 * inflate creates the view tree and passes its root to bind, or a caller passes a root straight to
 * bind. bind looks up each required child by id in declaration order, stops at the first absent
 * one and throws with its resource name. Otherwise it returns an instance whose fields stay fixed
 * and all refer to views under getRoot().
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
import tel.pingme.R;
import tel.pingme.widget.ConfirmButton;

public final class ActivityUpdateYourProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the ConfirmButton widget class, so bind requires the view with this id to be one.
   */
  @NonNull
  public final ConfirmButton submitButton;

  /**
   * Plain View, like featureView, so any widget class with this id satisfies bind.
   */
  @NonNull
  public final View countryView;

  @NonNull
  public final View featureView;

  @NonNull
  public final LinearLayout caseOptionsLayout;

  /**
   * Filled from the view with id X1, not from an id named otherInput, so a missing view is
   * reported under X1.
   */
  @NonNull
  public final EditText otherInput;

  @NonNull
  public final EditText firstName;

  @NonNull
  public final EditText lastName;

  @NonNull
  public final EditText address;

  @NonNull
  public final EditText city;

  @NonNull
  public final EditText province;

  @NonNull
  public final EditText postalCode;

  @NonNull
  public final TextView featureText;

  @NonNull
  public final LinearLayout statusBanner;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Nested binding for the included title bar, created in bind from the child with id titleBar.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView countryName;

  @NonNull
  public final LinearLayout errorBanner;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView errorIcon;

  /**
   * Private, so an instance exists only when bind found every view. Parameters follow field order,
   * and the call in bind must pass them the same way.
   */
  private ActivityUpdateYourProfileBinding(@NonNull LinearLayout rootView, @NonNull ConfirmButton submitButton, @NonNull View countryView, @NonNull View featureView, @NonNull LinearLayout caseOptionsLayout, @NonNull EditText otherInput, @NonNull EditText firstName, @NonNull EditText lastName, @NonNull EditText address, @NonNull EditText city, @NonNull EditText province, @NonNull EditText postalCode, @NonNull TextView featureText, @NonNull LinearLayout statusBanner, @NonNull TextView statusText, @NonNull ImageView statusIcon, @NonNull TitleBarBinding titleBar, @NonNull TextView hint, @NonNull TextView subtitle, @NonNull TextView countryName, @NonNull LinearLayout errorBanner, @NonNull TextView errorText, @NonNull ImageView errorIcon) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.countryView = countryView;
    this.featureView = featureView;
    this.caseOptionsLayout = caseOptionsLayout;
    this.otherInput = otherInput;
    this.firstName = firstName;
    this.lastName = lastName;
    this.address = address;
    this.city = city;
    this.province = province;
    this.postalCode = postalCode;
    this.featureText = featureText;
    this.statusBanner = statusBanner;
    this.statusText = statusText;
    this.statusIcon = statusIcon;
    this.titleBar = titleBar;
    this.hint = hint;
    this.subtitle = subtitle;
    this.countryName = countryName;
    this.errorBanner = errorBanner;
    this.errorText = errorText;
    this.errorIcon = errorIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateYourProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes get no container LayoutParams at
    // this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateYourProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. If
    // attachToParent is true, parent must be non-null or addView below throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_update_your_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateYourProfileBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it holds the id of the absent view for
    // the message below.
    int id;
    // A null lookup breaks out here, skipping the constructor call. Lookups run top to bottom, so
    // with both firstName and city absent only firstName is reported.
    missingId: {
      id = R.id.submitButton;
      ConfirmButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.countryView;
      View countryView = ViewBindings.findChildViewById(rootView, id);
      if (countryView == null) {
        break missingId;
      }

      id = R.id.featureView;
      View featureView = ViewBindings.findChildViewById(rootView, id);
      if (featureView == null) {
        break missingId;
      }

      id = R.id.caseOptionsLayout;
      LinearLayout caseOptionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (caseOptionsLayout == null) {
        break missingId;
      }

      // Looks up id X1 and stores the result as otherInput; the lookup and error handling match
      // every other field.
      id = R.id.X1;
      EditText otherInput = ViewBindings.findChildViewById(rootView, id);
      if (otherInput == null) {
        break missingId;
      }

      id = R.id.firstName;
      EditText firstName = ViewBindings.findChildViewById(rootView, id);
      if (firstName == null) {
        break missingId;
      }

      id = R.id.lastName;
      EditText lastName = ViewBindings.findChildViewById(rootView, id);
      if (lastName == null) {
        break missingId;
      }

      id = R.id.address;
      EditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.city;
      EditText city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.province;
      EditText province = ViewBindings.findChildViewById(rootView, id);
      if (province == null) {
        break missingId;
      }

      id = R.id.postalCode;
      EditText postalCode = ViewBindings.findChildViewById(rootView, id);
      if (postalCode == null) {
        break missingId;
      }

      id = R.id.featureText;
      TextView featureText = ViewBindings.findChildViewById(rootView, id);
      if (featureText == null) {
        break missingId;
      }

      id = R.id.statusBanner;
      LinearLayout statusBanner = ViewBindings.findChildViewById(rootView, id);
      if (statusBanner == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.statusIcon;
      ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
      if (statusIcon == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Found as a plain View and wrapped right after by TitleBarBinding.bind, whose exceptions
      // end this method before hint is checked.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.countryName;
      TextView countryName = ViewBindings.findChildViewById(rootView, id);
      if (countryName == null) {
        break missingId;
      }

      id = R.id.errorBanner;
      LinearLayout errorBanner = ViewBindings.findChildViewById(rootView, id);
      if (errorBanner == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException if the layout root is another class,
      // even though all children were found.
      return new ActivityUpdateYourProfileBinding((LinearLayout) rootView, submitButton, countryView, featureView, caseOptionsLayout, otherInput, firstName, lastName, address, city, province, postalCode, featureText, statusBanner, statusText, statusIcon, binding_titleBar, hint, subtitle, countryName, errorBanner, errorText, errorIcon);
    }
    // getResourceName turns the kept id into a name such as <package>:id/errorIcon when errorIcon
    // is the first view missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so callers either get a complete binding or an exception
    // naming one id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
