/*
 * Binds a RelativeLayout-rooted layout with a single SuperTextView; bind looks it up by id and
 * throws a NullPointerException naming the resource if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;

public final class RelativeActionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final SuperTextView actionView;

  private RelativeActionBinding(RelativeLayout rootView,
      SuperTextView actionView) {
    this.rootView = rootView;
    this.actionView = actionView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static RelativeActionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RelativeActionBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.t1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RelativeActionBinding bind(View rootView) {
    // With only one view to find, the check is done inline instead of through a labeled block.
    int id = R.id.p5;
    SuperTextView actionView = ViewBindings.findChildViewById(rootView, id);
    if (actionView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast runs only after the lookup succeeds, so a non-RelativeLayout root fails with
    // ClassCastException here.
    return new RelativeActionBinding((RelativeLayout) rootView, actionView);
  }
}
