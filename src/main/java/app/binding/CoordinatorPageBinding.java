/*
 * Binds an already-inflated page whose root is a CoordinatorLayout to typed, final fields, one for
 * each child view the page needs. The static bind method searches the view tree once per expected
 * id, in field order. At the first id with no matching view it stops and throws a
 * NullPointerException that names that resource. Otherwise it passes every found view to the
 * private constructor, which stores them. Afterwards callers reach the root through getRoot and
 * each child through its public field, with no further lookups by id.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;

/**
 * Instances come only from bind, because the constructor is private. Each one is tied to the
 * single view tree it was bound from and holds references to all of the listed children for as
 * long as it is kept.
 */
public final class CoordinatorPageBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout rather than View because bind casts the root to that class. It is
   * private and is exposed through getRoot, as ViewBinding requires.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each MyTextView field receives whatever findChildViewById returned for its id. The assignment
   * in bind narrows that result through an unchecked generic cast, so a layout with another class
   * under the id throws ClassCastException inside bind rather than later.
   */
  @NonNull
  public final MyTextView titleText;

  @NonNull
  public final MyTextView subtitleText;

  @NonNull
  public final ImageView cardArrowImage;

  @NonNull
  public final ImageView cardImage;

  /**
   * Unlike its MyTextView neighbours this is a plain TextView, so any TextView subclass under
   * card_price_text satisfies bind.
   */
  @NonNull
  public final TextView cardPriceText;

  @NonNull
  public final MyTextView cardTagText;

  @NonNull
  public final MyTextView cardText;

  @NonNull
  public final MyTextView cardText2;

  @NonNull
  public final RelativeLayout cardTextLayout;

  @NonNull
  public final TextView cardTitle1Text;

  @NonNull
  public final LinearLayout clearLayout;

  @NonNull
  public final MyTextView clearText;

  @NonNull
  public final LinearLayout contactLayout;

  @NonNull
  public final MyTextView contactText;

  @NonNull
  public final TextView defaultText;

  @NonNull
  public final MyTextView function1Text;

  /**
   * Declared as a bare View, so bind checks only that some view with function2_line exists,
   * whatever its class. The field therefore offers only View methods.
   */
  @NonNull
  public final View function2Line;

  @NonNull
  public final MyTextView function2Text;

  @NonNull
  public final MyTextView function3Text;

  @NonNull
  public final LinearLayout function4Layout;

  @NonNull
  public final TextView function4Text;

  @NonNull
  public final MyTextView function5Text;

  @NonNull
  public final View function6Line;

  @NonNull
  public final LinearLayout function7Layout;

  @NonNull
  public final TextView function8Text;

  /**
   * Held as an ImageView, so whatever sits under group70 must be an ImageView or one of its
   * subclasses.
   */
  @NonNull
  public final ImageView group70;

  @NonNull
  public final LinearLayout line0;

  @NonNull
  public final MyTextView myText;

  @NonNull
  public final LinearLayout numberLayout;

  @NonNull
  public final MyTextView numberText;

  @NonNull
  public final LinearLayout operationLayout;

  @NonNull
  public final MyTextView operationText;

  /**
   * The id constant for this view is scrollView, in camel case unlike the snake_case ids around
   * it. The layout must use exactly that id for the lookup to succeed.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MyTextView sysStatusText;

  @NonNull
  public final MyTextView text;

  @NonNull
  public final MyTextView text0;

  @NonNull
  public final MyTextView text01;

  @NonNull
  public final TextView text05;

  @NonNull
  public final MyTextView text06;

  /**
   * text07 is typed as a LinearLayout, so code using it must treat it as a container and cannot
   * call text methods on it.
   */
  @NonNull
  public final LinearLayout text07;

  @NonNull
  public final MyTextView text08;

  @NonNull
  public final RelativeLayout text1;

  @NonNull
  public final MyTextView text10;

  @NonNull
  public final LinearLayout text100;

  /**
   * text11 is another bare View field; any view class under that id is accepted.
   */
  @NonNull
  public final View text11;

  @NonNull
  public final LinearLayout text12;

  @NonNull
  public final ImageView text21;

  @NonNull
  public final MyTextView text3;

  @NonNull
  public final TextView text30;

  @NonNull
  public final MyTextView text34;

  @NonNull
  public final MyTextView text35;

  @NonNull
  public final RelativeLayout text4;

  @NonNull
  public final TextView textB;

  @NonNull
  public final LinearLayout textL;

  @NonNull
  public final TextView textV;

  @NonNull
  public final TextView textV2;

  @NonNull
  public final View textV3;

  @NonNull
  public final MyTextView textVH;

  @NonNull
  public final LinearLayout textW1;

  @NonNull
  public final TextView textW3;

  @NonNull
  public final TextView textW4;

  @NonNull
  public final MyTextView textWH;

  /**
   * This is the last field and the last lookup in bind, so it is checked only after every other id
   * has been found. If a layout lacks both this view and an earlier one, the earlier one is the
   * one reported.
   */
  @NonNull
  public final RelativeLayout home;

  /**
   * Only bind calls this, passing the views in exactly the field order. Every argument is
   * positional and many share a type. Swapping two MyTextView arguments, such as cardText and
   * cardText2, would still compile but would bind each field to the other view.
   */
  private CoordinatorPageBinding(@NonNull CoordinatorLayout rootView, @NonNull MyTextView titleText,
      @NonNull MyTextView subtitleText, @NonNull ImageView cardArrowImage, @NonNull ImageView cardImage,
      @NonNull TextView cardPriceText, @NonNull MyTextView cardTagText, @NonNull MyTextView cardText,
      @NonNull MyTextView cardText2, @NonNull RelativeLayout cardTextLayout,
      @NonNull TextView cardTitle1Text, @NonNull LinearLayout clearLayout,
      @NonNull MyTextView clearText, @NonNull LinearLayout contactLayout,
      @NonNull MyTextView contactText, @NonNull TextView defaultText,
      @NonNull MyTextView function1Text, @NonNull View function2Line,
      @NonNull MyTextView function2Text, @NonNull MyTextView function3Text,
      @NonNull LinearLayout function4Layout, @NonNull TextView function4Text,
      @NonNull MyTextView function5Text, @NonNull View function6Line,
      @NonNull LinearLayout function7Layout, @NonNull TextView function8Text,
      @NonNull ImageView group70, @NonNull LinearLayout line0, @NonNull MyTextView myText,
      @NonNull LinearLayout numberLayout, @NonNull MyTextView numberText,
      @NonNull LinearLayout operationLayout, @NonNull MyTextView operationText,
      @NonNull NestedScrollView scrollView, @NonNull MyTextView sysStatusText,
      @NonNull MyTextView text, @NonNull MyTextView text0, @NonNull MyTextView text01,
      @NonNull TextView text05, @NonNull MyTextView text06,
      @NonNull LinearLayout text07, @NonNull MyTextView text08, @NonNull RelativeLayout text1,
      @NonNull MyTextView text10, @NonNull LinearLayout text100, @NonNull View text11,
      @NonNull LinearLayout text12, @NonNull ImageView text21, @NonNull MyTextView text3,
      @NonNull TextView text30, @NonNull MyTextView text34, @NonNull MyTextView text35,
      @NonNull RelativeLayout text4, @NonNull TextView textB, @NonNull LinearLayout textL,
      @NonNull TextView textV, @NonNull TextView textV2, @NonNull View textV3,
      @NonNull MyTextView textVH, @NonNull LinearLayout textW1, @NonNull TextView textW3,
      @NonNull TextView textW4, @NonNull MyTextView textWH, @NonNull RelativeLayout home) {
    // These are plain stores into final fields with no checks of their own. The values are
    // non-null only because bind breaks out on any null before it reaches the constructor.
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.cardArrowImage = cardArrowImage;
    this.cardImage = cardImage;
    this.cardPriceText = cardPriceText;
    this.cardTagText = cardTagText;
    this.cardText = cardText;
    this.cardText2 = cardText2;
    this.cardTextLayout = cardTextLayout;
    this.cardTitle1Text = cardTitle1Text;
    this.clearLayout = clearLayout;
    this.clearText = clearText;
    this.contactLayout = contactLayout;
    this.contactText = contactText;
    this.defaultText = defaultText;
    this.function1Text = function1Text;
    this.function2Line = function2Line;
    this.function2Text = function2Text;
    this.function3Text = function3Text;
    this.function4Layout = function4Layout;
    this.function4Text = function4Text;
    this.function5Text = function5Text;
    this.function6Line = function6Line;
    this.function7Layout = function7Layout;
    this.function8Text = function8Text;
    this.group70 = group70;
    this.line0 = line0;
    this.myText = myText;
    this.numberLayout = numberLayout;
    this.numberText = numberText;
    this.operationLayout = operationLayout;
    this.operationText = operationText;
    this.scrollView = scrollView;
    this.sysStatusText = sysStatusText;
    this.text = text;
    this.text0 = text0;
    this.text01 = text01;
    this.text05 = text05;
    this.text06 = text06;
    this.text07 = text07;
    this.text08 = text08;
    this.text1 = text1;
    this.text10 = text10;
    this.text100 = text100;
    this.text11 = text11;
    this.text12 = text12;
    this.text21 = text21;
    this.text3 = text3;
    this.text30 = text30;
    this.text34 = text34;
    this.text35 = text35;
    this.text4 = text4;
    this.textB = textB;
    this.textL = textL;
    this.textV = textV;
    this.textV2 = textV2;
    this.textV3 = textV3;
    this.textVH = textVH;
    this.textW1 = textW1;
    this.textW3 = textW3;
    this.textW4 = textW4;
    this.textWH = textWH;
    this.home = home;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the same CoordinatorLayout reference that bind cast and stored, not a new view.
    return rootView;
  }

  /**
   * Expects a view already inflated from the matching layout, whose class is CoordinatorLayout. It
   * performs one findChildViewById per field, so its cost grows with the number of bound views and
   * the depth of the tree. Calling it twice on the same root yields two separate objects that
   * refer to the same views.
   */
  @NonNull
  public static CoordinatorPageBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so the failed id stays in scope after a break. Each step
    // assigns it before searching, which keeps it matched to the view that was just looked for.
    int id;
    // Leaves the block at the first missing view, with id holding its resource id.
    missingId: {
      // findChildViewById searches only below rootView, child subtree by child subtree, and
      // returns the first match or null. The root itself is never compared against the id. A root
      // that is not a ViewGroup makes every lookup return null, so bind ends at this first id.
      id = R.id.title_text;
      MyTextView titleText = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout has no title_text view. The break skips every later lookup
      // and the constructor, so the error path sees id still holding this constant.
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      MyTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.card_arrow_image;
      ImageView cardArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (cardArrowImage == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_price_text;
      TextView cardPriceText = ViewBindings.findChildViewById(rootView, id);
      if (cardPriceText == null) {
        break missingId;
      }

      id = R.id.card_tag_text;
      MyTextView cardTagText = ViewBindings.findChildViewById(rootView, id);
      if (cardTagText == null) {
        break missingId;
      }

      id = R.id.card_text;
      MyTextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      id = R.id.card_text2;
      MyTextView cardText2 = ViewBindings.findChildViewById(rootView, id);
      if (cardText2 == null) {
        break missingId;
      }

      id = R.id.card_text_layout;
      RelativeLayout cardTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardTextLayout == null) {
        break missingId;
      }

      id = R.id.card_title1_text;
      TextView cardTitle1Text = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle1Text == null) {
        break missingId;
      }

      id = R.id.clear_layout;
      LinearLayout clearLayout = ViewBindings.findChildViewById(rootView, id);
      if (clearLayout == null) {
        break missingId;
      }

      id = R.id.clear_text;
      MyTextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.contact_layout;
      LinearLayout contactLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactLayout == null) {
        break missingId;
      }

      id = R.id.contact_text;
      MyTextView contactText = ViewBindings.findChildViewById(rootView, id);
      if (contactText == null) {
        break missingId;
      }

      id = R.id.default_text;
      TextView defaultText = ViewBindings.findChildViewById(rootView, id);
      if (defaultText == null) {
        break missingId;
      }

      id = R.id.function1_text;
      MyTextView function1Text = ViewBindings.findChildViewById(rootView, id);
      if (function1Text == null) {
        break missingId;
      }

      // For a bare View field the generic call infers View, so no narrowing cast applies and only
      // the presence of the id matters.
      id = R.id.function2_line;
      View function2Line = ViewBindings.findChildViewById(rootView, id);
      if (function2Line == null) {
        break missingId;
      }

      id = R.id.function2_text;
      MyTextView function2Text = ViewBindings.findChildViewById(rootView, id);
      if (function2Text == null) {
        break missingId;
      }

      id = R.id.function3_text;
      MyTextView function3Text = ViewBindings.findChildViewById(rootView, id);
      if (function3Text == null) {
        break missingId;
      }

      id = R.id.function4_layout;
      LinearLayout function4Layout = ViewBindings.findChildViewById(rootView, id);
      if (function4Layout == null) {
        break missingId;
      }

      id = R.id.function4_text;
      TextView function4Text = ViewBindings.findChildViewById(rootView, id);
      if (function4Text == null) {
        break missingId;
      }

      id = R.id.function5_text;
      MyTextView function5Text = ViewBindings.findChildViewById(rootView, id);
      if (function5Text == null) {
        break missingId;
      }

      id = R.id.function6_line;
      View function6Line = ViewBindings.findChildViewById(rootView, id);
      if (function6Line == null) {
        break missingId;
      }

      id = R.id.function7_layout;
      LinearLayout function7Layout = ViewBindings.findChildViewById(rootView, id);
      if (function7Layout == null) {
        break missingId;
      }

      id = R.id.function8_text;
      TextView function8Text = ViewBindings.findChildViewById(rootView, id);
      if (function8Text == null) {
        break missingId;
      }

      id = R.id.group70;
      ImageView group70 = ViewBindings.findChildViewById(rootView, id);
      if (group70 == null) {
        break missingId;
      }

      id = R.id.line0;
      LinearLayout line0 = ViewBindings.findChildViewById(rootView, id);
      if (line0 == null) {
        break missingId;
      }

      id = R.id.my_text;
      MyTextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      id = R.id.number_layout;
      LinearLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.number_text;
      MyTextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.operation_layout;
      LinearLayout operationLayout = ViewBindings.findChildViewById(rootView, id);
      if (operationLayout == null) {
        break missingId;
      }

      id = R.id.operation_text;
      MyTextView operationText = ViewBindings.findChildViewById(rootView, id);
      if (operationText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sys_status_text;
      MyTextView sysStatusText = ViewBindings.findChildViewById(rootView, id);
      if (sysStatusText == null) {
        break missingId;
      }

      // Lookup order matters only for which missing id gets reported. For example, if text and
      // text05 are both absent, text is named because it is searched first.
      id = R.id.text;
      MyTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text0;
      MyTextView text0 = ViewBindings.findChildViewById(rootView, id);
      if (text0 == null) {
        break missingId;
      }

      id = R.id.text01;
      MyTextView text01 = ViewBindings.findChildViewById(rootView, id);
      if (text01 == null) {
        break missingId;
      }

      id = R.id.text05;
      TextView text05 = ViewBindings.findChildViewById(rootView, id);
      if (text05 == null) {
        break missingId;
      }

      id = R.id.text06;
      MyTextView text06 = ViewBindings.findChildViewById(rootView, id);
      if (text06 == null) {
        break missingId;
      }

      id = R.id.text07;
      LinearLayout text07 = ViewBindings.findChildViewById(rootView, id);
      if (text07 == null) {
        break missingId;
      }

      id = R.id.text08;
      MyTextView text08 = ViewBindings.findChildViewById(rootView, id);
      if (text08 == null) {
        break missingId;
      }

      id = R.id.text1;
      RelativeLayout text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text10;
      MyTextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      id = R.id.text100;
      LinearLayout text100 = ViewBindings.findChildViewById(rootView, id);
      if (text100 == null) {
        break missingId;
      }

      id = R.id.text11;
      View text11 = ViewBindings.findChildViewById(rootView, id);
      if (text11 == null) {
        break missingId;
      }

      id = R.id.text12;
      LinearLayout text12 = ViewBindings.findChildViewById(rootView, id);
      if (text12 == null) {
        break missingId;
      }

      id = R.id.text21;
      ImageView text21 = ViewBindings.findChildViewById(rootView, id);
      if (text21 == null) {
        break missingId;
      }

      id = R.id.text3;
      MyTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text30;
      TextView text30 = ViewBindings.findChildViewById(rootView, id);
      if (text30 == null) {
        break missingId;
      }

      id = R.id.text34;
      MyTextView text34 = ViewBindings.findChildViewById(rootView, id);
      if (text34 == null) {
        break missingId;
      }

      id = R.id.text35;
      MyTextView text35 = ViewBindings.findChildViewById(rootView, id);
      if (text35 == null) {
        break missingId;
      }

      id = R.id.text4;
      RelativeLayout text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.textB;
      TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = R.id.textL;
      LinearLayout textL = ViewBindings.findChildViewById(rootView, id);
      if (textL == null) {
        break missingId;
      }

      id = R.id.textV;
      TextView textV = ViewBindings.findChildViewById(rootView, id);
      if (textV == null) {
        break missingId;
      }

      id = R.id.textV2;
      TextView textV2 = ViewBindings.findChildViewById(rootView, id);
      if (textV2 == null) {
        break missingId;
      }

      id = R.id.textV3;
      View textV3 = ViewBindings.findChildViewById(rootView, id);
      if (textV3 == null) {
        break missingId;
      }

      id = R.id.textVH;
      MyTextView textVH = ViewBindings.findChildViewById(rootView, id);
      if (textVH == null) {
        break missingId;
      }

      id = R.id.textW1;
      LinearLayout textW1 = ViewBindings.findChildViewById(rootView, id);
      if (textW1 == null) {
        break missingId;
      }

      id = R.id.textW3;
      TextView textW3 = ViewBindings.findChildViewById(rootView, id);
      if (textW3 == null) {
        break missingId;
      }

      id = R.id.textW4;
      TextView textW4 = ViewBindings.findChildViewById(rootView, id);
      if (textW4 == null) {
        break missingId;
      }

      id = R.id.textWH;
      MyTextView textWH = ViewBindings.findChildViewById(rootView, id);
      if (textWH == null) {
        break missingId;
      }

      // Control reaches this lookup only after every earlier id was found. If home is present as
      // well, it falls through to build the binding.
      id = R.id.home;
      RelativeLayout home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed, so a ViewGroup root of the wrong class
      // raises ClassCastException here, after the id checks. The argument order must mirror the
      // constructor's parameter list exactly.
      return new CoordinatorPageBinding((CoordinatorLayout) rootView, titleText, subtitleText,
          cardArrowImage, cardImage, cardPriceText, cardTagText, cardText, cardText2, cardTextLayout,
          cardTitle1Text, clearLayout, clearText, contactLayout, contactText, defaultText,
          function1Text, function2Line, function2Text, function3Text, function4Layout,
          function4Text, function5Text, function6Line, function7Layout, function8Text, group70,
          line0, myText, numberLayout, numberText, operationLayout, operationText, scrollView,
          sysStatusText, text, text0, text01, text05, text06, text07, text08, text1, text10,
          text100, text11, text12, text21, text3, text30, text34, text35, text4, textB, textL, textV,
          textV2, textV3, textVH, textW1, textW3, textW4, textWH, home);
    }
    // Converts the numeric id of the first missing view into its full resource name in
    // package:type/entry form, for example ending in id/title_text when that view was the missing
    // one. An id unknown to the resources would make this call throw instead.
    String resourceName = rootView.getResources().getResourceName(id);
    // A missing view is reported here, at bind time, with a readable resource name. Without this
    // check it would surface later as a null field being dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
