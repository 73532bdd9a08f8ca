/*
 * Binds the in-call screen: inflate builds the layout, and bind resolves eighteen required
 * descendants in a fixed order and then wraps them with the RelativeLayout root. No included
 * layouts appear here, so every field is a direct widget reference. A missing id ends binding with
 * a NullPointerException that names it, while a present id on a widget of another type fails with
 * ClassCastException at its assignment.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ActivityInCallBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot, typed as RelativeLayout to match the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView callStatus;

  /**
   * record is bound as a SuperTextView; the view with this id has to be that class or a subclass
   * for the assignment cast to pass.
   */
  @NonNull
  public final SuperTextView record;

  @NonNull
  public final TextView callerId;

  @NonNull
  public final TextView recordLabel;

  @NonNull
  public final TextView rateInfo;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final SuperTextView speaker;

  @NonNull
  public final SuperTextView showKeypad;

  @NonNull
  public final SuperTextView mute;

  @NonNull
  public final SuperTextView bluetooth;

  @NonNull
  public final SuperTextView hangUp;

  @NonNull
  public final SuperTextView hideKeypad;

  @NonNull
  public final RecyclerView keypad;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final LinearLayout controlPanel;

  /**
   * Private; bind is the sole caller and passes only views it has null-checked.
   */
  private ActivityInCallBinding(@NonNull RelativeLayout rootView, @NonNull TextView title, @NonNull TextView subtitle, @NonNull TextView callStatus, @NonNull SuperTextView record, @NonNull TextView callerId, @NonNull TextView recordLabel, @NonNull TextView rateInfo, @NonNull ImageView avatar, @NonNull SuperTextView speaker, @NonNull SuperTextView showKeypad, @NonNull SuperTextView mute, @NonNull SuperTextView bluetooth, @NonNull SuperTextView hangUp, @NonNull SuperTextView hideKeypad, @NonNull RecyclerView keypad, @NonNull LinearLayout container, @NonNull LinearLayout recordLayout, @NonNull LinearLayout controlPanel) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.callStatus = callStatus;
    this.record = record;
    this.callerId = callerId;
    this.recordLabel = recordLabel;
    this.rateInfo = rateInfo;
    this.avatar = avatar;
    this.speaker = speaker;
    this.showKeypad = showKeypad;
    this.mute = mute;
    this.bluetooth = bluetooth;
    this.hangUp = hangUp;
    this.hideKeypad = hideKeypad;
    this.keypad = keypad;
    this.container = container;
    this.recordLayout = recordLayout;
    this.controlPanel = controlPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same root instance on every call.
    return rootView;
  }

  @NonNull
  public static ActivityInCallBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root keeps no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the optional addView below is the only attachment step.
    View root = inflater.inflate(R.layout.activity_in_call, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent, because this line dereferences it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInCallBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks to the code after this block, skipping the constructor entirely.
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being sought, which is the
      // value reported if the lookup fails.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.callStatus;
      TextView callStatus = ViewBindings.findChildViewById(rootView, id);
      if (callStatus == null) {
        break missingId;
      }

      id = R.id.record;
      SuperTextView record = ViewBindings.findChildViewById(rootView, id);
      if (record == null) {
        break missingId;
      }

      id = R.id.callerId;
      TextView callerId = ViewBindings.findChildViewById(rootView, id);
      if (callerId == null) {
        break missingId;
      }

      id = R.id.recordLabel;
      TextView recordLabel = ViewBindings.findChildViewById(rootView, id);
      if (recordLabel == null) {
        break missingId;
      }

      id = R.id.rateInfo;
      TextView rateInfo = ViewBindings.findChildViewById(rootView, id);
      if (rateInfo == null) {
        break missingId;
      }

      id = R.id.avatar;
      // ImageView lookups work like the text ones: the generic return type is inferred from the
      // variable.
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.speaker;
      SuperTextView speaker = ViewBindings.findChildViewById(rootView, id);
      if (speaker == null) {
        break missingId;
      }

      id = R.id.showKeypad;
      SuperTextView showKeypad = ViewBindings.findChildViewById(rootView, id);
      if (showKeypad == null) {
        break missingId;
      }

      id = R.id.mute;
      SuperTextView mute = ViewBindings.findChildViewById(rootView, id);
      if (mute == null) {
        break missingId;
      }

      id = R.id.bluetooth;
      SuperTextView bluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bluetooth == null) {
        break missingId;
      }

      id = R.id.hangUp;
      SuperTextView hangUp = ViewBindings.findChildViewById(rootView, id);
      if (hangUp == null) {
        break missingId;
      }

      id = R.id.hideKeypad;
      SuperTextView hideKeypad = ViewBindings.findChildViewById(rootView, id);
      if (hideKeypad == null) {
        break missingId;
      }

      id = R.id.keypad;
      // The RecyclerView is matched by id like the others; this binding attaches no adapter or
      // layout manager to it.
      RecyclerView keypad = ViewBindings.findChildViewById(rootView, id);
      if (keypad == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.controlPanel;
      LinearLayout controlPanel = ViewBindings.findChildViewById(rootView, id);
      if (controlPanel == null) {
        // controlPanel is the last of the eighteen lookups; once it passes, construction will
        // succeed.
        break missingId;
      }

      // The root cast expects a RelativeLayout; a layout with another root type throws
      // ClassCastException here after all children were found.
      return new ActivityInCallBinding((RelativeLayout) rootView, title, subtitle, callStatus, record, callerId, recordLabel, rateInfo, avatar, speaker, showKeypad, mute, bluetooth, hangUp, hideKeypad, keypad, container, recordLayout, controlPanel);
    }
    // Converts the numeric id to its package:id/name string; if hangUp were missing after the
    // twelve checks before it passed, the message would end in id/hangUp.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
