/*
 * Binds one card_item layout, rooted in a FrameLayout, to typed fields for the card's twenty-two child
 * views, and can inflate that layout first. inflate builds the view tree and passes its root to
 * bind. bind looks up each id in order, stops at the first absent one and throws with its resource
 * name, or otherwise builds the binding through the private constructor. Callers then reach the
 * card's views through the public fields and the root through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.MyTextView;
import tel.pingme.widget.OperationHolder;

public final class CardItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SuperTextView btn;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView latestTimeText;

  @NonNull
  public final View line;

  @NonNull
  public final TextView numberText;

  /**
   * Filled from the view whose id is sys_status_text, so the field name and the id name differ.
   * Renaming either one means checking the other.
   */
  @NonNull
  public final TextView precheckedText;

  /**
   * OperationHolder is an app widget type, and bind requires the view under operationHolder to be
   * an instance of it.
   */
  @NonNull
  public final OperationHolder operationHolder;

  @NonNull
  public final TextView p12Text;

  @NonNull
  public final MyTextView remarkText;

  @NonNull
  public final TextView ringText;

  @NonNull
  public final LinearLayout textL;

  @NonNull
  public final CardView card;

  @NonNull
  public final OperationHolder holder;

  @NonNull
  public final LinearLayout linear1;

  @NonNull
  public final MyTextView myText1;

  @NonNull
  public final SuperTextView superText;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final View view1;

  private CardItemBinding(@NonNull FrameLayout rootView, @NonNull SuperTextView btn,
      @NonNull CardView cardView, @NonNull TextView latestTimeText, @NonNull View line,
      @NonNull TextView numberText, @NonNull TextView precheckedText,
      @NonNull OperationHolder operationHolder, @NonNull TextView p12Text,
      @NonNull MyTextView remarkText, @NonNull TextView ringText, @NonNull LinearLayout textL, @NonNull CardView card, @NonNull OperationHolder holder, @NonNull LinearLayout linear1, @NonNull MyTextView myText1, @NonNull SuperTextView superText, @NonNull TextView text1, @NonNull TextView text2, @NonNull TextView text3, @NonNull TextView text4, @NonNull TextView text5, @NonNull View view1) {
    this.rootView = rootView;
    this.btn = btn;
    this.cardView = cardView;
    this.latestTimeText = latestTimeText;
    this.line = line;
    this.numberText = numberText;
    this.precheckedText = precheckedText;
    this.operationHolder = operationHolder;
    this.p12Text = p12Text;
    this.remarkText = remarkText;
    this.ringText = ringText;
    this.textL = textL;
    this.card = card;
    this.holder = holder;
    this.linear1 = linear1;
    this.myText1 = myText1;
    this.superText = superText;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.view1 = view1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Walks the twenty-two ids in field order. The first one absent from the tree is the one named in
   * the exception.
   */
  @NonNull
  public static CardItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaves the block at the first missing view, with id holding its resource id.
    missingId: {
      id = R.id.btn;
      SuperTextView btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.latest_time_text;
      TextView latestTimeText = ViewBindings.findChildViewById(rootView, id);
      if (latestTimeText == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The id constant is item_number_text while the field is numberText. The lookup goes by the
      // id, not by the field name.
      id = R.id.item_number_text;
      TextView numberText = ViewBindings.findChildViewById(rootView, id);
      if (numberText == null) {
        break missingId;
      }

      id = R.id.sys_status_text;
      TextView precheckedText = ViewBindings.findChildViewById(rootView, id);
      if (precheckedText == null) {
        break missingId;
      }

      id = R.id.operationHolder;
      OperationHolder operationHolder = ViewBindings.findChildViewById(rootView, id);
      if (operationHolder == null) {
        break missingId;
      }

      id = R.id.p12_text;
      TextView p12Text = ViewBindings.findChildViewById(rootView, id);
      if (p12Text == null) {
        break missingId;
      }

      id = R.id.remark_text;
      MyTextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.ring_text;
      TextView ringText = ViewBindings.findChildViewById(rootView, id);
      if (ringText == null) {
        break missingId;
      }

      id = R.id.text_l;
      LinearLayout textL = ViewBindings.findChildViewById(rootView, id);
      if (textL == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all lookups succeed, so a root of another class
      // throws ClassCastException here.
      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = R.id.holder;
      OperationHolder holder = ViewBindings.findChildViewById(rootView, id);
      if (holder == null) {
        break missingId;
      }

      id = R.id.linear1;
      LinearLayout linear1 = ViewBindings.findChildViewById(rootView, id);
      if (linear1 == null) {
        break missingId;
      }

      id = R.id.my_text1;
      MyTextView myText1 = ViewBindings.findChildViewById(rootView, id);
      if (myText1 == null) {
        break missingId;
      }

      id = R.id.super_text;
      SuperTextView superText = ViewBindings.findChildViewById(rootView, id);
      if (superText == null) {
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

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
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

      id = R.id.view1;
      View view1 = ViewBindings.findChildViewById(rootView, id);
      if (view1 == null) {
        break missingId;
      }

      return new CardItemBinding((FrameLayout) rootView, btn, cardView, latestTimeText, line,
          numberText, precheckedText, operationHolder, p12Text, remarkText, ringText, textL, card, holder, linear1, myText1, superText, text1, text2, text3, text4, text5, view1);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Inflates with no parent, so the root's layout parameters from the XML are not resolved against
   * any container, and the view is left unattached.
   */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so that inflate returns the new card root itself rather than the parent. When a
    // parent is given, it still supplies the layout parameters for that root.
    View root = inflater.inflate(R.layout.card_item, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation keeps the returned view as the card root, which bind
      // needs as its FrameLayout.
      parent.addView(root);
    }
    // bind runs after any attach, so a missing id throws only after the view has already been
    // added to parent.
    return bind(root);
  }
}
