/*
 * Binds a RelativeLayout-rooted layout with an inner LinearLayout, three TextViews and an
 * ImageView as typed fields. The inflate overloads create the tree and call bind. bind resolves
 * the five ids in order and constructs the binding only when all are non-null; otherwise it throws
 * a NullPointerException naming the first id that failed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class RelativeLinearBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Looked up by id, so unlike the root it is an inner LinearLayout, not the RelativeLayout from
   * getRoot().
   */
  public final LinearLayout container;

  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView imageView;

  public final TextView footerView;

  /**
   * Private; bind passes every view non-null.
   */
  private RelativeLinearBinding(RelativeLayout rootView, LinearLayout container,
      TextView titleView, TextView subtitleView, ImageView imageView,
      TextView footerView) {
    this.rootView = rootView;
    this.container = container;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
    this.footerView = footerView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RelativeLinearBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeLinearBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.f0, parent, false);
    if (attachToParent) {
      // Called only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeLinearBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.C;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.b0;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Example: with container and titleView found but this lookup null, id is R.id.K0 at the
      // break and the message names it.
      id = R.id.K0;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.g3;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.R4;
      TextView footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after all five lookups.
      return new RelativeLinearBinding((RelativeLayout) rootView, container, titleView,
          subtitleView, imageView, footerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
