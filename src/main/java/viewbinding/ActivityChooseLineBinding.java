/*
 * Binds the activity_choose_line layout to typed fields. inflate creates the view tree, and bind
 * looks up each required child by id in a fixed order and hands them all to a private constructor,
 * or throws naming the first id it could not find. Instances are immutable holders, and the root
 * must be a LinearLayout. Callers either inflate fresh views or bind a root that is already
 * inflated.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

/**
 * Holds one reference per looked-up child; every field is final and set only through bind.
 */
public final class ActivityChooseLineBinding implements ViewBinding {
  /**
   * Returned by getRoot; kept private so the root is read only through the ViewBinding method.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView standardLine;

  @NonNull
  public final SuperTextView economicLine;

  @NonNull
  public final SuperTextView freeLine;

  @NonNull
  public final SuperTextView callbackLine;

  /**
   * closeButton and spacer are typed as plain View, so any widget class under those ids satisfies
   * the lookup.
   */
  @NonNull
  public final View closeButton;

  @NonNull
  public final SuperTextView callButton;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final SuperTextView callId;

  @NonNull
  public final TextView callerName;

  @NonNull
  public final LinearLayout standardLayout;

  @NonNull
  public final LinearLayout economicLayout;

  @NonNull
  public final LinearLayout freeLayout;

  @NonNull
  public final LinearLayout callbackLayout;

  @NonNull
  public final View spacer;

  @NonNull
  public final LinearLayout lineContainer;

  /**
   * Private: the only path to an instance is bind, which has already checked every argument for
   * null.
   */
  private ActivityChooseLineBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView standardLine, @NonNull SuperTextView economicLine, @NonNull SuperTextView freeLine, @NonNull SuperTextView callbackLine, @NonNull View closeButton, @NonNull SuperTextView callButton, @NonNull TextView numberText, @NonNull LinearLayout adContainer, @NonNull SuperTextView callId, @NonNull TextView callerName, @NonNull LinearLayout standardLayout, @NonNull LinearLayout economicLayout, @NonNull LinearLayout freeLayout, @NonNull LinearLayout callbackLayout, @NonNull View spacer, @NonNull LinearLayout lineContainer) {
    this.rootView = rootView;
    this.standardLine = standardLine;
    this.economicLine = economicLine;
    this.freeLine = freeLine;
    this.callbackLine = callbackLine;
    this.closeButton = closeButton;
    this.callButton = callButton;
    this.numberText = numberText;
    this.adContainer = adContainer;
    this.callId = callId;
    this.callerName = callerName;
    this.standardLayout = standardLayout;
    this.economicLayout = economicLayout;
    this.freeLayout = freeLayout;
    this.callbackLayout = callbackLayout;
    this.spacer = spacer;
    this.lineContainer = lineContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for no parent and no attaching; with a null parent the inflater has nothing to build
   * the root's layout params from.
   */
  @NonNull
  public static ActivityChooseLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the returned view is the layout root itself,
    // and then adds it by hand; this way bind works on the layout root and not on the parent.
    View root = inflater.inflate(R.layout.activity_choose_line, parent, false);
    // When attachToParent is true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseLineBinding bind(@NonNull View rootView) {
    // Tracks the id currently being looked up so the failure path can name it.
    int id;
    // Any break leaves this block with id still set to the missing view; control cannot fall
    // through, because the block ends in a return.
    missingId: {
      id = R.id.standardLine;
      // Lookups run in field order; for example, if freeLine is absent, id is R.id.freeLine when
      // the break fires, and later ids are never checked.
      SuperTextView standardLine = ViewBindings.findChildViewById(rootView, id);
      if (standardLine == null) {
        break missingId;
      }

      id = R.id.economicLine;
      SuperTextView economicLine = ViewBindings.findChildViewById(rootView, id);
      if (economicLine == null) {
        break missingId;
      }

      id = R.id.freeLine;
      SuperTextView freeLine = ViewBindings.findChildViewById(rootView, id);
      if (freeLine == null) {
        break missingId;
      }

      id = R.id.callbackLine;
      SuperTextView callbackLine = ViewBindings.findChildViewById(rootView, id);
      if (callbackLine == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.callButton;
      SuperTextView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.adContainer;
      LinearLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.callId;
      SuperTextView callId = ViewBindings.findChildViewById(rootView, id);
      if (callId == null) {
        break missingId;
      }

      id = R.id.callerName;
      TextView callerName = ViewBindings.findChildViewById(rootView, id);
      if (callerName == null) {
        break missingId;
      }

      id = R.id.standardLayout;
      LinearLayout standardLayout = ViewBindings.findChildViewById(rootView, id);
      if (standardLayout == null) {
        break missingId;
      }

      id = R.id.economicLayout;
      LinearLayout economicLayout = ViewBindings.findChildViewById(rootView, id);
      if (economicLayout == null) {
        break missingId;
      }

      id = R.id.freeLayout;
      LinearLayout freeLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeLayout == null) {
        break missingId;
      }

      id = R.id.callbackLayout;
      LinearLayout callbackLayout = ViewBindings.findChildViewById(rootView, id);
      if (callbackLayout == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.lineContainer;
      LinearLayout lineContainer = ViewBindings.findChildViewById(rootView, id);
      if (lineContainer == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; anything else throws
      // ClassCastException here.
      return new ActivityChooseLineBinding((LinearLayout) rootView, standardLine, economicLine, freeLine, callbackLine, closeButton, callButton, numberText, adContainer, callId, callerName, standardLayout, economicLayout, freeLayout, callbackLayout, spacer, lineContainer);
    }
    // getResourceName returns the full package:type/entry name, so the message ends with the
    // package, then :id/ and the entry name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
