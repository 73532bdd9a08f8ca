/*
 * Binds a RelativeLayout-rooted layout with eight typed views, exposed as public final fields;
 * they include an OperationHolder, two SuperTextViews and an AppCompatTextView. The inflate
 * overloads create the tree and hand it to bind, which looks up the ids in a fixed order and
 * builds the binding only when none is null. The first null lookup ends the search, and the id
 * being checked becomes the resource name in a NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.OperationHolder;

public final class OperationRelativeBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView nameView;

  public final OperationHolder holder;

  public final SuperTextView actionView;

  public final TextView detailView;

  public final TextView statusView;

  public final AppCompatTextView timeView;

  public final TextView infoView;

  public final SuperTextView extraView;

  /**
   * Private; bind is the only caller and supplies every view non-null.
   */
  private OperationRelativeBinding(RelativeLayout rootView, TextView nameView,
      OperationHolder holder, SuperTextView actionView,
      TextView detailView, TextView statusView,
      AppCompatTextView timeView, TextView infoView,
      SuperTextView extraView) {
    this.rootView = rootView;
    this.nameView = nameView;
    this.holder = holder;
    this.actionView = actionView;
    this.detailView = detailView;
    this.statusView = statusView;
    this.timeView = timeView;
    this.infoView = infoView;
    this.extraView = extraView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static OperationRelativeBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static OperationRelativeBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // When given, parent shapes the root's layout params; the false flag keeps the return value
    // the new root so bind can use it.
    View root = inflater.inflate(R.layout.s1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static OperationRelativeBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.Q;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // Example: if nameView is found but this lookup returns null, id stays R.id.e2 and the
      // exception names that resource.
      id = R.id.e2;
      OperationHolder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.B2;
      SuperTextView actionView = ViewBindings.findChildViewById(rootView, id);
      if (actionView == null) {
        break missingId;
      }

      id = R.id.p5;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.v5;
      TextView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.Z5;
      // The cast needs the view at this id to be an AppCompatTextView or a subclass; otherwise
      // ClassCastException is thrown, not the missing-view message.
      AppCompatTextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.V8;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.a9;
      SuperTextView extraView = ViewBindings.findChildViewById(rootView, id);
      if (extraView == null) {
        break missingId;
      }

      return new OperationRelativeBinding((RelativeLayout) rootView, nameView, holder, actionView,
          detailView, statusView, timeView, infoView, extraView);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
