/*
 * Gives typed access to sixteen views in a layout rooted at a LinearLayout, plus a nested binding
 * for an included title layout. inflate builds the tree and calls bind. bind looks each id up in
 * order and stops at the first one that is absent. For the include, it finds that subtree's root
 * view and hands it to TitleBarBinding.bind. The result exposes the child views as public final
 * fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;

public final class ContentRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView settingIcon;

  @NonNull
  public final SuperTextView passwordButton;

  @NonNull
  public final SuperTextView previousButton;

  @NonNull
  public final SuperTextView nextButton;

  @NonNull
  public final LinearLayout optionRow;

  @NonNull
  public final SuperTextView settingButton;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout encrypteLayout;

  @NonNull
  public final SuperTextView checkButton;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView helpText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView helpamountText;

  /**
   * Holds a binding object rather than a view; the included layout's inner views are reached
   * through its fields.
   */
  @NonNull
  public final TitleBarBinding includedTitle;

  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView footnoteText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final SuperTextView rowButton;

  @NonNull
  public final SuperTextView secondButton;

  @NonNull
  public final LinearLayout sectionRow;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final SuperTextView thirdButton;

  @NonNull
  public final SuperTextView toggleButton;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TitleBarBinding includedBar;

  /**
   * Arguments arrive in the same order as the lookups in bind, and the constructor only assigns
   * them.
   */
  private ContentRowBinding(@NonNull LinearLayout rootView, @NonNull TextView captionText,
      @NonNull ImageView settingIcon, @NonNull SuperTextView passwordButton,
      @NonNull SuperTextView previousButton, @NonNull SuperTextView nextButton,
      @NonNull LinearLayout optionRow, @NonNull SuperTextView settingButton,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout encrypteLayout,
      @NonNull SuperTextView checkButton, @NonNull TextView messageText,
      @NonNull TextView titleText, @NonNull TextView noteText, @NonNull TextView helpText,
      @NonNull TextView infoText, @NonNull TextView helpamountText,
      @NonNull TitleBarBinding includedTitle, @NonNull SuperTextView actionButton, @NonNull TextView detailText, @NonNull TextView footnoteText, @NonNull TextView hintText, @NonNull SuperTextView rowButton, @NonNull SuperTextView secondButton, @NonNull LinearLayout sectionRow, @NonNull TextView summaryText, @NonNull SuperTextView thirdButton, @NonNull SuperTextView toggleButton, @NonNull TextView valueText, @NonNull TitleBarBinding includedBar) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.settingIcon = settingIcon;
    this.passwordButton = passwordButton;
    this.previousButton = previousButton;
    this.nextButton = nextButton;
    this.optionRow = optionRow;
    this.settingButton = settingButton;
    this.linearLayout = linearLayout;
    this.encrypteLayout = encrypteLayout;
    this.checkButton = checkButton;
    this.messageText = messageText;
    this.titleText = titleText;
    this.noteText = noteText;
    this.helpText = helpText;
    this.infoText = infoText;
    this.helpamountText = helpamountText;
    this.includedTitle = includedTitle;
    this.actionButton = actionButton;
    this.detailText = detailText;
    this.footnoteText = footnoteText;
    this.hintText = hintText;
    this.rowButton = rowButton;
    this.secondButton = secondButton;
    this.sectionRow = sectionRow;
    this.summaryText = summaryText;
    this.thirdButton = thirdButton;
    this.toggleButton = toggleButton;
    this.valueText = valueText;
    this.includedBar = includedBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout parameters from the layout file are not applied until
    // it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is deferred so that inflate returns the layout's own root, which is what bind must
    // search from.
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentRowBinding bind(@NonNull View rootView) {
    // Tracks the most recent lookup so the failure message can name it.
    int id;
    missingId: {
      // captionText is checked first. If it and a later view were both missing, only the name for
      // R.id.k would appear in the exception.
      id = R.id.k;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.z;
      ImageView settingIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingIcon == null) {
        break missingId;
      }

      id = R.id.J;
      SuperTextView passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.K;
      SuperTextView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.W0;
      SuperTextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.W2;
      LinearLayout optionRow = ViewBindings.findChildViewById(rootView, id);
      if (optionRow == null) {
        break missingId;
      }

      id = R.id.C3;
      SuperTextView settingButton = ViewBindings.findChildViewById(rootView, id);
      if (settingButton == null) {
        break missingId;
      }

      id = R.id.R3;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.c4;
      LinearLayout encrypteLayout = ViewBindings.findChildViewById(rootView, id);
      if (encrypteLayout == null) {
        break missingId;
      }

      id = R.id.N7;
      SuperTextView checkButton = ViewBindings.findChildViewById(rootView, id);
      if (checkButton == null) {
        break missingId;
      }

      id = R.id.B8;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.C8;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.D8;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.R8;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.S8;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.T8;
      TextView helpamountText = ViewBindings.findChildViewById(rootView, id);
      if (helpamountText == null) {
        break missingId;
      }

      id = R.id.o9;
      // Fetched as a plain View because only the include's root id is checked here; its inner
      // views are resolved on the next line.
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      // Runs before the constructor. Any exception thrown by the nested bind propagates straight
      // out of this method and skips the missing-id message, even though id still holds R.id.o9.
      TitleBarBinding binding_includedTitle = TitleBarBinding.bind(includedTitle);

      // The root must be a LinearLayout for this cast to succeed; otherwise ClassCastException is
      // thrown after all lookups passed.
      id = R.id.action_button;
      SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.footnote_text;
      TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
      if (footnoteText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.row_button;
      SuperTextView rowButton = ViewBindings.findChildViewById(rootView, id);
      if (rowButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      SuperTextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.section_row;
      LinearLayout sectionRow = ViewBindings.findChildViewById(rootView, id);
      if (sectionRow == null) {
        break missingId;
      }

      id = R.id.summary_text;
      TextView summaryText = ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = R.id.third_button;
      SuperTextView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = R.id.toggle_button;
      SuperTextView toggleButton = ViewBindings.findChildViewById(rootView, id);
      if (toggleButton == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.included_bar;
      View includedBar = ViewBindings.findChildViewById(rootView, id);
      if (includedBar == null) {
        break missingId;
      }
      TitleBarBinding binding_includedBar = TitleBarBinding.bind(includedBar);

      return new ContentRowBinding((LinearLayout) rootView, captionText, settingIcon,
          passwordButton, previousButton, nextButton, optionRow, settingButton, linearLayout,
          encrypteLayout, checkButton, messageText, titleText, noteText, helpText, infoText,
          helpamountText, binding_includedTitle, actionButton, detailText, footnoteText, hintText, rowButton, secondButton, sectionRow, summaryText, thirdButton, toggleButton, valueText, binding_includedBar);
    }
    // The resource name, not the raw integer, goes into the message so the failing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
