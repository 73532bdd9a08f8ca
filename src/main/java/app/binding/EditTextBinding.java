/*
 * Binds a tree that the caller has already inflated; no inflate method is offered, so callers must
 * build a tree whose root is a LinearLayout. bind resolves six required children in order and
 * returns a populated object only if all of them exist. The root is then reachable only through
 * getRoot().
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MyTextView;


public final class EditTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final MyTextView subtitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final MyTextView action;

  @NonNull
  public final MyRecyclerView recyclerView;

  /**
   * The only editable field in this binding; the other five references are text views and a list.
   */
  @NonNull
  public final EditText input;

  private EditTextBinding(@NonNull LinearLayout rootView, @NonNull MyTextView title,
      @NonNull MyTextView subtitle, @NonNull TextView status, @NonNull MyTextView action,
      @NonNull MyRecyclerView recyclerView, @NonNull EditText input) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.status = status;
    this.action = action;
    this.recyclerView = recyclerView;
    this.input = input;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.T;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.L0;
      MyTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.X4;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.W5;
      MyTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.X6;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.w7;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The root is cast only after all six lookups succeed, so a root of another type fails with
      // ClassCastException rather than the missing-view error.
      return new EditTextBinding((LinearLayout) rootView, title, subtitle, status, action,
          recyclerView, input);
    }
    // If T, L0 and X4 resolve but W5 does not, id is R.id.W5 and the message names that resource;
    // the later ids X6 and w7 are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
