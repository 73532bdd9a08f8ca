/*
 * Binds the device layout under a LinearLayout root: myDeviceView and otherDeviceView as plain
 * Views, a tagLayout LinearLayout, and the tagText, lastUseTimeText and deviceInfoText TextViews.
 * Callers either inflate the layout, optionally adding it to a parent, or pass an existing root to
 * bind. Both paths end in bind, which resolves all six ids and throws NullPointerException naming
 * the first one that is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;

public final class DeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * myDeviceView and otherDeviceView are stored as View, so only generic View members are
   * reachable without a cast.
   */
  @NonNull
  public final View myDeviceView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final View otherDeviceView;

  @NonNull
  public final TextView lastUseTimeText;

  @NonNull
  public final TextView deviceInfoText;

  private DeviceBinding(@NonNull LinearLayout rootView, @NonNull View myDeviceView, @NonNull LinearLayout tagLayout, @NonNull TextView tagText, @NonNull View otherDeviceView, @NonNull TextView lastUseTimeText, @NonNull TextView deviceInfoText) {
    this.rootView = rootView;
    this.myDeviceView = myDeviceView;
    this.tagLayout = tagLayout;
    this.tagText = tagText;
    this.otherDeviceView = otherDeviceView;
    this.lastUseTimeText = lastUseTimeText;
    this.deviceInfoText = deviceInfoText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // This form passes a null parent and does not attach, so the root gets no parent-derived
    // layout params until something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.myDeviceView;
      View myDeviceView = ViewBindings.findChildViewById(rootView, id);
      // Each null check breaks out of the labeled block with id still set to the failing lookup
      // and skips the rest. A layout missing both tagText and deviceInfoText reports only tagText.
      if (myDeviceView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.otherDeviceView;
      View otherDeviceView = ViewBindings.findChildViewById(rootView, id);
      if (otherDeviceView == null) {
        break missingId;
      }

      id = R.id.lastUseTimeText;
      TextView lastUseTimeText = ViewBindings.findChildViewById(rootView, id);
      if (lastUseTimeText == null) {
        break missingId;
      }

      id = R.id.deviceInfoText;
      TextView deviceInfoText = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoText == null) {
        break missingId;
      }

      // Every view is non-null by this point, matching the NonNull fields the constructor fills.
      return new DeviceBinding((LinearLayout) rootView, myDeviceView, tagLayout, tagText, otherDeviceView, lastUseTimeText, deviceInfoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
