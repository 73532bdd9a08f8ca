/*
 * Binds the register_we_phone layout: two SuperTextView tabs, a ViewPager and the LinearLayout
 * that holds the tabs. Both inflate overloads send the inflated root to bind. bind resolves the
 * four children in order and throws a NullPointerException naming the first ID it cannot find, so
 * returned fields are always non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class RegisterWePhoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView phoneTab;

  @NonNull
  public final SuperTextView emailTab;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final LinearLayout tabContainer;

  private RegisterWePhoneBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView phoneTab, @NonNull SuperTextView emailTab, @NonNull ViewPager viewPager, @NonNull LinearLayout tabContainer) {
    this.rootView = rootView;
    this.phoneTab = phoneTab;
    this.emailTab = emailTab;
    this.viewPager = viewPager;
    this.tabContainer = tabContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterWePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterWePhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent;
    // attachment is handled separately.
    View root = inflater.inflate(R.layout.register_we_phone, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterWePhoneBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. If phoneTab exists but emailTab does not, id is
    // R.id.emailTab at the break, so the message names emailTab and viewPager and tabContainer are
    // never searched.
    missingId: {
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

      id = R.id.viewPager;
      // A view of another class under this ID throws ClassCastException at this assignment, not
      // the missing-view exception.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. phoneTab and emailTab share a type, so
      // their argument order must match the constructor.
      return new RegisterWePhoneBinding((LinearLayout) rootView, phoneTab, emailTab, viewPager, tabContainer);
    }
    // Reached only through a break, so id is the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
