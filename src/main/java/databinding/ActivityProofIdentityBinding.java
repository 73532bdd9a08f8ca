/*
 * Holds typed references to an identity-proof screen rooted in a LinearLayout: two groups of two
 * frame, image and close-view triples, an add control after each group, a submit control and a
 * status tip. The inflate methods inflate the layout and pass its root to bind. bind looks up all
 * sixteen children in a fixed order and builds the binding only when every one of them is found,
 * so a returned instance never holds a null view. Otherwise it throws, naming the first ID it
 * could not find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;
import tel.pingme.widget.MyTextView;

public final class ActivityProofIdentityBinding implements ViewBinding {
  /**
   * Stored as the LinearLayout that bind casts the root to, so getRoot returns that type without a
   * cast at call sites.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layout11;

  @NonNull
  public final ImageView image11;

  @NonNull
  public final MyTextView close11;

  @NonNull
  public final FrameLayout layout12;

  @NonNull
  public final ImageView image12;

  @NonNull
  public final MyTextView close12;

  @NonNull
  public final SuperTextView addIdCard;

  @NonNull
  public final FrameLayout layout21;

  @NonNull
  public final ImageView image21;

  @NonNull
  public final MyTextView close21;

  @NonNull
  public final FrameLayout layout22;

  @NonNull
  public final ImageView image22;

  @NonNull
  public final MyTextView close22;

  @NonNull
  public final SuperTextView addIdHold;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final SuperTextView statusTip;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check;
   * that check is what backs the NonNull annotations on the fields.
   */
  private ActivityProofIdentityBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layout11, @NonNull ImageView image11, @NonNull MyTextView close11, @NonNull FrameLayout layout12, @NonNull ImageView image12, @NonNull MyTextView close12, @NonNull SuperTextView addIdCard, @NonNull FrameLayout layout21, @NonNull ImageView image21, @NonNull MyTextView close21, @NonNull FrameLayout layout22, @NonNull ImageView image22, @NonNull MyTextView close22, @NonNull SuperTextView addIdHold, @NonNull SuperTextView submit, @NonNull SuperTextView statusTip) {
    this.rootView = rootView;
    this.layout11 = layout11;
    this.image11 = image11;
    this.close11 = close11;
    this.layout12 = layout12;
    this.image12 = image12;
    this.close12 = close12;
    this.addIdCard = addIdCard;
    this.layout21 = layout21;
    this.image21 = image21;
    this.close21 = close21;
    this.layout22 = layout22;
    this.image22 = image22;
    this.close22 = close22;
    this.addIdHold = addIdHold;
    this.submit = submit;
    this.statusTip = statusTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProofIdentityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProofIdentityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching while the parent still supplies layout
    // parameters. When attachToParent is true the view is added by hand, so a null parent then
    // fails with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_proof_identity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProofIdentityBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the constructor. Because id is
    // reassigned before every lookup, it holds the ID of the first missing view when control lands
    // below.
    missingId: {
      id = R.id.layout11;
      // Lookups run in field order, so if both layout11 and submit are missing, the exception
      // names layout11.
      FrameLayout layout11 = ViewBindings.findChildViewById(rootView, id);
      if (layout11 == null) {
        break missingId;
      }

      id = R.id.image11;
      ImageView image11 = ViewBindings.findChildViewById(rootView, id);
      if (image11 == null) {
        break missingId;
      }

      id = R.id.close11;
      MyTextView close11 = ViewBindings.findChildViewById(rootView, id);
      if (close11 == null) {
        break missingId;
      }

      id = R.id.layout12;
      FrameLayout layout12 = ViewBindings.findChildViewById(rootView, id);
      if (layout12 == null) {
        break missingId;
      }

      id = R.id.image12;
      ImageView image12 = ViewBindings.findChildViewById(rootView, id);
      if (image12 == null) {
        break missingId;
      }

      id = R.id.close12;
      MyTextView close12 = ViewBindings.findChildViewById(rootView, id);
      if (close12 == null) {
        break missingId;
      }

      id = R.id.addIdCard;
      SuperTextView addIdCard = ViewBindings.findChildViewById(rootView, id);
      if (addIdCard == null) {
        break missingId;
      }

      id = R.id.layout21;
      FrameLayout layout21 = ViewBindings.findChildViewById(rootView, id);
      if (layout21 == null) {
        break missingId;
      }

      id = R.id.image21;
      ImageView image21 = ViewBindings.findChildViewById(rootView, id);
      if (image21 == null) {
        break missingId;
      }

      id = R.id.close21;
      MyTextView close21 = ViewBindings.findChildViewById(rootView, id);
      if (close21 == null) {
        break missingId;
      }

      id = R.id.layout22;
      FrameLayout layout22 = ViewBindings.findChildViewById(rootView, id);
      if (layout22 == null) {
        break missingId;
      }

      id = R.id.image22;
      ImageView image22 = ViewBindings.findChildViewById(rootView, id);
      if (image22 == null) {
        break missingId;
      }

      id = R.id.close22;
      MyTextView close22 = ViewBindings.findChildViewById(rootView, id);
      if (close22 == null) {
        break missingId;
      }

      id = R.id.addIdHold;
      SuperTextView addIdHold = ViewBindings.findChildViewById(rootView, id);
      if (addIdHold == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.statusTip;
      SuperTextView statusTip = ViewBindings.findChildViewById(rootView, id);
      if (statusTip == null) {
        break missingId;
      }

      // Reached only after all sixteen lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityProofIdentityBinding((LinearLayout) rootView, layout11, image11, close11, layout12, image12, close12, addIdCard, layout21, image21, close21, layout22, image22, close22, addIdHold, submit, statusTip);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
