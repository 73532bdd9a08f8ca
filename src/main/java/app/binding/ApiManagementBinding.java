/*
 * Binds the api_management layout: a LinearLayout root, seventeen child views held directly and
 * one nested TitleBarBinding for the view with ID titleBar. Several children are typed as the
 * library's SuperTextView, so the views found under those IDs must be instances of it. inflate
 * builds the tree and defers to bind, which resolves the eighteen IDs in a fixed order, stops at
 * the first absent one with a NullPointerException naming it, and otherwise passes everything to
 * the private constructor. A constructed instance therefore has every field non-null.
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

public final class ApiManagementBinding implements ViewBinding {
  /**
   * Private and typed as LinearLayout; getRoot exposes it with that narrower type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView test;

  /**
   * Holds the result of TitleBarBinding.bind on the view with ID titleBar, not the view itself.
   */
  @NonNull
  public final TitleBarBinding titleBar;

  @NonNull
  public final TextView scheme;

  @NonNull
  public final SuperTextView submit;

  @NonNull
  public final EditText urlInput;

  @NonNull
  public final View noticeHelp;

  @NonNull
  public final SuperTextView callbackUrl;

  @NonNull
  public final View copyUserId;

  @NonNull
  public final TextView userId;

  @NonNull
  public final View copyApiKey;

  @NonNull
  public final TextView apiKey;

  @NonNull
  public final SuperTextView toggleApiKey;

  @NonNull
  public final View regenerate;

  @NonNull
  public final LinearLayout createLayout;

  @NonNull
  public final LinearLayout detailLayout;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final SuperTextView status;

  /**
   * Filled from the resource ID apply_info, the only ID here spelled differently from its field.
   */
  @NonNull
  public final TextView applyInfo;

  /**
   * Arguments map to fields purely by position; several share a type, such as the TextViews userId
   * and apiKey, so swapping two of them at the call site would still compile and silently swap the
   * fields.
   */
  private ApiManagementBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView test, @NonNull TitleBarBinding titleBar, @NonNull TextView scheme, @NonNull SuperTextView submit, @NonNull EditText urlInput, @NonNull View noticeHelp, @NonNull SuperTextView callbackUrl, @NonNull View copyUserId, @NonNull TextView userId, @NonNull View copyApiKey, @NonNull TextView apiKey, @NonNull SuperTextView toggleApiKey, @NonNull View regenerate, @NonNull LinearLayout createLayout, @NonNull LinearLayout detailLayout, @NonNull TextView noticeText, @NonNull SuperTextView status, @NonNull TextView applyInfo) {
    this.rootView = rootView;
    this.test = test;
    this.titleBar = titleBar;
    this.scheme = scheme;
    this.submit = submit;
    this.urlInput = urlInput;
    this.noticeHelp = noticeHelp;
    this.callbackUrl = callbackUrl;
    this.copyUserId = copyUserId;
    this.userId = userId;
    this.copyApiKey = copyApiKey;
    this.apiKey = apiKey;
    this.toggleApiKey = toggleApiKey;
    this.regenerate = regenerate;
    this.createLayout = createLayout;
    this.detailLayout = detailLayout;
    this.noticeText = noticeText;
    this.status = status;
    this.applyInfo = applyInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ApiManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, layout_ attributes on the layout's root element are ignored because the
    // inflater has no parent to build layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ApiManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here because attachToRoot is false; the addView below
    // attaches, and throws NullPointerException if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.api_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ApiManagementBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the failing ID. Lookups stop at the
    // first miss, so with both test and applyInfo absent the message names test and none of the
    // later views is examined.
    missingId: {
      id = R.id.test;
      // The SuperTextView type comes from the local variable; a view with this ID of another class
      // throws ClassCastException here.
      SuperTextView test = ViewBindings.findChildViewById(rootView, id);
      if (test == null) {
        break missingId;
      }

      id = R.id.titleBar;
      // Looked up as a plain View since only TitleBarBinding.bind uses it, and that call is
      // skipped when the ID is absent.
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before scheme and the later views are checked, so an exception from
      // TitleBarBinding.bind comes ahead of a missing-ID error for any of them.
      TitleBarBinding binding_titleBar = TitleBarBinding.bind(titleBar);

      id = R.id.scheme;
      TextView scheme = ViewBindings.findChildViewById(rootView, id);
      if (scheme == null) {
        break missingId;
      }

      id = R.id.submit;
      SuperTextView submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.urlInput;
      EditText urlInput = ViewBindings.findChildViewById(rootView, id);
      if (urlInput == null) {
        break missingId;
      }

      id = R.id.noticeHelp;
      View noticeHelp = ViewBindings.findChildViewById(rootView, id);
      if (noticeHelp == null) {
        break missingId;
      }

      id = R.id.callbackUrl;
      SuperTextView callbackUrl = ViewBindings.findChildViewById(rootView, id);
      if (callbackUrl == null) {
        break missingId;
      }

      id = R.id.copyUserId;
      View copyUserId = ViewBindings.findChildViewById(rootView, id);
      if (copyUserId == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.copyApiKey;
      View copyApiKey = ViewBindings.findChildViewById(rootView, id);
      if (copyApiKey == null) {
        break missingId;
      }

      id = R.id.apiKey;
      TextView apiKey = ViewBindings.findChildViewById(rootView, id);
      if (apiKey == null) {
        break missingId;
      }

      id = R.id.toggleApiKey;
      SuperTextView toggleApiKey = ViewBindings.findChildViewById(rootView, id);
      if (toggleApiKey == null) {
        break missingId;
      }

      id = R.id.regenerate;
      View regenerate = ViewBindings.findChildViewById(rootView, id);
      if (regenerate == null) {
        break missingId;
      }

      id = R.id.createLayout;
      LinearLayout createLayout = ViewBindings.findChildViewById(rootView, id);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.detailLayout;
      LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.noticeText;
      TextView noticeText = ViewBindings.findChildViewById(rootView, id);
      if (noticeText == null) {
        break missingId;
      }

      id = R.id.status;
      SuperTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.apply_info;
      TextView applyInfo = ViewBindings.findChildViewById(rootView, id);
      if (applyInfo == null) {
        break missingId;
      }

      // The root passed to bind must be a LinearLayout or this cast throws ClassCastException
      // after all lookups have passed.
      return new ApiManagementBinding((LinearLayout) rootView, test, binding_titleBar, scheme, submit, urlInput, noticeHelp, callbackUrl, copyUserId, userId, copyApiKey, apiKey, toggleApiKey, regenerate, createLayout, detailLayout, noticeText, status, applyInfo);
    }
    // Only reached by a break; getResourceName gives the package:type/name form of the failing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
