/*
 * Binds a LinearLayout-rooted layout that holds a MyRecyclerView list and an included view wrapped
 * as a TitleBarBinding. bind looks up the list, then the included view, and passes the included
 * view to TitleBarBinding.bind. A null lookup ends with a NullPointerException naming the
 * resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;

public final class LinearRecyclerBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MyRecyclerView listView;

  /**
   * A nested binding built from the included view, not a view itself.
   */
  public final TitleBarBinding footerBinding;
  public final TitleBarBinding toolbarMainTitleBar;

  private LinearRecyclerBinding(LinearLayout rootView, MyRecyclerView listView,
      TitleBarBinding footerBinding) {
    this.rootView = rootView;
    this.listView = listView;
    this.footerBinding = footerBinding;
    this.toolbarMainTitleBar = footerBinding;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearRecyclerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LinearRecyclerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.t, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearRecyclerBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Example: a null list lookup breaks with id at R.id.X6, so the included view is never
      // looked up.
      id = R.id.X6;
      MyRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.o9;
      // Kept as a plain View because it is only passed to TitleBarBinding.bind.
      View footerBinding = ViewBindings.findChildViewById(rootView, id);
      if (footerBinding == null) {
        break missingId;
      }
      // Any exception from TitleBarBinding.bind propagates out of bind unchanged.
      TitleBarBinding binding_footerBinding = TitleBarBinding.bind(footerBinding);

      return new LinearRecyclerBinding((LinearLayout) rootView, listView, binding_footerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
