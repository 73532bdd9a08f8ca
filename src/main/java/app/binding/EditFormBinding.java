/*
 * Wraps a tree inflated from R.layout.I with a LinearLayout root. It exposes thirteen children,
 * including two EditText fields, a list, several SuperTextView buttons and a nested
 * TitleBarBinding. The inflate overloads end in bind, which checks twelve ids in fixed order. Only
 * the last lookup feeds a nested bind, so every plain view has been found before
 * TitleBarBinding.bind runs. Any null lookup throws with that id's resource name.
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
import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MyTextView;


public final class EditFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView header;

  @NonNull
  public final View divider;

  /**
   * One of two EditText fields; this one comes from A1, and searchInput comes from Q8.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final TextView status;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final SuperTextView primaryButton;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final SuperTextView secondaryButton;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final SuperTextView actionButton;

  /**
   * Read from Q8, the same id LargeFormBinding reads as its input field.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * A nested binding built from the o9 view rather than the view itself.
   */
  @NonNull
  public final TitleBarBinding bar;

  private EditFormBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView header,
      @NonNull View divider, @NonNull EditText input, @NonNull TextView status,
      @NonNull LinearLayout panel, @NonNull SuperTextView primaryButton,
      @NonNull MyRecyclerView recyclerView, @NonNull SuperTextView secondaryButton,
      @NonNull MyTextView title, @NonNull SuperTextView actionButton,
      @NonNull EditText searchInput, @NonNull TitleBarBinding bar) {
    this.rootView = rootView;
    this.header = header;
    this.divider = divider;
    this.input = input;
    this.status = status;
    this.panel = panel;
    this.primaryButton = primaryButton;
    this.recyclerView = recyclerView;
    this.secondaryButton = secondaryButton;
    this.title = title;
    this.actionButton = actionButton;
    this.searchInput = searchInput;
    this.bar = bar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the conditional addView
    // below does the attaching.
    View root = inflater.inflate(R.layout.I, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.L0;
      SuperTextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.M0;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.A1;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.U1;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.Y2;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.Z2;
      SuperTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.X6;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.I7;
      SuperTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.K7;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.M8;
      SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.Q8;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.o9;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      // Runs last, after all eleven plain lookups passed; exceptions from TitleBarBinding.bind are
      // not caught here.
      TitleBarBinding binding_bar = TitleBarBinding.bind(bar);

      // The cast requires a LinearLayout root, and the SuperTextView arguments must stay in
      // constructor order because the compiler cannot tell them apart.
      return new EditFormBinding((LinearLayout) rootView, header, divider, input, status, panel,
          primaryButton, recyclerView, secondaryButton, title, actionButton, searchInput,
          binding_bar);
    }
    // If L0, M0 and A1 resolve but U1 does not, id is R.id.U1, the message names that resource,
    // and nothing after it is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
