/*
 * Binds a LinearLayout-rooted layout holding a frame, three MyTextViews, a ConfirmButton, two
 * MyRecyclerView lists and an included header. The inflate overloads create the tree and pass it
 * to bind. bind checks each id in order and casts the result. For the header, it wraps the found
 * view in a HeaderBinding so the header's children get their own typed fields. A null lookup
 * anywhere aborts with a NullPointerException naming the resource being checked.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.ConfirmButton;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MyTextView;

public final class LinearLayoutBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout frame;

  public final MyTextView titleView;

  public final MyTextView subtitleView;

  public final MyTextView summaryView;

  public final ConfirmButton confirmButton;

  public final MyRecyclerView firstList;

  /**
   * A nested binding rather than a view; the header's children are reached through it.
   */
  public final HeaderBinding headerBinding;

  public final MyRecyclerView secondList;

  private LinearLayoutBinding(LinearLayout rootView, FrameLayout frame,
      MyTextView titleView, MyTextView subtitleView,
      MyTextView summaryView, ConfirmButton confirmButton,
      MyRecyclerView firstList, HeaderBinding headerBinding,
      MyRecyclerView secondList) {
    this.rootView = rootView;
    this.frame = frame;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.summaryView = summaryView;
    this.confirmButton = confirmButton;
    this.firstList = firstList;
    this.headerBinding = headerBinding;
    this.secondList = secondList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LinearLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.G0, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearLayoutBinding bind(View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // rootView itself is never looked up; it is cast to LinearLayout only after all eight lookups
    // succeed.
    missingId: {
      id = R.id.p2;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.V2;
      MyTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.H4;
      MyTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.I4;
      MyTextView summaryView = ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = R.id.A5;
      ConfirmButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.X6;
      MyRecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = R.id.k8;
      // Kept as a plain View because it only feeds HeaderBinding.bind and is not stored.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Runs before secondList is looked up, so an exception thrown by HeaderBinding.bind escapes
      // before a missing secondList could be reported.
      HeaderBinding binding_headerBinding = HeaderBinding.bind(headerBinding);

      // Example: with every earlier view present and this lookup returning null, id is R.id.E8 at
      // the break, so the message names that resource.
      id = R.id.E8;
      MyRecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      return new LinearLayoutBinding((LinearLayout) rootView, frame, titleView, subtitleView,
          summaryView, confirmButton, firstList, binding_headerBinding, secondList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
