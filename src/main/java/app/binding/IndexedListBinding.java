/*
 * Binds the R.layout.G list screen: a search input, a MyRecyclerView list, a BarIndexView index
 * bar and an included title bar under a LinearLayout root. Both inflate overloads end in bind.
 * bind resolves the children in the order index bar, list, search input, title bar, builds the
 * TitleBarBinding last, and throws on the first missing id. The constructor follows that lookup
 * order.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.BarIndexView;
import tel.pingme.widget.MyRecyclerView;

/**
 * <p>このクラスは、{@code R.layout.G}を使用するためのViewBindingクラスです。
 */
public final class IndexedListBinding implements ViewBinding {
  /**
   * <p>ViewBindingに関連付けられたLinearLayoutです。
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * <p>インクルードされたTitleBarBindingです。
   */
  @NonNull
  public final TitleBarBinding includedBinding;

  /**
   * <p>Recycler Viewです。
   */
  @NonNull
  public final MyRecyclerView listView;

  /**
   * Found at R.id.A7 and cast to EditText, so another view type there fails bind with
   * ClassCastException.
   */
  @NonNull
  public final EditText searchInput;

  /**
   * <p>インデックスバーのインスタンスです。
   */
  @NonNull
  public final BarIndexView indexBar;

  private IndexedListBinding(@NonNull LinearLayout rootView, @NonNull BarIndexView indexBar,
      @NonNull MyRecyclerView listView, @NonNull EditText searchInput,
      @NonNull TitleBarBinding includedBinding) {
    this.rootView = rootView;
    this.indexBar = indexBar;
    this.listView = listView;
    this.searchInput = searchInput;
    this.includedBinding = includedBinding;
  }

  /**
   * <p>このクラスに関連付けられたLinearLayoutを取得します。
   * @return rootView LinearLayout
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @return IndexedListBinding IndexedListBinding
   */
  @NonNull
  public static IndexedListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  /**
   * <p>ViewBindingのクラスをインフレートします。
   * @param inflater LayoutInflater
   * @param parent ViewGroup?
   * @param attachToParent Boolean
   * @return IndexedListBinding IndexedListBinding
   */
  @NonNull
  public static IndexedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets its layout params apply to the root, while the inflater leaves attaching
    // to addView, so bind sees the root itself.
    View root = inflater.inflate(R.layout.G, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * <p>Viewのインスタンスをバインドします。
   * @param rootView View
   * @return IndexedListBinding IndexedListBinding
   */
  @NonNull
  public static IndexedListBinding bind(@NonNull View rootView) {
    // Each missing child breaks out with its id for the error below.
    int id;
    // With R.id.v3 present but R.id.X6 absent, the error names R.id.X6, and the search input and
    // title bar are never looked up.
    missingId: {
      id = R.id.v3;
      BarIndexView indexBar = ViewBindings.findChildViewById(rootView, id);
      if (indexBar == null) {
        break missingId;
      }

      id = R.id.X6;
      MyRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.A7;
      EditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.o9;
      View includedBinding = ViewBindings.findChildViewById(rootView, id);
      if (includedBinding == null) {
        break missingId;
      }
      // The title bar is wrapped only after all three direct children exist, so a missing one
      // leaves no nested binding.
      TitleBarBinding binding_includedBinding = TitleBarBinding.bind(includedBinding);

      return new IndexedListBinding((LinearLayout) rootView, indexBar, listView, searchInput,
          binding_includedBinding);
    }
    // Converts the stored id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
