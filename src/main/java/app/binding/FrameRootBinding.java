/*
 * Binds R.layout.e, a LinearLayout root with a LinearLayout content area and an included title
 * bar. inflate passes the root to bind, which resolves the content area first and then the title
 * bar. bind wraps the title bar as a TitleBarBinding and throws naming whichever id it lacked
 * first.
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
import tel.pingme.R;

public final class FrameRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TitleBarBinding includedBinding;

  private FrameRootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout contentLayout,
      @NonNull TitleBarBinding includedBinding) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.includedBinding = includedBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameRootBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // R.id.P0 is cast to LinearLayout here while FrameContainerBinding casts it to FrameLayout,
      // so each cast is valid only for its own layout.
      id = R.id.P0;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.o9;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The nested binding is created only once the R.id.o9 view exists.
      TitleBarBinding binding_includedBinding = TitleBarBinding.bind(includedBinding);

      return new FrameRootBinding((LinearLayout) rootView, contentLayout, binding_includedBinding);
    }
    // id is the last one assigned before the break, so the message names the child that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
