/*
 * Holds typed references to a LinearLayout screen made of a RecyclerView list, a search EditText
 * and a BarIndexView letter index. inflate builds the layout and passes its root to bind. bind
 * looks up the three children in order and throws with the name of the first one missing, so a
 * returned binding always has all three.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.BarIndexView;

public final class AddToExistCloudBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final BarIndexView letterIndex;

  private AddToExistCloudBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull EditText searchInput, @NonNull BarIndexView letterIndex) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
    this.letterIndex = letterIndex;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToExistCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToExistCloudBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. When attachToParent is true the view is added by
    // hand, so a non-null parent is then required.
    View root = inflater.inflate(R.layout.add_to_exist_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToExistCloudBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break lands below with the missing view's ID still in
    // it. For example, a layout that lacks only letterIndex passes two checks and reports
    // letterIndex.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.searchInput;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.letterIndex;
      BarIndexView letterIndex = ViewBindings.findChildViewById(rootView, id);
      if (letterIndex == null) {
        break missingId;
      }

      // The cast to LinearLayout throws if the inflated root is some other view type.
      return new AddToExistCloudBinding((LinearLayout) rootView, recyclerView, searchInput, letterIndex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
