/*
 * Binds the recent_and_record layout: two SuperTextView buttons, a ViewPager and a title bar
 * wrapped through MainTitleBarView.bind. Both inflate overloads hand the root to bind. bind
 * resolves the four children in order, converting the title bar view only after confirming it
 * exists, and throws a NullPointerException naming the first missing ID.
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
import androidx.viewpager.widget.ViewPager;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class RecentAndRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView recordingButton;

  @NonNull
  public final SuperTextView recentButton;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MainTitleBarView toolbarMainTitleBarWe;

  private RecentAndRecordBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView recordingButton, @NonNull SuperTextView recentButton, @NonNull ViewPager viewPager, @NonNull MainTitleBarView toolbarMainTitleBarWe) {
    this.rootView = rootView;
    this.recordingButton = recordingButton;
    this.recentButton = recentButton;
    this.viewPager = viewPager;
    this.toolbarMainTitleBarWe = toolbarMainTitleBarWe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecentAndRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecentAndRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachment is handled separately so bind always sees
    // this layout's root.
    View root = inflater.inflate(R.layout.recent_and_record, parent, false);
    // When true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecentAndRecordBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still on that lookup. If both buttons exist but
    // viewPager is missing, the message names viewPager, and toolbarMainTitleBarWe is never
    // searched.
    missingId: {
      id = R.id.recordingButton;
      SuperTextView recordingButton = ViewBindings.findChildViewById(rootView, id);
      if (recordingButton == null) {
        break missingId;
      }

      id = R.id.recentButton;
      SuperTextView recentButton = ViewBindings.findChildViewById(rootView, id);
      if (recentButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // A view of another class under this ID throws ClassCastException at this assignment, not
      // the missing-ID exception.
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBarWe;
      // The title bar is looked up as a plain View so a missing ID takes the same reporting path
      // as the others.
      View toolbarMainTitleBarWe = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBarWe == null) {
        break missingId;
      }
      // The wrapping happens only after the null check above, so MainTitleBarView.bind never
      // receives null from this method. The field then stores its result, not the raw view.
      MainTitleBarView binding_toolbarMainTitleBarWe = MainTitleBarView.bind(toolbarMainTitleBarWe);

      // The root must be a LinearLayout for this cast to succeed.
      return new RecentAndRecordBinding((LinearLayout) rootView, recordingButton, recentButton, viewPager, binding_toolbarMainTitleBarWe);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
