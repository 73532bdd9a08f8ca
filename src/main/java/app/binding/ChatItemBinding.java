/*
 * Binds the chat_item layout to a LinearLayout root and sixteen required children, most of them in
 * matching pairs whose names start with myself and friend. Ten of the children are LinearLayouts,
 * two are OperationHolder views, four are TextViews, one is an AVLoadingIndicatorView and one a
 * plain View with no counterpart on the friend side. inflate creates the tree and hands it to
 * bind, which resolves every ID in a fixed order and builds the binding only when all are present.
 * The first missing ID makes bind throw a NullPointerException naming it, so a constructed
 * instance never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.wang.avi.AVLoadingIndicatorView;
import tel.pingme.R;
import tel.pingme.widget.OperationHolder;

public final class ChatItemBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout so getRoot returns that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout myselfUnknownList;

  @NonNull
  public final LinearLayout friendUnknownList;

  @NonNull
  public final LinearLayout friendImageList;

  @NonNull
  public final LinearLayout myselfImageList;

  /**
   * Because the field is typed OperationHolder, the view with ID friend must be an
   * OperationHolder, or the lookup in bind throws ClassCastException.
   */
  @NonNull
  public final OperationHolder friend;

  @NonNull
  public final OperationHolder myself;

  @NonNull
  public final LinearLayout friendLayout;

  @NonNull
  public final LinearLayout myselfLayout;

  @NonNull
  public final LinearLayout myselfVoiceList;

  @NonNull
  public final LinearLayout friendVoiceList;

  @NonNull
  public final TextView myselfContent;

  @NonNull
  public final TextView friendContent;

  @NonNull
  public final TextView myselfTime;

  @NonNull
  public final TextView friendTime;

  @NonNull
  public final AVLoadingIndicatorView myselfProgress;

  @NonNull
  public final View myselfStatus;

  /**
   * Ten LinearLayout parameters are matched to fields only by position, so swapping two of them at
   * the call site, such as friendLayout and myselfLayout, would compile and silently cross the
   * fields.
   */
  private ChatItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout myselfUnknownList, @NonNull LinearLayout friendUnknownList, @NonNull LinearLayout friendImageList, @NonNull LinearLayout myselfImageList, @NonNull OperationHolder friend, @NonNull OperationHolder myself, @NonNull LinearLayout friendLayout, @NonNull LinearLayout myselfLayout, @NonNull LinearLayout myselfVoiceList, @NonNull LinearLayout friendVoiceList, @NonNull TextView myselfContent, @NonNull TextView friendContent, @NonNull TextView myselfTime, @NonNull TextView friendTime, @NonNull AVLoadingIndicatorView myselfProgress, @NonNull View myselfStatus) {
    this.rootView = rootView;
    this.myselfUnknownList = myselfUnknownList;
    this.friendUnknownList = friendUnknownList;
    this.friendImageList = friendImageList;
    this.myselfImageList = myselfImageList;
    this.friend = friend;
    this.myself = myself;
    this.friendLayout = friendLayout;
    this.myselfLayout = myselfLayout;
    this.myselfVoiceList = myselfVoiceList;
    this.friendVoiceList = friendVoiceList;
    this.myselfContent = myselfContent;
    this.friendContent = friendContent;
    this.myselfTime = myselfTime;
    this.friendTime = friendTime;
    this.myselfProgress = myselfProgress;
    this.myselfStatus = myselfStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's root element are ignored because the
    // inflater cannot build layout params without one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can supply layout params while the
    // addView below does any attaching; attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.chat_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this labeled block with id still holding the failing ID, and the
    // code after the block reports it. Lookups run in this order and stop at the first miss: with
    // both friendImageList and myselfStatus absent, only friendImageList is named.
    missingId: {
      id = R.id.myselfUnknownList;
      LinearLayout myselfUnknownList = ViewBindings.findChildViewById(rootView, id);
      if (myselfUnknownList == null) {
        break missingId;
      }

      id = R.id.friendUnknownList;
      LinearLayout friendUnknownList = ViewBindings.findChildViewById(rootView, id);
      if (friendUnknownList == null) {
        break missingId;
      }

      id = R.id.friendImageList;
      LinearLayout friendImageList = ViewBindings.findChildViewById(rootView, id);
      if (friendImageList == null) {
        break missingId;
      }

      id = R.id.myselfImageList;
      LinearLayout myselfImageList = ViewBindings.findChildViewById(rootView, id);
      if (myselfImageList == null) {
        break missingId;
      }

      id = R.id.friend;
      OperationHolder friend = ViewBindings.findChildViewById(rootView, id);
      if (friend == null) {
        break missingId;
      }

      id = R.id.myself;
      OperationHolder myself = ViewBindings.findChildViewById(rootView, id);
      if (myself == null) {
        break missingId;
      }

      id = R.id.friendLayout;
      LinearLayout friendLayout = ViewBindings.findChildViewById(rootView, id);
      if (friendLayout == null) {
        break missingId;
      }

      id = R.id.myselfLayout;
      LinearLayout myselfLayout = ViewBindings.findChildViewById(rootView, id);
      if (myselfLayout == null) {
        break missingId;
      }

      id = R.id.myselfVoiceList;
      LinearLayout myselfVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (myselfVoiceList == null) {
        break missingId;
      }

      id = R.id.friendVoiceList;
      LinearLayout friendVoiceList = ViewBindings.findChildViewById(rootView, id);
      if (friendVoiceList == null) {
        break missingId;
      }

      id = R.id.myselfContent;
      TextView myselfContent = ViewBindings.findChildViewById(rootView, id);
      if (myselfContent == null) {
        break missingId;
      }

      id = R.id.friendContent;
      TextView friendContent = ViewBindings.findChildViewById(rootView, id);
      if (friendContent == null) {
        break missingId;
      }

      id = R.id.myselfTime;
      TextView myselfTime = ViewBindings.findChildViewById(rootView, id);
      if (myselfTime == null) {
        break missingId;
      }

      id = R.id.friendTime;
      TextView friendTime = ViewBindings.findChildViewById(rootView, id);
      if (friendTime == null) {
        break missingId;
      }

      id = R.id.myselfProgress;
      // The AVLoadingIndicatorView type is inferred from the variable, so a view with this ID of
      // another class throws ClassCastException here.
      AVLoadingIndicatorView myselfProgress = ViewBindings.findChildViewById(rootView, id);
      if (myselfProgress == null) {
        break missingId;
      }

      id = R.id.myselfStatus;
      // Typed as plain View, so this lookup accepts a view of any class.
      View myselfStatus = ViewBindings.findChildViewById(rootView, id);
      if (myselfStatus == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout or this cast throws ClassCastException
      // after all sixteen lookups have passed.
      return new ChatItemBinding((LinearLayout) rootView, myselfUnknownList, friendUnknownList, friendImageList, myselfImageList, friend, myself, friendLayout, myselfLayout, myselfVoiceList, friendVoiceList, myselfContent, friendContent, myselfTime, friendTime, myselfProgress, myselfStatus);
    }
    // Only reachable by a break; getResourceName gives the package:type/name text of the ID that
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
