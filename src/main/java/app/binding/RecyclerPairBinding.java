/*
 * Wraps a tree inflated from R.layout.H with a LinearLayout root, exposing two lists, a panel, a
 * label and a nested TitleBarBinding. Every path ends in bind. bind checks the five ids in order
 * and stops at the first null result, so it returns either a fully populated object or nothing.
 * The root is exposed only through getRoot().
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
import tel.pingme.widget.MyRecyclerView;
import tel.pingme.widget.MyTextView;


public final class RecyclerPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecyclerView primaryList;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final MyRecyclerView secondaryList;

  @NonNull
  public final MyTextView label;

  /**
   * A nested binding built from the o9 view, not the view itself.
   */
  @NonNull
  public final TitleBarBinding bar;

  private RecyclerPairBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecyclerView primaryList, @NonNull LinearLayout panel,
      @NonNull MyRecyclerView secondaryList, @NonNull MyTextView label,
      @NonNull TitleBarBinding bar) {
    this.rootView = rootView;
    this.primaryList = primaryList;
    this.panel = panel;
    this.secondaryList = secondaryList;
    this.label = label;
    this.bar = bar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; the explicit addView below
    // does the attaching.
    View root = inflater.inflate(R.layout.H, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPairBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a failed lookup can report its name.
    int id;
    missingId: {
      id = R.id.l;
      MyRecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = R.id.g4;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      // The second list uses X6, the same id the other bindings here use for their single list.
      id = R.id.X6;
      MyRecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.J7;
      MyTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.o9;
      View bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }
      // Exceptions from TitleBarBinding.bind are not caught and leave this method unchanged.
      TitleBarBinding binding_bar = TitleBarBinding.bind(bar);

      return new RecyclerPairBinding((LinearLayout) rootView, primaryList, panel, secondaryList,
          label, binding_bar);
    }
    // id still holds the id that failed; if l and g4 resolve but X6 does not, the message names
    // R.id.X6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
