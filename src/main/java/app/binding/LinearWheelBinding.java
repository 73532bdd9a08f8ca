/*
 * Binds a LinearLayout-rooted layout with a title, two labels and two WheelViews as typed fields.
 * The inflate overloads create the tree and call bind. bind resolves the five ids in order, casts
 * each view, and builds the binding only when all are non-null. The first null result becomes a
 * NullPointerException naming its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.contrarywind.view.WheelView;

import tel.pingme.R;

public final class LinearWheelBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView titleView;

  public final TextView leftLabel;

  public final TextView rightLabel;

  public final WheelView leftWheel;

  public final WheelView rightWheel;

  /**
   * Private; instances come only from bind, with every view non-null.
   */
  private LinearWheelBinding(LinearLayout rootView, TextView titleView,
      TextView leftLabel, TextView rightLabel, WheelView leftWheel,
      WheelView rightWheel) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.leftLabel = leftLabel;
    this.rightLabel = rightLabel;
    this.leftWheel = leftWheel;
    this.rightWheel = rightWheel;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearWheelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LinearWheelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the new root; attaching, if asked, is done
    // by addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.Z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearWheelBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.d0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.t1;
      TextView leftLabel = ViewBindings.findChildViewById(rootView, id);
      if (leftLabel == null) {
        break missingId;
      }

      id = R.id.b4;
      TextView rightLabel = ViewBindings.findChildViewById(rootView, id);
      if (rightLabel == null) {
        break missingId;
      }

      id = R.id.Y4;
      // The cast requires a WheelView or a subclass at this id; another class throws
      // ClassCastException rather than the missing-view message.
      WheelView leftWheel = ViewBindings.findChildViewById(rootView, id);
      if (leftWheel == null) {
        break missingId;
      }

      // Example: if only this last lookup returns null, id is R.id.za and the four earlier views
      // are discarded.
      id = R.id.za;
      WheelView rightWheel = ViewBindings.findChildViewById(rootView, id);
      if (rightWheel == null) {
        break missingId;
      }

      return new LinearWheelBinding((LinearLayout) rootView, titleView, leftLabel, rightLabel,
          leftWheel, rightWheel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
