/*
 * Wraps the title bar layout: a root RelativeLayout holding a menu button, a contacts view and a
 * title text, each kept in a final public field. The inflate methods build the layout, optionally
 * add it to a parent, then hand the root to bind. bind looks up each child by id and fails if any
 * one is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class MainTitleBarView implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View menuButton;

  @NonNull
  public final View contacts;

  @NonNull
  public final TextView titleText;

  private MainTitleBarView(@NonNull RelativeLayout rootView, @NonNull View menuButton, @NonNull View contacts, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.contacts = contacts;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainTitleBarView inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainTitleBarView inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so the root returned is the inflated
    // layout itself, not the parent; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.main_title_bar_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainTitleBarView bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break the exception names the child that was absent;
    // for example, if contacts is missing, the message names R.id.contacts.
    int id;
    missingId: {
      id = R.id.menuButton;
      View menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.contacts;
      View contacts = ViewBindings.findChildViewById(rootView, id);
      if (contacts == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The layout's root view must be a RelativeLayout, or this cast throws a ClassCastException.
      return new MainTitleBarView((RelativeLayout) rootView, menuButton, contacts, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
