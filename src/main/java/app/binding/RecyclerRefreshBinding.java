/*
 * Holds direct references into a view tree built from R.layout.f, which has a LinearLayout at its
 * root: nine required child views plus a nested TitleBarBinding for the o9 sub-tree. Both inflate
 * overloads end in bind, and callers that already hold a tree can call bind directly. bind looks
 * up every child once, in a fixed order, and constructs the object only if all of them are
 * present. Otherwise it throws, naming the first absent id. All fields are final, so the
 * references never change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MySwipeRefreshLayout;
import tel.pingme.widget.MyTextView;


public final class RecyclerRefreshBinding implements ViewBinding {
  /**
   * The root of the tree; it is private and handed out only through getRoot(), typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView emptyText;

  /**
   * Holds the nested binding built from the o9 view rather than the raw view, so that view's own
   * children are reached through it.
   */
  @NonNull
  public final TitleBarBinding bar;
  @NonNull
  public final TitleBarBinding included;

  private RecyclerRefreshBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout header, @NonNull MyTextView title, @NonNull TextView subtitle,
      @NonNull TextView status, @NonNull MyRecyclerView recyclerView,
      @NonNull MySwipeRefreshLayout refreshLayout, @NonNull TextView hint,
      @NonNull TextView emptyText, @NonNull TitleBarBinding bar) {
    this.rootView = rootView;
    this.header = header;
    this.title = title;
    this.subtitle = subtitle;
    this.status = status;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.hint = hint;
    this.emptyText = emptyText;
    this.bar = bar;
    this.included = bar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so LayoutInflater can build the root's layout
    // params from the parent without adding the root to it; attaching is done once, by hand, on
    // the next lines.
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The attached and detached paths both end here, so inflate fails exactly as bind does when a
    // required id is absent.
    return bind(root);
  }

  @NonNull
  public static RecyclerRefreshBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.P;
      RelativeLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.h1;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.I1;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.J1;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.X6;
      MyRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.Z6;
      MySwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.e8;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.f8;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.o9;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      // Runs only after the o9 view was found; any exception from TitleBarBinding.bind passes
      // straight out of this method.
      TitleBarBinding binding_bar = TitleBarBinding.bind(bar);

      // The cast requires a LinearLayout root; any other root type throws ClassCastException here,
      // even though every lookup succeeded.
      return new RecyclerRefreshBinding((LinearLayout) rootView, header, title, subtitle, status,
          recyclerView, refreshLayout, hint, emptyText, binding_bar);
    }
    // Reached only through a break, so id is the first id, in lookup order, whose result was null.
    // For example, if P and h1 resolve but I1 does not, the message carries the resource name of
    // R.id.I1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
