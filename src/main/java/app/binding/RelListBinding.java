/*
 * Binds the rel_list layout, a LinearLayout root with one required SuperTextView exposed as
 * shaderView. Both inflate overloads pass the root to bind. bind returns the binding, or throws a
 * NullPointerException naming the ID if that view is absent.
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

public final class RelListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView shaderView;

  private RelListBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView shaderView) {
    this.rootView = rootView;
    this.shaderView = shaderView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached; the flag below controls
    // attachment.
    View root = inflater.inflate(R.layout.rel_list, parent, false);
    // When true, parent must be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The field is named shaderView but the resource ID is shader_view; the lookup and any error
      // message use the resource spelling.
      id = R.id.shader_view;
      SuperTextView shaderView = ViewBindings.findChildViewById(rootView, id);
      if (shaderView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new RelListBinding((LinearLayout) rootView, shaderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
