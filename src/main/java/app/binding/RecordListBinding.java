/*
 * Binds the record_list layout: time labels, a SeekBar, a SuperTextView play button, a
 * RecyclerView, a SuperTextView title, and name and number labels. Both inflate overloads pass the
 * root to bind. bind resolves the eight children in a fixed order. It either returns a binding
 * with every field non-null or throws a NullPointerException carrying the resource name of the
 * first missing ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;

public final class RecordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView totalTime;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final SuperTextView playButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SuperTextView titleBrief;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView numberText;

  @NonNull
  public final TextView currentTime;

  private RecordListBinding(@NonNull LinearLayout rootView, @NonNull TextView totalTime, @NonNull SeekBar seekBar, @NonNull SuperTextView playButton, @NonNull RecyclerView recyclerView, @NonNull SuperTextView titleBrief, @NonNull TextView nameText, @NonNull TextView numberText, @NonNull TextView currentTime) {
    this.rootView = rootView;
    this.totalTime = totalTime;
    this.seekBar = seekBar;
    this.playButton = playButton;
    this.recyclerView = recyclerView;
    this.titleBrief = titleBrief;
    this.nameText = nameText;
    this.numberText = numberText;
    this.currentTime = currentTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; whether the root is added to it is decided just
    // below.
    View root = inflater.inflate(R.layout.record_list, parent, false);
    // Requires a non-null parent when true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecordListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first failure with id left on it. If totalTime, seekBar and playButton
    // are found but recyclerView is not, the message names recyclerView and the four later views
    // are never searched.
    missingId: {
      id = R.id.totalTime;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = R.id.seekBar;
      // The SeekBar is resolved by exact type; another widget class under this ID throws
      // ClassCastException, not the missing-ID error.
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.playButton;
      // playButton and titleBrief are SuperTextView, so callers get that class's API rather than a
      // plain button's.
      SuperTextView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBrief;
      SuperTextView titleBrief = ViewBindings.findChildViewById(rootView, id);
      if (titleBrief == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.numberText;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.currentTime;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      // Arguments follow the constructor order. Four are TextView and two are SuperTextView, so
      // swapping same-typed values would compile but wire fields to the wrong views.
      return new RecordListBinding((LinearLayout) rootView, totalTime, seekBar, playButton, recyclerView, titleBrief, nameText, numberText, currentTime);
    }
    // getResourceName turns the last attempted numeric ID into its full resource name; this code
    // runs only after a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
