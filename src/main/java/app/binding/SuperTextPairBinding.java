/*
 * Wraps a tree inflated from R.layout.X0 whose root is a RelativeLayout, unlike the LinearLayout
 * roots elsewhere in this package. It exposes two LinearLayout containers and two SuperTextView
 * buttons. The inflate overloads delegate to bind, which requires all four ids and builds the
 * object only when each one resolves. The references are final and are set once, in the private
 * constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;


public final class SuperTextPairBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so getRoot() returns that exact type to callers.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final SuperTextView primaryButton;

  @NonNull
  public final SuperTextView secondaryButton;

  private SuperTextPairBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout header,
      @NonNull LinearLayout footer, @NonNull SuperTextView primaryButton,
      @NonNull SuperTextView secondaryButton) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperTextPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuperTextPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes the root's layout params without attaching it; attaching happens only
    // below, and only when asked.
    View root = inflater.inflate(R.layout.X0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperTextPairBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.L0;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.d4;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.p5;
      SuperTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.A7;
      SuperTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; any other root type throws ClassCastException once the
      // lookups have passed.
      return new SuperTextPairBinding((RelativeLayout) rootView, header, footer, primaryButton,
          secondaryButton);
    }
    // Only a break reaches this line; id names the first failed lookup. For example, if L0
    // resolves and d4 does not, the message names R.id.d4 and p5 and A7 are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
