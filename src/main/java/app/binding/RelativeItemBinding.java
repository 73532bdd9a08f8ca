/*
 * Holds typed references to the twenty views of one row layout whose root is a RelativeLayout, so
 * callers read fields instead of repeating lookups. Both inflate overloads build the view tree and
 * pass its root to bind. bind resolves every required child by id in a fixed order, then either
 * constructs the binding or throws naming the first absent id. Once built, the binding never
 * changes. Every field points into the tree returned by getRoot, so a binding is only meaningful
 * while that tree is in use.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import tel.pingme.widget.RoundedImageView;
import tel.pingme.widget.SwipeLinearLayout;

/**
 * Instances come only from bind, because the constructor is private. Every field is therefore
 * non-null, since bind refuses to construct the object while any lookup has failed.
 */
public final class RelativeItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView badgeText;

  @NonNull
  public final MyTextView nameText;

  @NonNull
  public final LinearLayout nameRoot;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final RoundedImageView relativeAvatar;

  @NonNull
  public final SuperTextView relativeStatus;

  @NonNull
  public final ImageView misscallIcon;

  @NonNull
  public final FrameLayout statusLayout;

  @NonNull
  public final SuperTextView creditText;

  @NonNull
  public final LinearLayout personLayout;

  @NonNull
  public final MyTextView phoneText;

  @NonNull
  public final SwipeLinearLayout relativeRow;

  @NonNull
  public final LinearLayout shippingAddress;

  @NonNull
  public final TextView countryText;

  @NonNull
  public final SuperTextView yearText;

  @NonNull
  public final MyTextView personText;

  @NonNull
  public final MyTextView statusText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final LinearLayout dateRoot;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final SuperTextView countText;

  @NonNull
  public final LinearLayout detailRow;

  @NonNull
  public final SuperTextView footerText;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final SuperTextView noteText;

  @NonNull
  public final FrameLayout overlayFrame;

  @NonNull
  public final SuperTextView priceText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SwipeLinearLayout swipeRow;

  @NonNull
  public final TextView titleText;

  /**
   * Only stores references and performs no checks, so each argument must already be proven
   * non-null, as bind does before calling it.
   */
  private RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView badgeText,
      @NonNull MyTextView nameText, @NonNull LinearLayout nameRoot,
      @NonNull ImageView contactIcon, @NonNull RoundedImageView relativeAvatar,
      @NonNull SuperTextView relativeStatus, @NonNull ImageView misscallIcon,
      @NonNull FrameLayout statusLayout, @NonNull SuperTextView creditText,
      @NonNull LinearLayout personLayout, @NonNull MyTextView phoneText,
      @NonNull SwipeLinearLayout relativeRow, @NonNull LinearLayout shippingAddress,
      @NonNull TextView countryText, @NonNull SuperTextView yearText,
      @NonNull MyTextView personText, @NonNull MyTextView statusText, @NonNull TextView dateText,
      @NonNull LinearLayout dateRoot, @NonNull LinearLayout actionRow, @NonNull ImageView avatar, @NonNull ImageView badgeImage, @NonNull LinearLayout bottomRow, @NonNull SuperTextView countText, @NonNull LinearLayout detailRow, @NonNull SuperTextView footerText, @NonNull TextView headerText, @NonNull ImageView iconImage, @NonNull LinearLayout infoRow, @NonNull SuperTextView noteText, @NonNull FrameLayout overlayFrame, @NonNull SuperTextView priceText, @NonNull TextView subtitleText, @NonNull SwipeLinearLayout swipeRow, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.nameText = nameText;
    this.nameRoot = nameRoot;
    this.contactIcon = contactIcon;
    this.relativeAvatar = relativeAvatar;
    this.relativeStatus = relativeStatus;
    this.misscallIcon = misscallIcon;
    this.statusLayout = statusLayout;
    this.creditText = creditText;
    this.personLayout = personLayout;
    this.phoneText = phoneText;
    this.relativeRow = relativeRow;
    this.shippingAddress = shippingAddress;
    this.countryText = countryText;
    this.yearText = yearText;
    this.personText = personText;
    this.statusText = statusText;
    this.dateText = dateText;
    this.dateRoot = dateRoot;
    this.actionRow = actionRow;
    this.avatar = avatar;
    this.badgeImage = badgeImage;
    this.bottomRow = bottomRow;
    this.countText = countText;
    this.detailRow = detailRow;
    this.footerText = footerText;
    this.headerText = headerText;
    this.iconImage = iconImage;
    this.infoRow = infoRow;
    this.noteText = noteText;
    this.overlayFrame = overlayFrame;
    this.priceText = priceText;
    this.subtitleText = subtitleText;
    this.swipeRow = swipeRow;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the layout file's layout parameters for the root are not applied
   * until the caller adds the view to a container.
   */
  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToParent false so the inflater can build matching layout
    // parameters while still returning the layout's own root. Passing true would make inflate
    // return the parent instead, and bind would then search from the wrong view.
    View root = inflater.inflate(R.layout.p1, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly; a null
    // parent with true throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    missingId: {
      // Each step assigns id before its lookup. If badgeText is absent, id is R.id.u when control
      // leaves the block, and the exception names that resource. Checking stops at the first
      // missing view, so only one id is ever reported even when several are absent.
      id = R.id.u;
      // findChildViewById searches below rootView, and the assignment casts the result to the
      // declared type. A view with this id but a different class therefore throws
      // ClassCastException instead of taking the missing-id path.
      SuperTextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.V;
      MyTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.Q0;
      LinearLayout nameRoot = ViewBindings.findChildViewById(rootView, id);
      if (nameRoot == null) {
        break missingId;
      }

      id = R.id.W0;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.e1;
      RoundedImageView relativeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (relativeAvatar == null) {
        break missingId;
      }

      id = R.id.h1;
      SuperTextView relativeStatus = ViewBindings.findChildViewById(rootView, id);
      if (relativeStatus == null) {
        break missingId;
      }

      id = R.id.L1;
      ImageView misscallIcon = ViewBindings.findChildViewById(rootView, id);
      if (misscallIcon == null) {
        break missingId;
      }

      id = R.id.f2;
      FrameLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.h2;
      SuperTextView creditText = ViewBindings.findChildViewById(rootView, id);
      if (creditText == null) {
        break missingId;
      }

      id = R.id.j2;
      LinearLayout personLayout = ViewBindings.findChildViewById(rootView, id);
      if (personLayout == null) {
        break missingId;
      }

      id = R.id.t2;
      MyTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.W2;
      SwipeLinearLayout relativeRow = ViewBindings.findChildViewById(rootView, id);
      if (relativeRow == null) {
        break missingId;
      }

      id = R.id.g5;
      LinearLayout shippingAddress = ViewBindings.findChildViewById(rootView, id);
      if (shippingAddress == null) {
        break missingId;
      }

      id = R.id.p5;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      id = R.id.Z5;
      SuperTextView yearText = ViewBindings.findChildViewById(rootView, id);
      if (yearText == null) {
        break missingId;
      }

      id = R.id.E7;
      MyTextView personText = ViewBindings.findChildViewById(rootView, id);
      if (personText == null) {
        break missingId;
      }

      id = R.id.w8;
      MyTextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.z8;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.E8;
      LinearLayout dateRoot = ViewBindings.findChildViewById(rootView, id);
      if (dateRoot == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The cast requires the root itself to be a
      // RelativeLayout; any other root type throws ClassCastException here, after every child
      // check has already passed.
      id = R.id.action_row;
      LinearLayout actionRow = ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.bottom_row;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.count_text;
      SuperTextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.detail_row;
      LinearLayout detailRow = ViewBindings.findChildViewById(rootView, id);
      if (detailRow == null) {
        break missingId;
      }

      id = R.id.footer_text;
      SuperTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.info_row;
      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.note_text;
      SuperTextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.overlay_frame;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      id = R.id.price_text;
      SuperTextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.swipe_row;
      SwipeLinearLayout swipeRow = ViewBindings.findChildViewById(rootView, id);
      if (swipeRow == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new RelativeItemBinding((RelativeLayout) rootView, badgeText, nameText, nameRoot,
          contactIcon, relativeAvatar, relativeStatus, misscallIcon, statusLayout, creditText,
          personLayout, phoneText, relativeRow, shippingAddress, countryText, yearText, personText,
          statusText, dateText, dateRoot, actionRow, avatar, badgeImage, bottomRow, countText, detailRow, footerText, headerText, iconImage, infoRow, noteText, overlayFrame, priceText, subtitleText, swipeRow, titleText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // throws Resources.NotFoundException if the id is not in the resource table.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
