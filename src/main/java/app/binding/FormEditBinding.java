/*
 * Holds direct references to the views of the R.layout.d form so callers reach them without
 * repeated lookups. Both inflate overloads inflate that layout and pass its root to bind. bind
 * resolves the seven children in a fixed order and either builds the instance through the private
 * constructor or throws. One child is an included title bar, wrapped as a nested TitleBarBinding,
 * and getRoot() returns the LinearLayout root.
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
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class FormEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final EditText valueInput;

  @NonNull
  public final MyTextView summaryView;

  @NonNull
  public final TitleBarBinding includedBinding;

  @NonNull
  public final EditText noteInput;

  private FormEditBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull EditText nameInput, @NonNull TextView labelView, @NonNull EditText valueInput,
      @NonNull MyTextView summaryView, @NonNull TitleBarBinding includedBinding,
      @NonNull EditText noteInput) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.nameInput = nameInput;
    this.labelView = labelView;
    this.valueInput = valueInput;
    this.summaryView = summaryView;
    this.includedBinding = includedBinding;
    this.noteInput = noteInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, and attaching is done by addView below. That
    // way bind always gets the layout's own root. Passing true for attachToParent therefore needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // Lookups run in a fixed order, so when several children are absent the error names the first
    // one, R.id.q ahead of R.id.u. A view that is found but has another type fails its cast with
    // ClassCastException instead.
    missingId: {
      id = R.id.q;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.u;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.c1;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.R4;
      EditText valueInput = ViewBindings.findChildViewById(rootView, id);
      if (valueInput == null) {
        break missingId;
      }

      id = R.id.v8;
      MyTextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.o9;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      TitleBarBinding binding_includedBinding = TitleBarBinding.bind(includedBinding);

      id = R.id.da;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      return new FormEditBinding((LinearLayout) rootView, titleView, nameInput, labelView,
          valueInput, summaryView, binding_includedBinding, noteInput);
    }
    // Reached only through a break, with id still holding the missing child's id; its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
