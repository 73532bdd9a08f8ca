/*
 * Binds a row layout, rooted in a LinearLayout, that holds one MyTextView. bind finds that view or
 * throws with the id's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import android.widget.TextView;

public final class TextRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyTextView myText1;

  @NonNull
  public final TextView countryText;

  private TextRowBinding(@NonNull LinearLayout rootView, @NonNull MyTextView myText1, @NonNull TextView countryText) {
    this.rootView = rootView;
    this.myText1 = myText1;
    this.countryText = countryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup uses the latest_time_text id and stores the result as myText1. A layout
      // without that id throws here.
      id = R.id.latest_time_text;
      MyTextView myText1 = ViewBindings.findChildViewById(rootView, id);
      if (myText1 == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the lookup, so a root of any other class throws
      // ClassCastException.
      id = R.id.country_text;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      return new TextRowBinding((LinearLayout) rootView, myText1, countryText);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
