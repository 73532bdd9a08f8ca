/*
 * Collects typed references to the views of the activity_register layout, including a WebView and
 * a RadioGroup with two RadioButtons and their labels. Callers inflate through either inflate
 * overload or pass an existing root to bind. bind checks the twenty-one required children in
 * declaration order and wraps the included title bar in a TitleBarBinding. It throws on the first
 * id it cannot find, so no partly filled instance is ever returned, and the final fields are set
 * once.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView btnNext;

  @NonNull
  public final EditText etPhone;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final TextView tvPhoneTab;

  @NonNull
  public final TextView tvEmailTab;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final TextView tvCountdown;

  @NonNull
  public final TextView tvCountry;

  /**
   * bind only locates this WebView; it loads nothing and applies no settings to it.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final LinearLayout captchaLayout;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final LinearLayout accountTypeLayout;

  /**
   * A nested binding built from the included view with id toolbarMainTitleBar, not the view
   * itself.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  /**
   * Plain View, so bind accepts any widget class with this id; the same goes for emailIndicator.
   */
  @NonNull
  public final View phoneIndicator;

  @NonNull
  public final View emailIndicator;

  /**
   * bind finds the group and its two buttons separately; it does not check that rbSms and rbVoice
   * are children of this group.
   */
  @NonNull
  public final RadioGroup rgVerifyMethod;

  @NonNull
  public final RadioButton rbSms;

  @NonNull
  public final TextView smsLabel;

  @NonNull
  public final RadioButton rbVoice;

  @NonNull
  public final TextView voiceLabel;

  /**
   * Private, so instances come only from bind once every required view is found. The argument
   * order mirrors the field order and the constructor call in bind.
   */
  private ActivityRegisterBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView btnNext, @NonNull EditText etPhone, @NonNull LinearLayout phoneLayout, @NonNull LinearLayout emailLayout, @NonNull TextView tvPhoneTab, @NonNull TextView tvEmailTab, @NonNull EditText etEmail, @NonNull TextView tvCountdown, @NonNull TextView tvCountry, @NonNull WebView webView, @NonNull LinearLayout captchaLayout, @NonNull TextView tvTip, @NonNull LinearLayout accountTypeLayout, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull View phoneIndicator, @NonNull View emailIndicator, @NonNull RadioGroup rgVerifyMethod, @NonNull RadioButton rbSms, @NonNull TextView smsLabel, @NonNull RadioButton rbVoice, @NonNull TextView voiceLabel) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etPhone = etPhone;
    this.phoneLayout = phoneLayout;
    this.emailLayout = emailLayout;
    this.tvPhoneTab = tvPhoneTab;
    this.tvEmailTab = tvEmailTab;
    this.etEmail = etEmail;
    this.tvCountdown = tvCountdown;
    this.tvCountry = tvCountry;
    this.webView = webView;
    this.captchaLayout = captchaLayout;
    this.tvTip = tvTip;
    this.accountTypeLayout = accountTypeLayout;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.phoneIndicator = phoneIndicator;
    this.emailIndicator = emailIndicator;
    this.rgVerifyMethod = rgVerifyMethod;
    this.rbSms = rbSms;
    this.smsLabel = smsLabel;
    this.rbVoice = rbVoice;
    this.voiceLabel = voiceLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, which bind casts; attaching,
    // when requested, is done separately below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true; a null parent at this point throws
      // NullPointerException.
      parent.addView(root);
    }
    // Binding happens after any attach, so a missing view throws with the root already in the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break it names the view that was absent.
    int id;
    // Every null result breaks out of this block past the return and into the throwing code below;
    // only the first absent id in this order is reported.
    missingId: {
      id = R.id.btnNext;
      SuperTextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.etPhone;
      EditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.tvPhoneTab;
      TextView tvPhoneTab = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTab == null) {
        break missingId;
      }

      id = R.id.tvEmailTab;
      TextView tvEmailTab = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailTab == null) {
        break missingId;
      }

      id = R.id.etEmail;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.tvCountdown;
      TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountdown == null) {
        break missingId;
      }

      id = R.id.tvCountry;
      TextView tvCountry = ViewBindings.findChildViewById(rootView, id);
      if (tvCountry == null) {
        break missingId;
      }

      id = R.id.webView;
      // Assigned straight to WebView, so a child with this id but of another class throws
      // ClassCastException rather than taking the null branch.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.captchaLayout;
      LinearLayout captchaLayout = ViewBindings.findChildViewById(rootView, id);
      if (captchaLayout == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.accountTypeLayout;
      LinearLayout accountTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountTypeLayout == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // Wraps the include before the remaining lookups, so an exception from TitleBarBinding.bind
      // ends bind before phoneIndicator is checked.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.phoneIndicator;
      View phoneIndicator = ViewBindings.findChildViewById(rootView, id);
      if (phoneIndicator == null) {
        break missingId;
      }

      id = R.id.emailIndicator;
      View emailIndicator = ViewBindings.findChildViewById(rootView, id);
      if (emailIndicator == null) {
        break missingId;
      }

      id = R.id.rgVerifyMethod;
      RadioGroup rgVerifyMethod = ViewBindings.findChildViewById(rootView, id);
      if (rgVerifyMethod == null) {
        break missingId;
      }

      // Resource id rb_sms maps to field rbSms, so an absent view is reported as
      // <package>:id/rb_sms; rb_voice below works the same way.
      id = R.id.rb_sms;
      RadioButton rbSms = ViewBindings.findChildViewById(rootView, id);
      if (rbSms == null) {
        break missingId;
      }

      id = R.id.smsLabel;
      TextView smsLabel = ViewBindings.findChildViewById(rootView, id);
      if (smsLabel == null) {
        break missingId;
      }

      id = R.id.rb_voice;
      RadioButton rbVoice = ViewBindings.findChildViewById(rootView, id);
      if (rbVoice == null) {
        break missingId;
      }

      id = R.id.voiceLabel;
      TextView voiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (voiceLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException after all
      // lookups passed.
      return new ActivityRegisterBinding((LinearLayout) rootView, btnNext, etPhone, phoneLayout, emailLayout, tvPhoneTab, tvEmailTab, etEmail, tvCountdown, tvCountry, webView, captchaLayout, tvTip, accountTypeLayout, binding_toolbarMainTitleBar, phoneIndicator, emailIndicator, rgVerifyMethod, rbSms, smsLabel, rbVoice, voiceLabel);
    }
    // Converts the numeric id kept in id into its resource name for the message; for example, a
    // layout without voiceLabel yields a message ending in id/voiceLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
