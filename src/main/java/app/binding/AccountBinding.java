/*
 * Binds the account layout: inflate builds the view tree, and bind looks up its one required
 * child, the SuperTextView under id accountView, then wraps it with the RelativeLayout root.
 * Because only bind creates instances, both fields are set whenever a binding exists.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class AccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView accountView;

  private AccountBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView accountView) {
    this.rootView = rootView;
    this.accountView = accountView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the view by hand, so the parent still supplies
    // layout params; passing true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.account, parent, false);
    if (attachToParent) {
      // parent is dereferenced only when attaching, so inflate(inflater) with its null parent
      // works.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBinding bind(@NonNull View rootView) {
    int id;
    // A missing child breaks out of this block while id still names it, so the exception below
    // reports which view is absent.
    missingId: {
      id = R.id.accountView;
      SuperTextView accountView = ViewBindings.findChildViewById(rootView, id);
      if (accountView == null) {
        break missingId;
      }

      return new AccountBinding((RelativeLayout) rootView, accountView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
