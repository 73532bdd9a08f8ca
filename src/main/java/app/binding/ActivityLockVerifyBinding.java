/*
 * Gathers typed references to the views of the activity_lock_verify layout so callers reach its
 * widgets through fields instead of repeated lookups. Either inflate overload inflates the layout
 * and hands the root to bind, and a caller holding an already inflated root can call bind
 * directly. bind resolves each required child by id and wraps the included title bar in its own
 * TitleBarBinding. It builds an instance only when every lookup succeeds; otherwise it throws,
 * naming the first missing id. Fields never change after construction, and getRoot returns the
 * LinearLayout the lookups started from.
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

public final class ActivityLockVerifyBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(); bind fills it by casting the view it was
   * given to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding rather than a view: bind finds the included title bar by this id and passes
   * it to TitleBarBinding.bind, so the title bar's children are reached through this object.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final TextView tvTitleTip;

  @NonNull
  public final SuperTextView btnRefresh;

  @NonNull
  public final SuperTextView tabReceiveSms;

  @NonNull
  public final SuperTextView tabSendSms;

  @NonNull
  public final LinearLayout layoutReceiveSms;

  @NonNull
  public final LinearLayout layoutSendSms;

  @NonNull
  public final TextView tvTelCode;

  @NonNull
  public final SuperTextView btnConfirm;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final EditText etCode;

  /**
   * Typed as plain View, like btnSubscribeBottom, btnSecondAction and btnCopyNumber, so any widget
   * class with this id satisfies bind, and calls beyond View need a cast.
   */
  @NonNull
  public final View btnSubscribe;

  @NonNull
  public final View btnSubscribeBottom;

  @NonNull
  public final View btnSecondAction;

  @NonNull
  public final View btnCopyNumber;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final LinearLayout layoutSubmitResult;

  @NonNull
  public final LinearLayout layoutSmsList;

  @NonNull
  public final LinearLayout layoutSubscribe;

  @NonNull
  public final LinearLayout layoutSubscribeTip;

  @NonNull
  public final LinearLayout layoutSubscribeHint;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvSubTip;

  @NonNull
  public final TextView tvSubTipBottom;

  /**
   * Private, so bind is the only way to build an instance and every field is non-null. Arguments
   * arrive in field order, so adding a view means changing the fields, this list and the call in
   * bind together.
   */
  private ActivityLockVerifyBinding(@NonNull LinearLayout rootView, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull LinearLayout layoutLoading, @NonNull TextView tvTitleTip, @NonNull SuperTextView btnRefresh, @NonNull SuperTextView tabReceiveSms, @NonNull SuperTextView tabSendSms, @NonNull LinearLayout layoutReceiveSms, @NonNull LinearLayout layoutSendSms, @NonNull TextView tvTelCode, @NonNull SuperTextView btnConfirm, @NonNull EditText etPhone, @NonNull EditText etCode, @NonNull View btnSubscribe, @NonNull View btnSubscribeBottom, @NonNull View btnSecondAction, @NonNull View btnCopyNumber, @NonNull TextView tvPhoneNumber, @NonNull LinearLayout layoutSubmitResult, @NonNull LinearLayout layoutSmsList, @NonNull LinearLayout layoutSubscribe, @NonNull LinearLayout layoutSubscribeTip, @NonNull LinearLayout layoutSubscribeHint, @NonNull TextView tvAppName, @NonNull TextView tvTip, @NonNull TextView tvSubTip, @NonNull TextView tvSubTipBottom) {
    this.rootView = rootView;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.layoutLoading = layoutLoading;
    this.tvTitleTip = tvTitleTip;
    this.btnRefresh = btnRefresh;
    this.tabReceiveSms = tabReceiveSms;
    this.tabSendSms = tabSendSms;
    this.layoutReceiveSms = layoutReceiveSms;
    this.layoutSendSms = layoutSendSms;
    this.tvTelCode = tvTelCode;
    this.btnConfirm = btnConfirm;
    this.etPhone = etPhone;
    this.etCode = etCode;
    this.btnSubscribe = btnSubscribe;
    this.btnSubscribeBottom = btnSubscribeBottom;
    this.btnSecondAction = btnSecondAction;
    this.btnCopyNumber = btnCopyNumber;
    this.tvPhoneNumber = tvPhoneNumber;
    this.layoutSubmitResult = layoutSubmitResult;
    this.layoutSmsList = layoutSmsList;
    this.layoutSubscribe = layoutSubscribe;
    this.layoutSubscribeTip = layoutSubscribeTip;
    this.layoutSubscribeHint = layoutSubscribeHint;
    this.tvAppName = tvAppName;
    this.tvTip = tvTip;
    this.tvSubTip = tvSubTip;
    this.tvSubTipBottom = tvSubTipBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no LayoutParams from a container at
    // inflation time.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLockVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, if any, only supplies LayoutParams, and
    // inflate returns the layout root itself instead of the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_lock_verify, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; with a null parent this line throws
      // NullPointerException.
      parent.addView(root);
    }
    // Runs after attaching, so a missing view throws while the root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityLockVerifyBinding bind(@NonNull View rootView) {
    // Set before every search, so when control leaves the labelled block it still holds the id
    // whose lookup failed.
    int id;
    // A failed lookup breaks out of this block and skips the return, so falling past its end
    // always means a required view was absent. Lookups run in this order, so only the first absent
    // id is reported: a layout lacking both etPhone and etCode fails on etPhone.
    missingId: {
      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything TitleBarBinding.bind throws ends this
      // method before the later ids are checked.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.layoutLoading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvTitleTip;
      TextView tvTitleTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleTip == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      // findChildViewById returns null when no child has the id. A child with the id but of
      // another class fails the assignment to SuperTextView with ClassCastException instead of
      // taking the null path.
      SuperTextView btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.tabReceiveSms;
      SuperTextView tabReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (tabReceiveSms == null) {
        break missingId;
      }

      id = R.id.tabSendSms;
      SuperTextView tabSendSms = ViewBindings.findChildViewById(rootView, id);
      if (tabSendSms == null) {
        break missingId;
      }

      id = R.id.layoutReceiveSms;
      LinearLayout layoutReceiveSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutReceiveSms == null) {
        break missingId;
      }

      id = R.id.layoutSendSms;
      LinearLayout layoutSendSms = ViewBindings.findChildViewById(rootView, id);
      if (layoutSendSms == null) {
        break missingId;
      }

      id = R.id.tvTelCode;
      TextView tvTelCode = ViewBindings.findChildViewById(rootView, id);
      if (tvTelCode == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      SuperTextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      View btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.btnSubscribeBottom;
      View btnSubscribeBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeBottom == null) {
        break missingId;
      }

      id = R.id.btnSecondAction;
      View btnSecondAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondAction == null) {
        break missingId;
      }

      id = R.id.btnCopyNumber;
      View btnCopyNumber = ViewBindings.findChildViewById(rootView, id);
      if (btnCopyNumber == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.layoutSubmitResult;
      LinearLayout layoutSubmitResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubmitResult == null) {
        break missingId;
      }

      id = R.id.layoutSmsList;
      LinearLayout layoutSmsList = ViewBindings.findChildViewById(rootView, id);
      if (layoutSmsList == null) {
        break missingId;
      }

      id = R.id.layoutSubscribe;
      LinearLayout layoutSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribe == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeTip;
      LinearLayout layoutSubscribeTip = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribeTip == null) {
        break missingId;
      }

      id = R.id.layoutSubscribeHint;
      LinearLayout layoutSubscribeHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubscribeHint == null) {
        break missingId;
      }

      id = R.id.tvAppName;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tvSubTip;
      TextView tvSubTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTip == null) {
        break missingId;
      }

      id = R.id.tvSubTipBottom;
      TextView tvSubTipBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTipBottom == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root class throws
      // ClassCastException even after every child was found.
      return new ActivityLockVerifyBinding((LinearLayout) rootView, binding_toolbarMainTitleBar, layoutLoading, tvTitleTip, btnRefresh, tabReceiveSms, tabSendSms, layoutReceiveSms, layoutSendSms, tvTelCode, btnConfirm, etPhone, etCode, btnSubscribe, btnSubscribeBottom, btnSecondAction, btnCopyNumber, tvPhoneNumber, layoutSubmitResult, layoutSmsList, layoutSubscribe, layoutSubscribeTip, layoutSubscribeHint, tvAppName, tvTip, tvSubTip, tvSubTipBottom);
    }
    // getResourceName expands the numeric id into its full resource name, so with tvSubTip as the
    // first absent view the message ends in <package>:id/tvSubTip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
