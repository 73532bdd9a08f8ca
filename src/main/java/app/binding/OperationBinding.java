/*
 * Wraps a tree inflated from R.layout.J1 with a RelativeLayout root. It exposes text views, an
 * OperationHolder and two SuperTextView buttons. Both inflate overloads funnel into bind, which
 * looks up eight ids in a fixed order. bind returns an object only when every id resolves;
 * otherwise it throws for the first id that is absent. The root stays private behind getRoot().
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import tel.pingme.widget.OperationHolder;


public final class OperationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final TextView subtitle;

  /**
   * A custom OperationHolder view, held by reference like the other children; this class never
   * calls into it.
   */
  @NonNull
  public final OperationHolder operations;

  @NonNull
  public final TextView status;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final SuperTextView primaryButton;

  @NonNull
  public final TextView hint;

  @NonNull
  public final SuperTextView secondaryButton;

  @NonNull
  public final View addButton;

  private OperationBinding(@NonNull RelativeLayout rootView, @NonNull MyTextView title,
      @NonNull TextView subtitle, @NonNull OperationHolder operations, @NonNull TextView status,
      @NonNull AppCompatTextView label, @NonNull SuperTextView primaryButton,
      @NonNull TextView hint, @NonNull SuperTextView secondaryButton, @NonNull View addButton) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.operations = operations;
    this.status = status;
    this.label = label;
    this.primaryButton = primaryButton;
    this.hint = hint;
    this.secondaryButton = secondaryButton;
    this.addButton = addButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the root is not added twice; the optional addView below is the
    // only attach.
    View root = inflater.inflate(R.layout.J1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OperationBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.b;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.w1;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.e2;
      OperationHolder operations = ViewBindings.findChildViewById(rootView, id);
      if (operations == null) {
        break missingId;
      }

      // p5 holds a TextView here, while SuperTextPairBinding reads the same id as a SuperTextView;
      // each binding follows its own layout.
      id = R.id.p5;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.Z5;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.h7;
      SuperTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.V8;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.a9;
      SuperTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs last, so a wrongly typed root is reported only after all
      // eight children were found.
      id = R.id.add_button;
      View addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      return new OperationBinding((RelativeLayout) rootView, title, subtitle, operations, status,
          label, primaryButton, hint, secondaryButton, addButton);
    }
    // If b through Z5 resolve but h7 does not, id is R.id.h7, the message names it, and V8 and a9
    // are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
