/*
 * Gives typed access to the country_item layout: a RelativeLayout root holding two SuperTextView
 * children, nameText and flagView, and a TextView, telCodeText. The inflate methods create the
 * tree and delegate to bind. bind looks up each child by id in a fixed order and returns an
 * instance only when all three are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class CountryItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SuperTextView nameText;

  @NonNull
  public final SuperTextView flagView;

  @NonNull
  public final TextView telCodeText;

  private CountryItemBinding(@NonNull RelativeLayout rootView, @NonNull SuperTextView nameText, @NonNull SuperTextView flagView, @NonNull TextView telCodeText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.flagView = flagView;
    this.telCodeText = telCodeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CountryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.country_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CountryItemBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and updated before each lookup, so after a break it
    // still holds the id that failed. For example, if nameText and flagView exist but telCodeText
    // does not, the message names telCodeText.
    int id;
    missingId: {
      id = R.id.nameText;
      SuperTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.flagView;
      SuperTextView flagView = ViewBindings.findChildViewById(rootView, id);
      if (flagView == null) {
        break missingId;
      }

      id = R.id.telCodeText;
      TextView telCodeText = ViewBindings.findChildViewById(rootView, id);
      if (telCodeText == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout makes this line
      // throw ClassCastException.
      return new CountryItemBinding((RelativeLayout) rootView, nameText, flagView, telCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
