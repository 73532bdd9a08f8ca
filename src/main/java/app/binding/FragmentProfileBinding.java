/*
 * Holds typed references to fifty named views inside the fragment_profile layout: a scroll
 * container, plain text, image and layout views, and twenty-four MyTextView instances. inflate
 * creates the tree and passes its root to bind. bind searches for each ID in a fixed order and
 * constructs the holder only when every one is found. Every field is final and there are no
 * setters, so the references stay tied to the one tree they were found in; a fresh tree needs a
 * new inflate or bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.MyNestedScrollView;
import tel.pingme.widget.MyTextView;

public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the root to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * MyNestedScrollView is an app widget. This is the first ID bind checks, so a layout missing it
   * reports scroll1 before anything else.
   */
  @NonNull
  public final MyNestedScrollView scroll1;

  /**
   * text1 to text12 are plain TextViews. The numbers skip 3, 7, 9 and 10, and bind checks only the
   * eight IDs that have fields here.
   */
  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final TextView text8;

  @NonNull
  public final TextView text11;

  @NonNull
  public final TextView text12;

  /**
   * Two ImageViews, checked right after the TextViews.
   */
  @NonNull
  public final ImageView image1;

  @NonNull
  public final ImageView image2;

  /**
   * Typed only as View, so bind accepts any view class for this ID, and callers must cast it
   * themselves before class-specific calls.
   */
  @NonNull
  public final View more;

  /**
   * Ten LinearLayout children numbered 2 to 12, with 11 absent; each is a separate required
   * lookup.
   */
  @NonNull
  public final LinearLayout linear2;

  @NonNull
  public final LinearLayout linear3;

  @NonNull
  public final LinearLayout linear4;

  @NonNull
  public final LinearLayout linear5;

  @NonNull
  public final LinearLayout linear6;

  @NonNull
  public final LinearLayout linear7;

  @NonNull
  public final LinearLayout linear8;

  @NonNull
  public final LinearLayout linear9;

  @NonNull
  public final LinearLayout linear10;

  @NonNull
  public final LinearLayout linear12;

  /**
   * Four RelativeLayouts, relative1 through relative4, with no gaps.
   */
  @NonNull
  public final RelativeLayout relative1;

  @NonNull
  public final RelativeLayout relative2;

  @NonNull
  public final RelativeLayout relative3;

  @NonNull
  public final RelativeLayout relative4;

  /**
   * The MyTextView fields run from myText1 to myText26 with 9 and 14 skipped, twenty-four in all;
   * they are the last group bind checks.
   */
  @NonNull
  public final MyTextView myText1;

  @NonNull
  public final MyTextView myText2;

  @NonNull
  public final MyTextView myText3;

  @NonNull
  public final MyTextView myText4;

  @NonNull
  public final MyTextView myText5;

  @NonNull
  public final MyTextView myText6;

  @NonNull
  public final MyTextView myText7;

  @NonNull
  public final MyTextView myText8;

  @NonNull
  public final MyTextView myText10;

  @NonNull
  public final MyTextView myText11;

  @NonNull
  public final MyTextView myText12;

  @NonNull
  public final MyTextView myText13;

  @NonNull
  public final MyTextView myText15;

  @NonNull
  public final MyTextView myText16;

  @NonNull
  public final MyTextView myText17;

  @NonNull
  public final MyTextView myText18;

  @NonNull
  public final MyTextView myText19;

  @NonNull
  public final MyTextView myText20;

  @NonNull
  public final MyTextView myText21;

  @NonNull
  public final MyTextView myText22;

  @NonNull
  public final MyTextView myText23;

  @NonNull
  public final MyTextView myText24;

  @NonNull
  public final MyTextView myText25;

  @NonNull
  public final MyTextView myText26;

  /**
   * Takes the root plus fifty views in the order bind passes them. Because the constructor is
   * private, only bind can build an instance, so every instance has passed the full set of
   * lookups. Adding a field means updating this parameter list, the assignments and the call in
   * bind together, with positions kept aligned.
   */
  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull MyNestedScrollView scroll1, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6, @NonNull TextView text8, @NonNull TextView text11, @NonNull TextView text12, @NonNull ImageView image1, @NonNull ImageView image2, @NonNull View more, @NonNull LinearLayout linear2, @NonNull LinearLayout linear3, @NonNull LinearLayout linear4, @NonNull LinearLayout linear5, @NonNull LinearLayout linear6, @NonNull LinearLayout linear7, @NonNull LinearLayout linear8, @NonNull LinearLayout linear9, @NonNull LinearLayout linear10, @NonNull LinearLayout linear12, @NonNull RelativeLayout relative1, @NonNull RelativeLayout relative2, @NonNull RelativeLayout relative3, @NonNull RelativeLayout relative4, @NonNull MyTextView myText1, @NonNull MyTextView myText2, @NonNull MyTextView myText3, @NonNull MyTextView myText4, @NonNull MyTextView myText5, @NonNull MyTextView myText6, @NonNull MyTextView myText7, @NonNull MyTextView myText8, @NonNull MyTextView myText10, @NonNull MyTextView myText11, @NonNull MyTextView myText12, @NonNull MyTextView myText13, @NonNull MyTextView myText15, @NonNull MyTextView myText16, @NonNull MyTextView myText17, @NonNull MyTextView myText18, @NonNull MyTextView myText19, @NonNull MyTextView myText20, @NonNull MyTextView myText21, @NonNull MyTextView myText22, @NonNull MyTextView myText23, @NonNull MyTextView myText24, @NonNull MyTextView myText25, @NonNull MyTextView myText26) {
    // Only stores references; no view is changed or checked here.
    this.rootView = rootView;
    this.scroll1 = scroll1;
    this.text1 = text1;
    this.text2 = text2;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text8 = text8;
    this.text11 = text11;
    this.text12 = text12;
    this.image1 = image1;
    this.image2 = image2;
    this.more = more;
    this.linear2 = linear2;
    this.linear3 = linear3;
    this.linear4 = linear4;
    this.linear5 = linear5;
    this.linear6 = linear6;
    this.linear7 = linear7;
    this.linear8 = linear8;
    this.linear9 = linear9;
    this.linear10 = linear10;
    this.linear12 = linear12;
    this.relative1 = relative1;
    this.relative2 = relative2;
    this.relative3 = relative3;
    this.relative4 = relative4;
    this.myText1 = myText1;
    this.myText2 = myText2;
    this.myText3 = myText3;
    this.myText4 = myText4;
    this.myText5 = myText5;
    this.myText6 = myText6;
    this.myText7 = myText7;
    this.myText8 = myText8;
    this.myText10 = myText10;
    this.myText11 = myText11;
    this.myText12 = myText12;
    this.myText13 = myText13;
    this.myText15 = myText15;
    this.myText16 = myText16;
    this.myText17 = myText17;
    this.myText18 = myText18;
    this.myText19 = myText19;
    this.myText20 = myText20;
    this.myText21 = myText21;
    this.myText22 = myText22;
    this.myText23 = myText23;
    this.myText24 = myText24;
    this.myText25 = myText25;
    this.myText26 = myText26;
  }

  /**
   * Returns the same root that bind received, typed as LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // The short form has no parent, so the root is inflated without parent layout params and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of the inflater so that it returns the root; adding it with addView
    // afterwards means bind always gets the new layout's root, not parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      // If attachToParent is true, a null parent throws NullPointerException here, before bind
      // runs or any child is looked up.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs fifty separate lookups one after another and stops at the first miss. Nothing is cached
   * between calls, so call it once per tree and keep the result.
   */
  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for all fifty checks: any break skips the constructor and
    // falls through to the exception code, with id still holding the failed ID.
    missingId: {
      // This order fixes error reporting: IDs are checked top to bottom, so when several views are
      // missing, only the earliest in this sequence is named.
      id = R.id.scroll1;
      MyNestedScrollView scroll1 = ViewBindings.findChildViewById(rootView, id);
      if (scroll1 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.text8;
      TextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.text11;
      TextView text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      TextView text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.image1;
      // The image lookups come after all eight TextView checks, so a missing image is reported
      // only when every text ID was found.
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.more;
      // more is fetched as a plain View, so any widget with that ID passes the check.
      View more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.linear2;
      // Each typed assignment casts the found view. A view of the wrong class with a matching ID
      // throws ClassCastException here instead of taking the missing-ID path.
      LinearLayout linear2 = ViewBindings.findChildViewById(rootView, id);
      if (linear2 == null) {
        break missingId;
      }

      id = R.id.linear3;
      LinearLayout linear3 = ViewBindings.findChildViewById(rootView, id);
      if (linear3 == null) {
        break missingId;
      }

      id = R.id.linear4;
      LinearLayout linear4 = ViewBindings.findChildViewById(rootView, id);
      if (linear4 == null) {
        break missingId;
      }

      id = R.id.linear5;
      LinearLayout linear5 = ViewBindings.findChildViewById(rootView, id);
      if (linear5 == null) {
        break missingId;
      }

      id = R.id.linear6;
      LinearLayout linear6 = ViewBindings.findChildViewById(rootView, id);
      if (linear6 == null) {
        break missingId;
      }

      id = R.id.linear7;
      LinearLayout linear7 = ViewBindings.findChildViewById(rootView, id);
      if (linear7 == null) {
        break missingId;
      }

      id = R.id.linear8;
      LinearLayout linear8 = ViewBindings.findChildViewById(rootView, id);
      if (linear8 == null) {
        break missingId;
      }

      id = R.id.linear9;
      LinearLayout linear9 = ViewBindings.findChildViewById(rootView, id);
      if (linear9 == null) {
        break missingId;
      }

      id = R.id.linear10;
      LinearLayout linear10 = ViewBindings.findChildViewById(rootView, id);
      if (linear10 == null) {
        break missingId;
      }

      id = R.id.linear12;
      LinearLayout linear12 = ViewBindings.findChildViewById(rootView, id);
      if (linear12 == null) {
        break missingId;
      }

      id = R.id.relative1;
      // The four RelativeLayout lookups sit between the LinearLayout group and the MyTextView
      // group.
      RelativeLayout relative1 = ViewBindings.findChildViewById(rootView, id);
      if (relative1 == null) {
        break missingId;
      }

      id = R.id.relative2;
      RelativeLayout relative2 = ViewBindings.findChildViewById(rootView, id);
      if (relative2 == null) {
        break missingId;
      }

      id = R.id.relative3;
      RelativeLayout relative3 = ViewBindings.findChildViewById(rootView, id);
      if (relative3 == null) {
        break missingId;
      }

      id = R.id.relative4;
      RelativeLayout relative4 = ViewBindings.findChildViewById(rootView, id);
      if (relative4 == null) {
        break missingId;
      }

      id = R.id.myText1;
      // From here to myText26 the lookups cover the MyTextView group; a missing one is reported
      // only if every earlier ID was found.
      MyTextView myText1 = ViewBindings.findChildViewById(rootView, id);
      if (myText1 == null) {
        break missingId;
      }

      id = R.id.myText2;
      MyTextView myText2 = ViewBindings.findChildViewById(rootView, id);
      if (myText2 == null) {
        break missingId;
      }

      id = R.id.myText3;
      MyTextView myText3 = ViewBindings.findChildViewById(rootView, id);
      if (myText3 == null) {
        break missingId;
      }

      id = R.id.myText4;
      MyTextView myText4 = ViewBindings.findChildViewById(rootView, id);
      if (myText4 == null) {
        break missingId;
      }

      id = R.id.myText5;
      MyTextView myText5 = ViewBindings.findChildViewById(rootView, id);
      if (myText5 == null) {
        break missingId;
      }

      id = R.id.myText6;
      MyTextView myText6 = ViewBindings.findChildViewById(rootView, id);
      if (myText6 == null) {
        break missingId;
      }

      id = R.id.myText7;
      MyTextView myText7 = ViewBindings.findChildViewById(rootView, id);
      if (myText7 == null) {
        break missingId;
      }

      id = R.id.myText8;
      MyTextView myText8 = ViewBindings.findChildViewById(rootView, id);
      if (myText8 == null) {
        break missingId;
      }

      id = R.id.myText10;
      MyTextView myText10 = ViewBindings.findChildViewById(rootView, id);
      if (myText10 == null) {
        break missingId;
      }

      id = R.id.myText11;
      MyTextView myText11 = ViewBindings.findChildViewById(rootView, id);
      if (myText11 == null) {
        break missingId;
      }

      id = R.id.myText12;
      MyTextView myText12 = ViewBindings.findChildViewById(rootView, id);
      if (myText12 == null) {
        break missingId;
      }

      id = R.id.myText13;
      MyTextView myText13 = ViewBindings.findChildViewById(rootView, id);
      if (myText13 == null) {
        break missingId;
      }

      id = R.id.myText15;
      MyTextView myText15 = ViewBindings.findChildViewById(rootView, id);
      if (myText15 == null) {
        break missingId;
      }

      id = R.id.myText16;
      MyTextView myText16 = ViewBindings.findChildViewById(rootView, id);
      if (myText16 == null) {
        break missingId;
      }

      id = R.id.myText17;
      MyTextView myText17 = ViewBindings.findChildViewById(rootView, id);
      if (myText17 == null) {
        break missingId;
      }

      id = R.id.myText18;
      MyTextView myText18 = ViewBindings.findChildViewById(rootView, id);
      if (myText18 == null) {
        break missingId;
      }

      id = R.id.myText19;
      MyTextView myText19 = ViewBindings.findChildViewById(rootView, id);
      if (myText19 == null) {
        break missingId;
      }

      id = R.id.myText20;
      MyTextView myText20 = ViewBindings.findChildViewById(rootView, id);
      if (myText20 == null) {
        break missingId;
      }

      id = R.id.myText21;
      MyTextView myText21 = ViewBindings.findChildViewById(rootView, id);
      if (myText21 == null) {
        break missingId;
      }

      id = R.id.myText22;
      MyTextView myText22 = ViewBindings.findChildViewById(rootView, id);
      if (myText22 == null) {
        break missingId;
      }

      id = R.id.myText23;
      MyTextView myText23 = ViewBindings.findChildViewById(rootView, id);
      if (myText23 == null) {
        break missingId;
      }

      id = R.id.myText24;
      MyTextView myText24 = ViewBindings.findChildViewById(rootView, id);
      if (myText24 == null) {
        break missingId;
      }

      id = R.id.myText25;
      MyTextView myText25 = ViewBindings.findChildViewById(rootView, id);
      if (myText25 == null) {
        break missingId;
      }

      id = R.id.myText26;
      MyTextView myText26 = ViewBindings.findChildViewById(rootView, id);
      if (myText26 == null) {
        break missingId;
      }

      // Reached only when all fifty lookups returned non-null. The arguments follow the
      // constructor's parameter order, so reordering one means reordering the other.
      return new FragmentProfileBinding((LinearLayout) rootView, scroll1, text1, text2, text4, text5, text6, text8, text11, text12, image1, image2, more, linear2, linear3, linear4, linear5, linear6, linear7, linear8, linear9, linear10, linear12, relative1, relative2, relative3, relative4, myText1, myText2, myText3, myText4, myText5, myText6, myText7, myText8, myText10, myText11, myText12, myText13, myText15, myText16, myText17, myText18, myText19, myText20, myText21, myText22, myText23, myText24, myText25, myText26);
    }
    // Converts the stored int into its full resource name for the message, for example the name of
    // R.id.linear7 if that was the first ID not found.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers that catch other exception
    // types will not see it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
