/*
 * View binding for the keypad fragment layout: it inflates the layout or wraps an existing root,
 * then finds the call button, the keypad include and the title bar by id and keeps them in final
 * fields. bind wraps the two included layouts in their own binding classes. It throws a
 * NullPointerException naming the first id it cannot find.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.KeypadBinding;
import app.binding.MainTitleBarView;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class FragmentKeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView callNowButton;

  @NonNull
  public final KeypadBinding fragmentHome;

  @NonNull
  public final MainTitleBarView toolbarMainTitleBar;

  private FragmentKeypadBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView callNowButton, @NonNull KeypadBinding fragmentHome, @NonNull MainTitleBarView toolbarMainTitleBar) {
    this.rootView = rootView;
    this.callNowButton = callNowButton;
    this.fragmentHome = fragmentHome;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned view is the layout's own root; inflating with attach set to
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_keypad, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeypadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before its check, so a break leaves id holding the missing view's id,
    // and the code after the block reports it.
    missingId: {
      id = R.id.callNowButton;
      SuperTextView callNowButton = ViewBindings.findChildViewById(rootView, id);
      if (callNowButton == null) {
        break missingId;
      }

      id = R.id.fragmentHome;
      View fragmentHome = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHome == null) {
        break missingId;
      }
      KeypadBinding binding_fragmentHome = KeypadBinding.bind(fragmentHome);

      id = R.id.toolbarMainTitleBar;
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      MainTitleBarView binding_toolbarMainTitleBar = MainTitleBarView.bind(toolbarMainTitleBar);

      // The cast requires the layout root to be a LinearLayout.
      return new FragmentKeypadBinding((LinearLayout) rootView, callNowButton, binding_fragmentHome, binding_toolbarMainTitleBar);
    }
    // getResourceName gives the package:type/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
