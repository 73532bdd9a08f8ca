/*
 * Collects typed references to the views of a screen rooted at a LinearLayout: text buttons, rows,
 * a RecyclerView, a version label and a nested binding for an included list layout. bind checks
 * seventeen ids in a fixed order. Part-way through, it delegates the included list's contents to
 * RelListBinding.bind, and it throws with the first missing id's resource name. Callers normally
 * go through inflate, which creates the tree, optionally attaches it to a parent, then calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.coorchice.library.SuperTextView;

import tel.pingme.R;
import tel.pingme.widget.BoldTextView;
import tel.pingme.widget.MyTextView;
import android.widget.TextView;

public final class MainPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperTextView basicButton;

  @NonNull
  public final BoldTextView boldTitle;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final LinearLayout middleRow;

  @NonNull
  public final LinearLayout linelayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SuperTextView settingsButton;

  @NonNull
  public final SuperTextView historyButton;

  @NonNull
  public final SuperTextView typeButton;

  @NonNull
  public final SuperTextView amountButton;

  @NonNull
  public final SuperTextView payButton;

  @NonNull
  public final SuperTextView moreButton;

  @NonNull
  public final SuperTextView callButton;

  /**
   * Only the view reference is stored; no adapter or layout manager is set here.
   */
  @NonNull
  public final RecyclerView boundrecycler;

  /**
   * A binding object for the included list layout, not a view; its inner views are reached through
   * its own fields.
   */
  @NonNull
  public final RelListBinding relList;

  @NonNull
  public final MyTextView versionText;

  @NonNull
  public final SuperTextView refreshButton;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final SuperTextView firstButton;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final SuperTextView headerButton;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SuperTextView recharge1;

  @NonNull
  public final SuperTextView recharge5;

  @NonNull
  public final SuperTextView recharge10;

  @NonNull
  public final SuperTextView recharge20;

  @NonNull
  public final SuperTextView recharge50;

  @NonNull
  public final SuperTextView recharge100;

  @NonNull
  public final RelListBinding includedList;

  /**
   * Only assigns the arguments; bind guarantees none are null before calling it.
   */
  private MainPageBinding(@NonNull LinearLayout rootView, @NonNull SuperTextView basicButton,
      @NonNull BoldTextView boldTitle, @NonNull LinearLayout topRow,
      @NonNull LinearLayout middleRow, @NonNull LinearLayout linelayout,
      @NonNull RelativeLayout contentLayout, @NonNull SuperTextView settingsButton,
      @NonNull SuperTextView historyButton, @NonNull SuperTextView typeButton,
      @NonNull SuperTextView amountButton, @NonNull SuperTextView payButton,
      @NonNull SuperTextView moreButton, @NonNull SuperTextView callButton,
      @NonNull RecyclerView boundrecycler, @NonNull RelListBinding relList,
      @NonNull MyTextView versionText, @NonNull SuperTextView refreshButton, @NonNull LinearLayout bottomRow, @NonNull SuperTextView firstButton, @NonNull TextView footerText, @NonNull SuperTextView headerButton, @NonNull RecyclerView itemList, @NonNull SuperTextView recharge1, @NonNull SuperTextView recharge5, @NonNull SuperTextView recharge10, @NonNull SuperTextView recharge20, @NonNull SuperTextView recharge50, @NonNull SuperTextView recharge100, @NonNull RelListBinding includedList) {
    this.rootView = rootView;
    this.basicButton = basicButton;
    this.boldTitle = boldTitle;
    this.topRow = topRow;
    this.middleRow = middleRow;
    this.linelayout = linelayout;
    this.contentLayout = contentLayout;
    this.settingsButton = settingsButton;
    this.historyButton = historyButton;
    this.typeButton = typeButton;
    this.amountButton = amountButton;
    this.payButton = payButton;
    this.moreButton = moreButton;
    this.callButton = callButton;
    this.boundrecycler = boundrecycler;
    this.relList = relList;
    this.versionText = versionText;
    this.refreshButton = refreshButton;
    this.bottomRow = bottomRow;
    this.firstButton = firstButton;
    this.footerText = footerText;
    this.headerButton = headerButton;
    this.itemList = itemList;
    this.recharge1 = recharge1;
    this.recharge5 = recharge5;
    this.recharge10 = recharge10;
    this.recharge20 = recharge20;
    this.recharge50 = recharge50;
    this.recharge100 = recharge100;
    this.includedList = includedList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so the root has no parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout parameters, but attachment is deferred so the call returns the
    // layout root rather than the parent.
    View root = inflater.inflate(R.layout.S, parent, false);
    // With true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainPageBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so that a break leaves the failing id available for the
    // message.
    int id;
    missingId: {
      // Lookups run in this order, so a missing basicButton is reported ahead of any later absent
      // view.
      id = R.id.B;
      SuperTextView basicButton = ViewBindings.findChildViewById(rootView, id);
      if (basicButton == null) {
        break missingId;
      }

      id = R.id.D;
      BoldTextView boldTitle = ViewBindings.findChildViewById(rootView, id);
      if (boldTitle == null) {
        break missingId;
      }

      id = R.id.k0;
      LinearLayout topRow = ViewBindings.findChildViewById(rootView, id);
      if (topRow == null) {
        break missingId;
      }

      id = R.id.o0;
      LinearLayout middleRow = ViewBindings.findChildViewById(rootView, id);
      if (middleRow == null) {
        break missingId;
      }

      id = R.id.N2;
      LinearLayout linelayout = ViewBindings.findChildViewById(rootView, id);
      if (linelayout == null) {
        break missingId;
      }

      id = R.id.O2;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.U5;
      SuperTextView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.M6;
      SuperTextView historyButton = ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = R.id.N6;
      SuperTextView typeButton = ViewBindings.findChildViewById(rootView, id);
      if (typeButton == null) {
        break missingId;
      }

      id = R.id.O6;
      SuperTextView amountButton = ViewBindings.findChildViewById(rootView, id);
      if (amountButton == null) {
        break missingId;
      }

      id = R.id.P6;
      SuperTextView payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.Q6;
      SuperTextView moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.R6;
      SuperTextView callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.X6;
      // A view with this id that is not a RecyclerView fails with ClassCastException on
      // assignment, not through the missing-id path.
      RecyclerView boundrecycler = ViewBindings.findChildViewById(rootView, id);
      if (boundrecycler == null) {
        break missingId;
      }

      id = R.id.k8;
      // Fetched as a plain View because RelListBinding.bind resolves the included layout's
      // children itself.
      View relList = ViewBindings.findChildViewById(rootView, id);
      if (relList == null) {
        break missingId;
      }
      // Runs between the k8 and X8 checks, so the nested binding is built before versionText and
      // refreshButton are verified. An exception from it leaves this method directly, skipping the
      // message below.
      RelListBinding binding_relList = RelListBinding.bind(relList);

      id = R.id.X8;
      MyTextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.k9;
      SuperTextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      id = R.id.bottom_row;
      LinearLayout bottomRow = ViewBindings.findChildViewById(rootView, id);
      if (bottomRow == null) {
        break missingId;
      }

      id = R.id.first_button;
      SuperTextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.header_button;
      SuperTextView headerButton = ViewBindings.findChildViewById(rootView, id);
      if (headerButton == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.recharge1;
      SuperTextView recharge1 = ViewBindings.findChildViewById(rootView, id);
      if (recharge1 == null) {
        break missingId;
      }

      id = R.id.recharge5;
      SuperTextView recharge5 = ViewBindings.findChildViewById(rootView, id);
      if (recharge5 == null) {
        break missingId;
      }

      id = R.id.recharge10;
      SuperTextView recharge10 = ViewBindings.findChildViewById(rootView, id);
      if (recharge10 == null) {
        break missingId;
      }

      id = R.id.recharge20;
      SuperTextView recharge20 = ViewBindings.findChildViewById(rootView, id);
      if (recharge20 == null) {
        break missingId;
      }

      id = R.id.recharge50;
      SuperTextView recharge50 = ViewBindings.findChildViewById(rootView, id);
      if (recharge50 == null) {
        break missingId;
      }

      id = R.id.recharge100;
      SuperTextView recharge100 = ViewBindings.findChildViewById(rootView, id);
      if (recharge100 == null) {
        break missingId;
      }

      id = R.id.included_list;
      View includedList = ViewBindings.findChildViewById(rootView, id);
      if (includedList == null) {
        break missingId;
      }
      RelListBinding binding_includedList = RelListBinding.bind(includedList);

      return new MainPageBinding((LinearLayout) rootView, basicButton, boldTitle, topRow, middleRow,
          linelayout, contentLayout, settingsButton, historyButton, typeButton, amountButton,
          payButton, moreButton, callButton, boundrecycler, binding_relList, versionText,
          refreshButton, bottomRow, firstButton, footerText, headerButton, itemList, recharge1, recharge5, recharge10, recharge20, recharge50, recharge100, binding_includedList);
    }
    // Converts the stored id into a readable resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
