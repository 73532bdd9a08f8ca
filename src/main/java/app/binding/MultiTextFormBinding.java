/*
 * Binds the R.layout.U0 form: a LinearLayout root with two text inputs, a further LinearLayout and
 * four MyTextView labels, all exposed as final fields. inflate passes the new root to bind, which
 * checks the seven ids one after another. It either returns a complete binding or throws naming
 * the first id it could not find. getRoot() returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class MultiTextFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView titleView;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  /**
   * The LinearLayout found at R.id.L2, typed so callers can change its layout or children without
   * a cast.
   */
  @NonNull
  public final LinearLayout rowLayout;

  @NonNull
  public final MyTextView valueView;

  @NonNull
  public final MyTextView unitView;

  @NonNull
  public final MyTextView hintView;

  private MultiTextFormBinding(@NonNull LinearLayout rootView, @NonNull MyTextView titleView,
      @NonNull EditText firstInput, @NonNull EditText secondInput,
      @NonNull LinearLayout rowLayout, @NonNull MyTextView valueView, @NonNull MyTextView unitView,
      @NonNull MyTextView hintView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.rowLayout = rowLayout;
    this.valueView = valueView;
    this.unitView = unitView;
    this.hintView = hintView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultiTextFormBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets default layout params and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultiTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind gets the layout root. With a true flag the root is
    // then added to the parent, which must be non-null.
    View root = inflater.inflate(R.layout.U0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultiTextFormBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // Each step sets id before its lookup, so a break leaves exactly the failing id behind. If
    // R.id.Q1 is missing, the later ids are never checked.
    missingId: {
      id = R.id.b;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.Q1;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.W1;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.L2;
      LinearLayout rowLayout = ViewBindings.findChildViewById(rootView, id);
      if (rowLayout == null) {
        break missingId;
      }

      id = R.id.a4;
      MyTextView valueView = ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.W4;
      MyTextView unitView = ViewBindings.findChildViewById(rootView, id);
      if (unitView == null) {
        break missingId;
      }

      id = R.id.w9;
      MyTextView hintView = ViewBindings.findChildViewById(rootView, id);
      if (hintView == null) {
        break missingId;
      }

      // Every field is set from a non-null lookup, which is what the @NonNull annotations rely on.
      return new MultiTextFormBinding((LinearLayout) rootView, titleView, firstInput, secondInput,
          rowLayout, valueView, unitView, hintView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
