/*
 * Gives typed access to the views of the message_activity layout. Either inflate overload builds
 * the layout and passes its root to bind. bind looks up the seven required children by id in a
 * fixed order and throws NullPointerException naming the first one that is absent. Otherwise it
 * returns an instance holding the root and every child in final fields, so callers reach them
 * without searching the tree again.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.OperationHolder3;

public final class MessageActivityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final OperationHolder3 menuButton;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final TextView sendSmsButton;

  @NonNull
  public final TextView sendFreeButton;

  @NonNull
  public final RecyclerView smsRecyclerView;

  @NonNull
  public final View webChatButton;

  private MessageActivityBinding(@NonNull RelativeLayout rootView, @NonNull OperationHolder3 menuButton, @NonNull EditText searchEdit, @NonNull LinearLayout menuLayout, @NonNull TextView sendSmsButton, @NonNull TextView sendFreeButton, @NonNull RecyclerView smsRecyclerView, @NonNull View webChatButton) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.searchEdit = searchEdit;
    this.menuLayout = menuLayout;
    this.sendSmsButton = sendSmsButton;
    this.sendFreeButton = sendFreeButton;
    this.smsRecyclerView = smsRecyclerView;
    this.webChatButton = webChatButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MessageActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MessageActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params and the
    // returned view is the layout's own root, which is what bind needs. Attaching happens
    // afterwards, and then parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.message_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageActivityBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a shared failure exit: id is set before each search, so a break leaves
    // it naming the first missing view. For example, with menuButton present and searchEdit
    // absent, id holds R.id.searchEdit at the throw.
    missingId: {
      id = R.id.menuButton;
      OperationHolder3 menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.sendSmsButton;
      TextView sendSmsButton = ViewBindings.findChildViewById(rootView, id);
      if (sendSmsButton == null) {
        break missingId;
      }

      id = R.id.sendFreeButton;
      TextView sendFreeButton = ViewBindings.findChildViewById(rootView, id);
      if (sendFreeButton == null) {
        break missingId;
      }

      id = R.id.smsRecyclerView;
      RecyclerView smsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (smsRecyclerView == null) {
        break missingId;
      }

      id = R.id.webChatButton;
      View webChatButton = ViewBindings.findChildViewById(rootView, id);
      if (webChatButton == null) {
        break missingId;
      }

      return new MessageActivityBinding((RelativeLayout) rootView, menuButton, searchEdit, menuLayout, sendSmsButton, sendFreeButton, smsRecyclerView, webChatButton);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so in that example
    // the message ends in id/searchEdit rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
