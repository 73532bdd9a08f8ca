/*
 * Binds the profile_root layout, which nests another bound layout under the fragmentProfile ID
 * beside a banner container. bind first finds the nested root as a plain View, then wraps it with
 * FragmentProfileBinding.bind, and only after that looks up bannerContainer. Any missing ID of
 * this layout is reported by resource name in a NullPointerException.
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

public final class ProfileRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentProfileBinding fragmentProfile;

  @NonNull
  public final LinearLayout bannerContainer;

  private ProfileRootBinding(@NonNull LinearLayout rootView, @NonNull FragmentProfileBinding fragmentProfile, @NonNull LinearLayout bannerContainer) {
    this.rootView = rootView;
    this.fragmentProfile = fragmentProfile;
    this.bannerContainer = bannerContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileRootBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileRootBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent for its layout params but not attached yet; the flag
    // below decides that.
    View root = inflater.inflate(R.layout.profile_root, parent, false);
    // A true flag requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileRootBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fragmentProfile;
      // The nested root is found as a plain View first, so its absence is reported with this
      // layout's ID before the nested binding runs.
      View fragmentProfile = ViewBindings.findChildViewById(rootView, id);
      if (fragmentProfile == null) {
        break missingId;
      }
      // This call runs before bannerContainer is looked up. Whatever it throws therefore surfaces
      // ahead of this layout's own check for bannerContainer.
      FragmentProfileBinding binding_fragmentProfile = FragmentProfileBinding.bind(fragmentProfile);

      id = R.id.bannerContainer;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      // The field stores the nested binding object, not the raw view found above.
      return new ProfileRootBinding((LinearLayout) rootView, binding_fragmentProfile, bannerContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
