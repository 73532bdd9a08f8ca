/*
 * Binds the R.layout.F screen shell: a RelativeLayout root holding a FrameLayout content area and
 * an included title bar. inflate hands the fresh root to bind, which resolves both children or
 * throws naming the absent one. getRoot() returns the root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class FrameContainerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final TitleBarBinding includedBinding;
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  private FrameContainerBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout contentFrame, @NonNull TitleBarBinding includedBinding) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.includedBinding = includedBinding;
    this.toolbarMainTitleBar = includedBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.F, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // FrameRootBinding casts the same R.id.P0 to LinearLayout, so each cast holds only for its
      // own layout.
      id = R.id.P0;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.o9;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The title bar's own views are reached through the nested binding built from the R.id.o9
      // view, not through this class.
      TitleBarBinding binding_includedBinding = TitleBarBinding.bind(includedBinding);

      // The root cast runs last, only after both children have been found.
      return new FrameContainerBinding((RelativeLayout) rootView, contentFrame,
          binding_includedBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
