/*
 * Binds the item_contact layout, whose RelativeLayout root holds a phone SuperTextView, a name
 * TextView and a chat ImageView. bind checks the three children in a fixed order and builds the
 * holder only when all are present. The fields are final, so the binding keeps the views found at
 * bind time.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView phoneText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView chatIcon;

  private ItemContactBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView phoneText, @NonNull TextView nameText, @NonNull ImageView chatIcon) {
    this.rootView = rootView;
    this.phoneText = phoneText;
    this.nameText = nameText;
    this.chatIcon = chatIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. A true attachToParent then
    // adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    int id;
    // Suppose phoneText and nameText are found but chatIcon is not. The break leaves id at
    // R.id.chatIcon, and the thrown message names that view. If phoneText is missing, the later
    // two are never searched.
    missingId: {
      id = R.id.phoneText;
      SuperTextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.chatIcon;
      ImageView chatIcon = ViewBindings.findChildViewById(rootView, id);
      if (chatIcon == null) {
        break missingId;
      }

      return new ItemContactBinding((RelativeLayout) rootView, phoneText, nameText, chatIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
