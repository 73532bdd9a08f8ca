/*
 * Wraps the setting_item layout: a LinearLayout root holding two plain views and a SuperTextView,
 * each found by id in bind and stored in public final fields. The inflate overloads create the
 * view tree and delegate to bind, so bind is also the entry point when a tree was inflated
 * elsewhere.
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
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View spaceView;

  @NonNull
  public final SuperTextView settingText;

  /**
   * Reached from bind, which has checked that each argument is non-null.
   */
  private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull View topDivider, @NonNull View spaceView, @NonNull SuperTextView settingText) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.spaceView = spaceView;
    this.settingText = settingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without adding it twice.
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The two plain View lookups accept any widget type. settingText must be a SuperTextView,
      // since the generic lookup result is cast to the variable's type on assignment.
      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.spaceView;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.settingText;
      SuperTextView settingText = ViewBindings.findChildViewById(rootView, id);
      if (settingText == null) {
        break missingId;
      }

      return new SettingItemBinding((LinearLayout) rootView, topDivider, spaceView, settingText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For a missing settingText, the message is the prefix followed by the full name that
    // getResourceName returns for that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
