/*
 * Binds the title_bar layout, whose RelativeLayout root holds eighteen required children, one of
 * them a nested header that is wrapped in its own HeaderBinding. inflate creates the tree and
 * calls bind. bind resolves every child by id in a fixed order, converts the header view with
 * HeaderBinding.bind, and passes everything to the private constructor. Any single missing id
 * aborts the whole binding with an exception naming it, so the layout must contain all of these
 * ids.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class TitleBarBinding implements ViewBinding {
  /**
   * A RelativeLayout, unlike the LinearLayout roots of the neighbouring bindings; getRoot returns
   * this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final SuperTextView titleText;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView backTitle;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final SuperTextView backButton;

  /**
   * ivBack, rightButton, leftView and customToolbar are typed as plain View, so their lookups
   * accept any widget class.
   */
  @NonNull
  public final View ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final View rightButton;

  @NonNull
  public final View leftView;

  @NonNull
  public final View customToolbar;

  /**
   * Stores a HeaderBinding rather than a View: the child found under R.id.headerLayout is passed
   * to HeaderBinding.bind and the result is kept here.
   */
  @NonNull
  public final HeaderBinding headerLayout;

  /**
   * Looked up under R.id.action_icon, a resource name that differs from this field's name.
   */
  @NonNull
  public final ImageView actionIcon;

  /**
   * Private, and called from bind with every view already resolved and non-null.
   */
  private TitleBarBinding(@NonNull RelativeLayout rootView, @NonNull TextView title, @NonNull SuperTextView titleText, @NonNull TextView titleView, @NonNull TextView tvTitle, @NonNull TextView backTitle, @NonNull TextView subtitleText, @NonNull TextView rightText, @NonNull TextView tvRight, @NonNull SuperTextView actionButton, @NonNull SuperTextView backButton, @NonNull View ivBack, @NonNull ImageView ivRight, @NonNull ImageView rightIcon, @NonNull View rightButton, @NonNull View leftView, @NonNull View customToolbar, @NonNull HeaderBinding headerLayout, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.title = title;
    this.titleText = titleText;
    this.titleView = titleView;
    this.tvTitle = tvTitle;
    this.backTitle = backTitle;
    this.subtitleText = subtitleText;
    this.rightText = rightText;
    this.tvRight = tvRight;
    this.actionButton = actionButton;
    this.backButton = backButton;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.rightIcon = rightIcon;
    this.rightButton = rightButton;
    this.leftView = leftView;
    this.customToolbar = customToolbar;
    this.headerLayout = headerLayout;
    this.actionIcon = actionIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent helps build layout params for the RelativeLayout root; addView below requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the failure path after the labeled block can name
    // it.
    int id;
    missingId: {
      // Lookups run top to bottom and break at the first null, so with title and tvRight both
      // absent the message names title.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleText;
      // The lookup's generic result is cast to the declared SuperTextView; a different widget
      // under this id throws ClassCastException at this assignment.
      SuperTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.backTitle;
      TextView backTitle = ViewBindings.findChildViewById(rootView, id);
      if (backTitle == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.rightText;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tvRight;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.actionButton;
      SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.backButton;
      SuperTextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.ivBack;
      View ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.rightIcon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.rightButton;
      View rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.leftView;
      View leftView = ViewBindings.findChildViewById(rootView, id);
      if (leftView == null) {
        break missingId;
      }

      id = R.id.customToolbar;
      View customToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customToolbar == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }
      // Runs only after the header root is found; id still holds R.id.headerLayout during this
      // call.
      HeaderBinding binding_headerLayout = HeaderBinding.bind(headerLayout);

      // action_icon is checked after the header, so a missing icon is reported only when all
      // earlier views, including the header, bound successfully.
      id = R.id.action_icon;
      ImageView actionIcon = ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout.
      return new TitleBarBinding((RelativeLayout) rootView, title, titleText, titleView, tvTitle, backTitle, subtitleText, rightText, tvRight, actionButton, backButton, ivBack, ivRight, rightIcon, rightButton, leftView, customToolbar, binding_headerLayout, actionIcon);
    }
    // Resolves the stored id to its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
