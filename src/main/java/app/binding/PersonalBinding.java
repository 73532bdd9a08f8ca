/*
 * Holds the root LinearLayout of the personal layout and 28 required descendants, including two
 * RecyclerViews, two BarIndexViews and an EditText, plus a nested TitleBarBinding for the view
 * under toolbarMainTitleBar. inflate creates the layout and forwards its root to bind. bind
 * searches for each id in declaration order and wraps the title-bar view in its own binding. It
 * then either throws NullPointerException naming the first absent id or passes everything to the
 * private constructor, whose references are final.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tel.pingme.R;
import tel.pingme.widget.BarIndexView;

public final class PersonalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View cloudTab;

  @NonNull
  public final LinearLayout uploadPermissionLayout;

  @NonNull
  public final View grantUploadButton;

  @NonNull
  public final TextView privacyText;

  @NonNull
  public final TextView privacyTipText;

  @NonNull
  public final View addContactButton;

  @NonNull
  public final View closeMenuButton;

  @NonNull
  public final View importContactsButton;

  @NonNull
  public final View openMenuButton;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final View addFriendButton;

  @NonNull
  public final View importFriendsButton;

  @NonNull
  public final RecyclerView localRecycler;

  @NonNull
  public final TextView accountSelector;

  @NonNull
  public final EditText searchEdit;

  @NonNull
  public final RecyclerView cloudRecycler;

  @NonNull
  public final LinearLayout localLayout;

  @NonNull
  public final LinearLayout cloudLayout;

  @NonNull
  public final View localTabIndicator;

  @NonNull
  public final View cloudTabIndicator;

  @NonNull
  public final View localTab;

  @NonNull
  public final View accountAnchor;

  @NonNull
  public final BarIndexView localIndexBar;

  @NonNull
  public final BarIndexView cloudIndexBar;

  /**
   * Holds the result of TitleBarBinding.bind applied to the view found under
   * R.id.toolbarMainTitleBar, rather than that view itself.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final LinearLayout importActionsLayout;

  @NonNull
  public final LinearLayout cloudEmptyLayout;

  @NonNull
  public final LinearLayout cloudListLayout;

  /**
   * Private, so an instance exists only after bind has found every view. Argument order must match
   * the call in bind, where all arguments but the root are positional and many share type View, so
   * a swapped pair would still compile.
   */
  private PersonalBinding(@NonNull LinearLayout rootView, @NonNull View cloudTab, @NonNull LinearLayout uploadPermissionLayout, @NonNull View grantUploadButton, @NonNull TextView privacyText, @NonNull TextView privacyTipText, @NonNull View addContactButton, @NonNull View closeMenuButton, @NonNull View importContactsButton, @NonNull View openMenuButton, @NonNull LinearLayout menuLayout, @NonNull View addFriendButton, @NonNull View importFriendsButton, @NonNull RecyclerView localRecycler, @NonNull TextView accountSelector, @NonNull EditText searchEdit, @NonNull RecyclerView cloudRecycler, @NonNull LinearLayout localLayout, @NonNull LinearLayout cloudLayout, @NonNull View localTabIndicator, @NonNull View cloudTabIndicator, @NonNull View localTab, @NonNull View accountAnchor, @NonNull BarIndexView localIndexBar, @NonNull BarIndexView cloudIndexBar, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull LinearLayout importActionsLayout, @NonNull LinearLayout cloudEmptyLayout, @NonNull LinearLayout cloudListLayout) {
    this.rootView = rootView;
    this.cloudTab = cloudTab;
    this.uploadPermissionLayout = uploadPermissionLayout;
    this.grantUploadButton = grantUploadButton;
    this.privacyText = privacyText;
    this.privacyTipText = privacyTipText;
    this.addContactButton = addContactButton;
    this.closeMenuButton = closeMenuButton;
    this.importContactsButton = importContactsButton;
    this.openMenuButton = openMenuButton;
    this.menuLayout = menuLayout;
    this.addFriendButton = addFriendButton;
    this.importFriendsButton = importFriendsButton;
    this.localRecycler = localRecycler;
    this.accountSelector = accountSelector;
    this.searchEdit = searchEdit;
    this.cloudRecycler = cloudRecycler;
    this.localLayout = localLayout;
    this.cloudLayout = cloudLayout;
    this.localTabIndicator = localTabIndicator;
    this.cloudTabIndicator = cloudTabIndicator;
    this.localTab = localTab;
    this.accountAnchor = accountAnchor;
    this.localIndexBar = localIndexBar;
    this.cloudIndexBar = cloudIndexBar;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.importActionsLayout = importActionsLayout;
    this.cloudEmptyLayout = cloudEmptyLayout;
    this.cloudListLayout = cloudListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root is created without parent
    // layout params and left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, since the inflater would return
    // the parent if asked to attach; the parent is still used for layout params. Attaching
    // afterwards requires a non-null parent.
    View root = inflater.inflate(R.layout.personal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so breaking out of this block leaves id naming the
    // first absent view. With cloudTab found and uploadPermissionLayout missing, control skips the
    // remaining 26 lookups and reaches the throw with id equal to R.id.uploadPermissionLayout.
    missingId: {
      id = R.id.cloudTab;
      // findChildViewById searches the tree under rootView; a null result is always treated as a
      // missing required view, never as an optional one.
      View cloudTab = ViewBindings.findChildViewById(rootView, id);
      if (cloudTab == null) {
        break missingId;
      }

      id = R.id.uploadPermissionLayout;
      // The generic result is cast to the local's type, so a view that exists under this id but is
      // not a LinearLayout throws ClassCastException here instead of reaching the missing-id path.
      LinearLayout uploadPermissionLayout = ViewBindings.findChildViewById(rootView, id);
      if (uploadPermissionLayout == null) {
        break missingId;
      }

      id = R.id.grantUploadButton;
      View grantUploadButton = ViewBindings.findChildViewById(rootView, id);
      if (grantUploadButton == null) {
        break missingId;
      }

      id = R.id.privacyText;
      TextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      id = R.id.privacyTipText;
      TextView privacyTipText = ViewBindings.findChildViewById(rootView, id);
      if (privacyTipText == null) {
        break missingId;
      }

      id = R.id.addContactButton;
      View addContactButton = ViewBindings.findChildViewById(rootView, id);
      if (addContactButton == null) {
        break missingId;
      }

      id = R.id.closeMenuButton;
      View closeMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (closeMenuButton == null) {
        break missingId;
      }

      id = R.id.importContactsButton;
      View importContactsButton = ViewBindings.findChildViewById(rootView, id);
      if (importContactsButton == null) {
        break missingId;
      }

      id = R.id.openMenuButton;
      View openMenuButton = ViewBindings.findChildViewById(rootView, id);
      if (openMenuButton == null) {
        break missingId;
      }

      id = R.id.menuLayout;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.addFriendButton;
      View addFriendButton = ViewBindings.findChildViewById(rootView, id);
      if (addFriendButton == null) {
        break missingId;
      }

      id = R.id.importFriendsButton;
      View importFriendsButton = ViewBindings.findChildViewById(rootView, id);
      if (importFriendsButton == null) {
        break missingId;
      }

      id = R.id.localRecycler;
      RecyclerView localRecycler = ViewBindings.findChildViewById(rootView, id);
      if (localRecycler == null) {
        break missingId;
      }

      id = R.id.accountSelector;
      TextView accountSelector = ViewBindings.findChildViewById(rootView, id);
      if (accountSelector == null) {
        break missingId;
      }

      id = R.id.searchEdit;
      EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
      if (searchEdit == null) {
        break missingId;
      }

      id = R.id.cloudRecycler;
      RecyclerView cloudRecycler = ViewBindings.findChildViewById(rootView, id);
      if (cloudRecycler == null) {
        break missingId;
      }

      id = R.id.localLayout;
      LinearLayout localLayout = ViewBindings.findChildViewById(rootView, id);
      if (localLayout == null) {
        break missingId;
      }

      id = R.id.cloudLayout;
      LinearLayout cloudLayout = ViewBindings.findChildViewById(rootView, id);
      if (cloudLayout == null) {
        break missingId;
      }

      id = R.id.localTabIndicator;
      View localTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (localTabIndicator == null) {
        break missingId;
      }

      id = R.id.cloudTabIndicator;
      View cloudTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (cloudTabIndicator == null) {
        break missingId;
      }

      id = R.id.localTab;
      View localTab = ViewBindings.findChildViewById(rootView, id);
      if (localTab == null) {
        break missingId;
      }

      id = R.id.accountAnchor;
      View accountAnchor = ViewBindings.findChildViewById(rootView, id);
      if (accountAnchor == null) {
        break missingId;
      }

      id = R.id.localIndexBar;
      BarIndexView localIndexBar = ViewBindings.findChildViewById(rootView, id);
      if (localIndexBar == null) {
        break missingId;
      }

      id = R.id.cloudIndexBar;
      BarIndexView cloudIndexBar = ViewBindings.findChildViewById(rootView, id);
      if (cloudIndexBar == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      // Read as a plain View because only its presence is checked here; the typed wrapping happens
      // on the next line, after the null check, so this method never passes null to
      // TitleBarBinding.bind.
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      // Any exception from TitleBarBinding.bind propagates unchanged, bypassing the missing-id
      // message. It is raised before importActionsLayout, cloudEmptyLayout and cloudListLayout are
      // checked, so it is reported first even if one of those is also missing.
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.importActionsLayout;
      LinearLayout importActionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (importActionsLayout == null) {
        break missingId;
      }

      id = R.id.cloudEmptyLayout;
      LinearLayout cloudEmptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (cloudEmptyLayout == null) {
        break missingId;
      }

      id = R.id.cloudListLayout;
      LinearLayout cloudListLayout = ViewBindings.findChildViewById(rootView, id);
      if (cloudListLayout == null) {
        break missingId;
      }

      // Reached only when all 28 lookups succeed. The root is cast to LinearLayout, which throws
      // ClassCastException for another root type, and the nested binding goes where the
      // constructor expects TitleBarBinding.
      return new PersonalBinding((LinearLayout) rootView, cloudTab, uploadPermissionLayout, grantUploadButton, privacyText, privacyTipText, addContactButton, closeMenuButton, importContactsButton, openMenuButton, menuLayout, addFriendButton, importFriendsButton, localRecycler, accountSelector, searchEdit, cloudRecycler, localLayout, cloudLayout, localTabIndicator, cloudTabIndicator, localTab, accountAnchor, localIndexBar, cloudIndexBar, binding_toolbarMainTitleBar, importActionsLayout, cloudEmptyLayout, cloudListLayout);
    }
    // Only a break reaches here; getResourceName gives the package:type/entry form, so the message
    // ends with id/uploadPermissionLayout in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
