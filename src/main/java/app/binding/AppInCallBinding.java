/*
 * Binds the app_in_call layout, whose root is a RelativeLayout rather than a LinearLayout, to
 * eighteen required child views. Seven of them are typed as the library's SuperTextView, so each
 * view with one of those IDs must be an instance of it. inflate creates the tree and delegates to
 * bind, which resolves the IDs in a fixed order and either builds the binding through the private
 * constructor or throws a NullPointerException naming the first ID it could not find. Every field
 * of a constructed instance is therefore non-null.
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

public final class AppInCallBinding implements ViewBinding {
  /**
   * Private and typed as RelativeLayout; getRoot returns it with that type, so callers get
   * RelativeLayout methods without a cast.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView infoSubText;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final SuperTextView recordButton;

  @NonNull
  public final LinearLayout recordLayout;

  @NonNull
  public final SuperTextView speakerButton;

  @NonNull
  public final SuperTextView muteButton;

  @NonNull
  public final SuperTextView answerButton;

  @NonNull
  public final SuperTextView hangUpButton;

  @NonNull
  public final SuperTextView keypadButton;

  @NonNull
  public final SuperTextView hideKeypadButton;

  @NonNull
  public final TextView recordText;

  @NonNull
  public final TextView callerText;

  @NonNull
  public final TextView lineText;

  @NonNull
  public final RecyclerView keypadList;

  @NonNull
  public final TextView answerHint;

  @NonNull
  public final LinearLayout controlsLayout;

  @NonNull
  public final ImageView backgroundImage;

  /**
   * Fields are filled purely by argument position; the six SuperTextView parameters from
   * speakerButton to hideKeypadButton sit next to each other, so a reordering at the call site
   * would compile and silently bind the wrong buttons.
   */
  private AppInCallBinding(@NonNull RelativeLayout rootView, @NonNull TextView infoText, @NonNull TextView infoSubText, @NonNull TextView statusText, @NonNull SuperTextView recordButton, @NonNull LinearLayout recordLayout, @NonNull SuperTextView speakerButton, @NonNull SuperTextView muteButton, @NonNull SuperTextView answerButton, @NonNull SuperTextView hangUpButton, @NonNull SuperTextView keypadButton, @NonNull SuperTextView hideKeypadButton, @NonNull TextView recordText, @NonNull TextView callerText, @NonNull TextView lineText, @NonNull RecyclerView keypadList, @NonNull TextView answerHint, @NonNull LinearLayout controlsLayout, @NonNull ImageView backgroundImage) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.infoSubText = infoSubText;
    this.statusText = statusText;
    this.recordButton = recordButton;
    this.recordLayout = recordLayout;
    this.speakerButton = speakerButton;
    this.muteButton = muteButton;
    this.answerButton = answerButton;
    this.hangUpButton = hangUpButton;
    this.keypadButton = keypadButton;
    this.hideKeypadButton = hideKeypadButton;
    this.recordText = recordText;
    this.callerText = callerText;
    this.lineText = lineText;
    this.keypadList = keypadList;
    this.answerHint = answerHint;
    this.controlsLayout = controlsLayout;
    this.backgroundImage = backgroundImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppInCallBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent here means the inflater ignores layout_ attributes on the layout's root
    // element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppInCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent provide layout params while the addView
    // below attaches; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.app_in_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppInCallBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still set to the failing ID, which
    // the code after the block reports. With both statusText and backgroundImage absent only
    // statusText is named, since lookups stop at the first miss.
    missingId: {
      id = R.id.infoText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.infoSubText;
      TextView infoSubText = ViewBindings.findChildViewById(rootView, id);
      if (infoSubText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.recordButton;
      // The variable's type decides the inferred result type, so a view with this ID that is not a
      // SuperTextView throws ClassCastException here.
      SuperTextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordLayout;
      LinearLayout recordLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordLayout == null) {
        break missingId;
      }

      id = R.id.speakerButton;
      SuperTextView speakerButton = ViewBindings.findChildViewById(rootView, id);
      if (speakerButton == null) {
        break missingId;
      }

      id = R.id.muteButton;
      SuperTextView muteButton = ViewBindings.findChildViewById(rootView, id);
      if (muteButton == null) {
        break missingId;
      }

      id = R.id.answerButton;
      SuperTextView answerButton = ViewBindings.findChildViewById(rootView, id);
      if (answerButton == null) {
        break missingId;
      }

      id = R.id.hangUpButton;
      SuperTextView hangUpButton = ViewBindings.findChildViewById(rootView, id);
      if (hangUpButton == null) {
        break missingId;
      }

      id = R.id.keypadButton;
      SuperTextView keypadButton = ViewBindings.findChildViewById(rootView, id);
      if (keypadButton == null) {
        break missingId;
      }

      id = R.id.hideKeypadButton;
      SuperTextView hideKeypadButton = ViewBindings.findChildViewById(rootView, id);
      if (hideKeypadButton == null) {
        break missingId;
      }

      id = R.id.recordText;
      TextView recordText = ViewBindings.findChildViewById(rootView, id);
      if (recordText == null) {
        break missingId;
      }

      id = R.id.callerText;
      TextView callerText = ViewBindings.findChildViewById(rootView, id);
      if (callerText == null) {
        break missingId;
      }

      id = R.id.lineText;
      TextView lineText = ViewBindings.findChildViewById(rootView, id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.keypadList;
      RecyclerView keypadList = ViewBindings.findChildViewById(rootView, id);
      if (keypadList == null) {
        break missingId;
      }

      id = R.id.answerHint;
      TextView answerHint = ViewBindings.findChildViewById(rootView, id);
      if (answerHint == null) {
        break missingId;
      }

      id = R.id.controlsLayout;
      LinearLayout controlsLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      id = R.id.backgroundImage;
      // The last of eighteen lookups; getting past this check means every ID resolved and the
      // constructor call below runs.
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      // The root handed to bind must be a RelativeLayout; a root of any other type throws
      // ClassCastException at this cast.
      return new AppInCallBinding((RelativeLayout) rootView, infoText, infoSubText, statusText, recordButton, recordLayout, speakerButton, muteButton, answerButton, hangUpButton, keypadButton, hideKeypadButton, recordText, callerText, lineText, keypadList, answerHint, controlsLayout, backgroundImage);
    }
    // Only a break reaches here; getResourceName supplies the package:type/name text of the
    // failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
