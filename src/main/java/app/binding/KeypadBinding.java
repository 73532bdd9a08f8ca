/*
 * Binds the keypad layout and exposes twelve of its views under a LinearLayout root. These are
 * three RecyclerViews, four SuperTextViews, a PhoneEditText, two LinearLayout containers, a
 * TextView and a plain close View. inflate builds the tree and passes it to bind. bind searches
 * the ids one after another in constructor-parameter order and throws at the first absence, so a
 * binding exists only when all twelve are found. The fields are public and final, so callers use
 * the same view objects that live in the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;
import tel.pingme.widget.PhoneEditText;

public final class KeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView keypadGrid;

  @NonNull
  public final RecyclerView keypadList;

  @NonNull
  public final TextView countryCode;

  @NonNull
  public final SuperTextView countryCodeView;

  @NonNull
  public final SuperTextView callButton;

  @NonNull
  public final PhoneEditText phoneInput;

  /**
   * Plain View type, so any widget with this id passes the lookup, and only View methods are
   * reachable through it.
   */
  @NonNull
  public final View dialerCloseButton;

  @NonNull
  public final LinearLayout keypadLayout;

  @NonNull
  public final RecyclerView contactList;

  @NonNull
  public final SuperTextView hideDialerButton;

  @NonNull
  public final LinearLayout dialerContainer;

  @NonNull
  public final SuperTextView keyView;

  /**
   * The constructor is private, so instances come only from bind, which passes the found views in
   * this exact order. Reordering the parameters needs the same change in the call at the end of
   * bind.
   */
  private KeypadBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView keypadGrid, @NonNull RecyclerView keypadList, @NonNull TextView countryCode, @NonNull SuperTextView countryCodeView, @NonNull SuperTextView callButton, @NonNull PhoneEditText phoneInput, @NonNull View dialerCloseButton, @NonNull LinearLayout keypadLayout, @NonNull RecyclerView contactList, @NonNull SuperTextView hideDialerButton, @NonNull LinearLayout dialerContainer, @NonNull SuperTextView keyView) {
    this.rootView = rootView;
    this.keypadGrid = keypadGrid;
    this.keypadList = keypadList;
    this.countryCode = countryCode;
    this.countryCodeView = countryCodeView;
    this.callButton = callButton;
    this.phoneInput = phoneInput;
    this.dialerCloseButton = dialerCloseButton;
    this.keypadLayout = keypadLayout;
    this.contactList = contactList;
    this.hideDialerButton = hideDialerButton;
    this.dialerContainer = dialerContainer;
    this.keyView = keyView;
  }

  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received and cast.
    return rootView;
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params during inflation. Attaching is a separate addView for a
    // true flag and needs a non-null parent.
    View root = inflater.inflate(R.layout.keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KeypadBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is fixed, from keypadGrid first to keyView last. If the first ten are found and
    // dialerContainer is not, id holds R.id.dialerContainer at the break. keyView is then never
    // searched, and the message names dialerContainer.
    missingId: {
      id = R.id.keypadGrid;
      RecyclerView keypadGrid = ViewBindings.findChildViewById(rootView, id);
      if (keypadGrid == null) {
        break missingId;
      }

      id = R.id.keypadList;
      RecyclerView keypadList = ViewBindings.findChildViewById(rootView, id);
      if (keypadList == null) {
        break missingId;
      }

      id = R.id.countryCode;
      TextView countryCode = ViewBindings.findChildViewById(rootView, id);
      if (countryCode == null) {
        break missingId;
      }

      id = R.id.countryCodeView;
      SuperTextView countryCodeView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeView == null) {
        break missingId;
      }

      id = R.id.callButton;
      SuperTextView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      // The generic lookup result is cast to PhoneEditText at this assignment. A different widget
      // type under this id fails with ClassCastException here rather than yielding null.
      PhoneEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.dialerCloseButton;
      View dialerCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (dialerCloseButton == null) {
        break missingId;
      }

      id = R.id.keypadLayout;
      LinearLayout keypadLayout = ViewBindings.findChildViewById(rootView, id);
      if (keypadLayout == null) {
        break missingId;
      }

      id = R.id.contactList;
      RecyclerView contactList = ViewBindings.findChildViewById(rootView, id);
      if (contactList == null) {
        break missingId;
      }

      id = R.id.hideDialerButton;
      SuperTextView hideDialerButton = ViewBindings.findChildViewById(rootView, id);
      if (hideDialerButton == null) {
        break missingId;
      }

      id = R.id.dialerContainer;
      LinearLayout dialerContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialerContainer == null) {
        break missingId;
      }

      id = R.id.keyView;
      SuperTextView keyView = ViewBindings.findChildViewById(rootView, id);
      if (keyView == null) {
        break missingId;
      }

      return new KeypadBinding((LinearLayout) rootView, keypadGrid, keypadList, countryCode, countryCodeView, callButton, phoneInput, dialerCloseButton, keypadLayout, contactList, hideDialerButton, dialerContainer, keyView);
    }
    // This is the shared exit for all twelve failed lookups. The id left from the last assignment
    // decides the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
