/*
 * Wraps a tree inflated from R.layout.g with a LinearLayout root, the largest binding here. It
 * exposes sixteen children, among them a list with its refresh layout, an EditText, several
 * SuperTextView buttons and a nested PanelBarBinding. The inflate overloads delegate to bind,
 * which walks sixteen ids in a fixed order, building the nested binding partway through. The
 * object is created only once every lookup has passed; otherwise the first absent id is reported.
 * The references are final and set once by the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MySwipeRefreshLayout;
import tel.pingme.widget.MyTextView;


public final class LargeFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView title;

  @NonNull
  public final SuperTextView subtitle;

  @NonNull
  public final TextView status;

  @NonNull
  public final SuperTextView primaryButton;

  @NonNull
  public final SuperTextView secondaryButton;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final MyRecyclerView recyclerView;

  @NonNull
  public final MySwipeRefreshLayout refreshLayout;

  @NonNull
  public final SuperTextView footerButton;

  @NonNull
  public final MyTextView footerTitle;

  /**
   * A nested binding built from the k8 view, unlike the SuperTextView buttons, which are stored as
   * views.
   */
  @NonNull
  public final PanelBarBinding panelBar;

  @NonNull
  public final EditText input;

  @NonNull
  public final SuperTextView actionButton;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView caption;

  @NonNull
  public final SuperTextView titleBrief;

  private LargeFormBinding(@NonNull LinearLayout rootView, @NonNull MyTextView title,
      @NonNull SuperTextView subtitle, @NonNull TextView status,
      @NonNull SuperTextView primaryButton, @NonNull SuperTextView secondaryButton,
      @NonNull LinearLayout panel, @NonNull MyRecyclerView recyclerView,
      @NonNull MySwipeRefreshLayout refreshLayout, @NonNull SuperTextView footerButton,
      @NonNull MyTextView footerTitle, @NonNull PanelBarBinding panelBar, @NonNull EditText input,
      @NonNull SuperTextView actionButton, @NonNull LinearLayout footer, @NonNull TextView hint,
      @NonNull TextView caption, @NonNull SuperTextView titleBrief) {
    this.rootView = rootView;
    this.title = title;
    this.subtitle = subtitle;
    this.status = status;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.panel = panel;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.footerButton = footerButton;
    this.footerTitle = footerTitle;
    this.panelBar = panelBar;
    this.input = input;
    this.actionButton = actionButton;
    this.footer = footer;
    this.hint = hint;
    this.caption = caption;
    this.titleBrief = titleBrief;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LargeFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LargeFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attachToRoot is false; the optional addView
    // below attaches the root exactly once.
    View root = inflater.inflate(R.layout.g, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths share bind's checks, so a layout missing any of the sixteen ids fails
    // here too.
    return bind(root);
  }

  @NonNull
  public static LargeFormBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.b;
      MyTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.B;
      SuperTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.U1;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.B2;
      SuperTextView primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.Z2;
      SuperTextView secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.m4;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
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

      id = R.id.I7;
      SuperTextView footerButton = ViewBindings.findChildViewById(rootView, id);
      if (footerButton == null) {
        break missingId;
      }

      id = R.id.K7;
      MyTextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = R.id.k8;
      View panelBar = ViewBindings.findChildViewById(rootView, id);
      if (panelBar == null) {
        break missingId;
      }
      // The nested binding is built in the middle of the sequence, so an exception from
      // PanelBarBinding.bind leaves the method before Q8, g9, c9, h9 and i9 are ever looked up.
      PanelBarBinding binding_panelBar = PanelBarBinding.bind(panelBar);

      // The ids that follow are checked only after the nested binding was built without error.
      id = R.id.Q8;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.g9;
      SuperTextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.c9;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.h9;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.i9;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      // Arguments follow the constructor order; swapping two references of the same type, such as
      // the four SuperTextView buttons, would still compile.
      id = R.id.title_brief;
      SuperTextView titleBrief = ViewBindings.findChildViewById(rootView, id);
      if (titleBrief == null) {
        break missingId;
      }

      return new LargeFormBinding((LinearLayout) rootView, title, subtitle, status, primaryButton,
          secondaryButton, panel, recyclerView, refreshLayout, footerButton, footerTitle,
          binding_panelBar, input, actionButton, footer, hint, caption, titleBrief);
    }
    // id holds the first failed lookup. For example, if every id up to K7 resolves and k8 does
    // not, the message names R.id.k8 and no nested binding is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
