/*
 * Exposes the data_fragment layout as typed fields under a LinearLayout root. The fields are a
 * WebView, a loading view, a nested TitleBarBinding for the included toolbar, a contentContainer
 * LinearLayout and a holder FrameLayout. inflate creates the tree and calls bind. bind checks the
 * five ids in declaration order, stops at the first one that is missing and reports it by resource
 * name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class DataFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  /**
   * Kept as a plain View, so only View members such as setVisibility are available without a cast.
   */
  @NonNull
  public final View loading;

  @NonNull
  public final TitleBarBinding toolbarMainTitleBarWe;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final FrameLayout holder;

  private DataFragmentBinding(@NonNull LinearLayout rootView, @NonNull WebView webView, @NonNull View loading, @NonNull TitleBarBinding toolbarMainTitleBarWe, @NonNull LinearLayout contentContainer, @NonNull FrameLayout holder) {
    this.rootView = rootView;
    this.webView = webView;
    this.loading = loading;
    this.toolbarMainTitleBarWe = toolbarMainTitleBarWe;
    this.contentContainer = contentContainer;
    this.holder = holder;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DataFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DataFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.data_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DataFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      // Lookups go through the root's children, so the root itself never matches one of these ids.
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBarWe;
      View toolbarMainTitleBarWe = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBarWe == null) {
        break missingId;
      }
      // The toolbar container is rebound as a TitleBarBinding as soon as it is found, so its own
      // children are resolved before contentContainer and holder are looked up.
      TitleBarBinding binding_toolbarMainTitleBarWe = TitleBarBinding.bind(toolbarMainTitleBarWe);

      id = R.id.contentContainer;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.holder;
      FrameLayout holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new DataFragmentBinding((LinearLayout) rootView, webView, loading, binding_toolbarMainTitleBarWe, contentContainer, holder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
