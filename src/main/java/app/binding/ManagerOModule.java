/*
 * Binds the manager_o_module layout and exposes twenty views under a LinearLayout root. They
 * include an EditText input, several LinearLayout sections and selectors, tab and action
 * SuperTextViews, three countdown TextViews, a WebView and a nested TitleBarBinding for the
 * toolbar. inflate builds the tree and delegates to bind. bind searches each id in declaration
 * order and stops at the first one missing. Unlike the other fields, the toolbar is stored as a
 * binding made by TitleBarBinding.bind from the found view, not as the raw view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ManagerOModule implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout tipLayout;

  @NonNull
  public final LinearLayout phoneLayout;

  @NonNull
  public final LinearLayout phoneCodeLayout;

  @NonNull
  public final LinearLayout emailLayout;

  @NonNull
  public final LinearLayout methodSelect;

  /**
   * Only located here; this class applies no WebView settings or content.
   */
  @NonNull
  public final WebView wvSlidingBar;

  @NonNull
  public final TextView smsCountdown;

  @NonNull
  public final SuperTextView next;

  @NonNull
  public final TextView voiceCountdown;

  @NonNull
  public final SuperTextView nextVoice;

  @NonNull
  public final TextView emailCountdown;

  @NonNull
  public final SuperTextView nextEmail;

  /**
   * This holds a nested binding rather than a View. The toolbar's root view is reachable through
   * that binding's getRoot, which every ViewBinding provides.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final LinearLayout countrySelect;

  @NonNull
  public final SuperTextView phoneTab;

  @NonNull
  public final SuperTextView emailTab;

  @NonNull
  public final LinearLayout phoneSection;

  @NonNull
  public final LinearLayout methodList;

  /**
   * Called only from bind, with twenty-one arguments in this exact order. The toolbar argument is
   * the nested binding, not the raw view.
   */
  private ManagerOModule(@NonNull LinearLayout rootView, @NonNull EditText input, @NonNull TextView tipText, @NonNull LinearLayout tipLayout, @NonNull LinearLayout phoneLayout, @NonNull LinearLayout phoneCodeLayout, @NonNull LinearLayout emailLayout, @NonNull LinearLayout methodSelect, @NonNull WebView wvSlidingBar, @NonNull TextView smsCountdown, @NonNull SuperTextView next, @NonNull TextView voiceCountdown, @NonNull SuperTextView nextVoice, @NonNull TextView emailCountdown, @NonNull SuperTextView nextEmail, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull LinearLayout countrySelect, @NonNull SuperTextView phoneTab, @NonNull SuperTextView emailTab, @NonNull LinearLayout phoneSection, @NonNull LinearLayout methodList) {
    this.rootView = rootView;
    this.input = input;
    this.tipText = tipText;
    this.tipLayout = tipLayout;
    this.phoneLayout = phoneLayout;
    this.phoneCodeLayout = phoneCodeLayout;
    this.emailLayout = emailLayout;
    this.methodSelect = methodSelect;
    this.wvSlidingBar = wvSlidingBar;
    this.smsCountdown = smsCountdown;
    this.next = next;
    this.voiceCountdown = voiceCountdown;
    this.nextVoice = nextVoice;
    this.emailCountdown = emailCountdown;
    this.nextEmail = nextEmail;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.countrySelect = countrySelect;
    this.phoneTab = phoneTab;
    this.emailTab = emailTab;
    this.phoneSection = phoneSection;
    this.methodList = methodList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagerOModule inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagerOModule inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The explicit addView below runs for a true flag and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.manager_o_module, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagerOModule bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order from input to methodList. If input through nextEmail are all
    // found but the toolbar is not, id is R.id.toolbarMainTitleBar at the break, and the last five
    // views are not searched.
    missingId: {
      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.tipText;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tipLayout;
      LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = R.id.phoneLayout;
      LinearLayout phoneLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.phoneCodeLayout;
      LinearLayout phoneCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (phoneCodeLayout == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      LinearLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.methodSelect;
      LinearLayout methodSelect = ViewBindings.findChildViewById(rootView, id);
      if (methodSelect == null) {
        break missingId;
      }

      id = R.id.wvSlidingBar;
      // The lookup result is cast to WebView on assignment, so a different widget under this id
      // throws ClassCastException instead of breaking out.
      WebView wvSlidingBar = ViewBindings.findChildViewById(rootView, id);
      if (wvSlidingBar == null) {
        break missingId;
      }

      id = R.id.smsCountdown;
      TextView smsCountdown = ViewBindings.findChildViewById(rootView, id);
      if (smsCountdown == null) {
        break missingId;
      }

      id = R.id.next;
      SuperTextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.voiceCountdown;
      TextView voiceCountdown = ViewBindings.findChildViewById(rootView, id);
      if (voiceCountdown == null) {
        break missingId;
      }

      id = R.id.nextVoice;
      SuperTextView nextVoice = ViewBindings.findChildViewById(rootView, id);
      if (nextVoice == null) {
        break missingId;
      }

      id = R.id.emailCountdown;
      TextView emailCountdown = ViewBindings.findChildViewById(rootView, id);
      if (emailCountdown == null) {
        break missingId;
      }

      id = R.id.nextEmail;
      SuperTextView nextEmail = ViewBindings.findChildViewById(rootView, id);
      if (nextEmail == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      // Fetched as a plain View because it is not stored directly; it only feeds the nested bind
      // below.
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // TitleBarBinding.bind runs before countrySelect is searched. Any exception it raises
      // propagates straight out, ahead of the checks on the remaining five views, and does not
      // pass through this method's missing-id message.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.countrySelect;
      LinearLayout countrySelect = ViewBindings.findChildViewById(rootView, id);
      if (countrySelect == null) {
        break missingId;
      }

      id = R.id.phoneTab;
      SuperTextView phoneTab = ViewBindings.findChildViewById(rootView, id);
      if (phoneTab == null) {
        break missingId;
      }

      id = R.id.emailTab;
      SuperTextView emailTab = ViewBindings.findChildViewById(rootView, id);
      if (emailTab == null) {
        break missingId;
      }

      id = R.id.phoneSection;
      LinearLayout phoneSection = ViewBindings.findChildViewById(rootView, id);
      if (phoneSection == null) {
        break missingId;
      }

      id = R.id.methodList;
      LinearLayout methodList = ViewBindings.findChildViewById(rootView, id);
      if (methodList == null) {
        break missingId;
      }

      // All lookups succeeded. The toolbar slot gets the nested binding created above.
      return new ManagerOModule((LinearLayout) rootView, input, tipText, tipLayout, phoneLayout, phoneCodeLayout, emailLayout, methodSelect, wvSlidingBar, smsCountdown, next, voiceCountdown, nextVoice, emailCountdown, nextEmail, binding_toolbarMainTitleBar, countrySelect, phoneTab, emailTab, phoneSection, methodList);
    }
    // This is the common exit for the twenty failed-lookup branches. The message comes from
    // whichever id was assigned last.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, so callers catching by type must catch
    // that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
