/*
 * Holds typed references to the views of the activity_member_centre layout, resolved once by bind
 * and then fixed. The inflate overloads inflate the layout, attach it by hand when asked and pass
 * the root to bind. bind checks the fourteen required children in turn and binds the included
 * title bar through TitleBarBinding. It either returns a full instance or throws, naming the first
 * id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.coorchice.library.SuperTextView;
import tel.pingme.R;
import tel.pingme.widget.MyNestedScrollView;
import tel.pingme.widget.MyTextView;

public final class ActivityMemberCentreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Only a View, so bind accepts any widget class carrying this id; the other fields are checked
   * against their declared classes.
   */
  @NonNull
  public final View subscribeButton;

  @NonNull
  public final MyTextView rent;

  /**
   * Holds the title bar's own binding, created in bind from the child with this id, not the child
   * view itself.
   */
  @NonNull
  public final TitleBarBinding toolbarMainTitleBar;

  @NonNull
  public final ImageView phoneIcon;

  @NonNull
  public final ImageView emailIcon;

  @NonNull
  public final SuperTextView account;

  @NonNull
  public final TextView accountLabel;

  @NonNull
  public final TextView newExpireDateText;

  @NonNull
  public final TextView expireDateText;

  @NonNull
  public final ImageView memberBadge;

  /**
   * bind only finds this list; it sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView planList;

  @NonNull
  public final TextView benefits;

  @NonNull
  public final LinearLayout planLayout;

  @NonNull
  public final MyNestedScrollView scrollView;

  /**
   * Private so that only bind, after all lookups succeed, creates instances; arguments follow
   * field order.
   */
  private ActivityMemberCentreBinding(@NonNull LinearLayout rootView, @NonNull View subscribeButton, @NonNull MyTextView rent, @NonNull TitleBarBinding toolbarMainTitleBar, @NonNull ImageView phoneIcon, @NonNull ImageView emailIcon, @NonNull SuperTextView account, @NonNull TextView accountLabel, @NonNull TextView newExpireDateText, @NonNull TextView expireDateText, @NonNull ImageView memberBadge, @NonNull RecyclerView planList, @NonNull TextView benefits, @NonNull LinearLayout planLayout, @NonNull MyNestedScrollView scrollView) {
    this.rootView = rootView;
    this.subscribeButton = subscribeButton;
    this.rent = rent;
    this.toolbarMainTitleBar = toolbarMainTitleBar;
    this.phoneIcon = phoneIcon;
    this.emailIcon = emailIcon;
    this.account = account;
    this.accountLabel = accountLabel;
    this.newExpireDateText = newExpireDateText;
    this.expireDateText = expireDateText;
    this.memberBadge = memberBadge;
    this.planList = planList;
    this.benefits = benefits;
    this.planLayout = planLayout;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberCentreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberCentreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root. If attachToParent
    // is true and parent is null, addView below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_member_centre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberCentreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so a layout missing several views reports subscribeButton before any other.
      // id always holds the lookup in progress, which the code after the block reads.
      id = R.id.subscribeButton;
      View subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.rent;
      MyTextView rent = ViewBindings.findChildViewById(rootView, id);
      if (rent == null) {
        break missingId;
      }

      id = R.id.toolbarMainTitleBar;
      // Looked up as a plain View because its contents are handled by the nested TitleBarBinding
      // built next. Anything that bind throws stops this method before phoneIcon is checked.
      View toolbarMainTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainTitleBar == null) {
        break missingId;
      }
      TitleBarBinding binding_toolbarMainTitleBar = TitleBarBinding.bind(toolbarMainTitleBar);

      id = R.id.phoneIcon;
      ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
      if (phoneIcon == null) {
        break missingId;
      }

      id = R.id.emailIcon;
      ImageView emailIcon = ViewBindings.findChildViewById(rootView, id);
      if (emailIcon == null) {
        break missingId;
      }

      id = R.id.account;
      SuperTextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.accountLabel;
      TextView accountLabel = ViewBindings.findChildViewById(rootView, id);
      if (accountLabel == null) {
        break missingId;
      }

      id = R.id.newExpireDateText;
      TextView newExpireDateText = ViewBindings.findChildViewById(rootView, id);
      if (newExpireDateText == null) {
        break missingId;
      }

      id = R.id.expireDateText;
      TextView expireDateText = ViewBindings.findChildViewById(rootView, id);
      if (expireDateText == null) {
        break missingId;
      }

      id = R.id.memberBadge;
      ImageView memberBadge = ViewBindings.findChildViewById(rootView, id);
      if (memberBadge == null) {
        break missingId;
      }

      id = R.id.planList;
      RecyclerView planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.benefits;
      TextView benefits = ViewBindings.findChildViewById(rootView, id);
      if (benefits == null) {
        break missingId;
      }

      // The resource id is plan_layout while the field is planLayout; a missing view is reported
      // under the id name, as <package>:id/plan_layout.
      id = R.id.plan_layout;
      LinearLayout planLayout = ViewBindings.findChildViewById(rootView, id);
      if (planLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      // Typed as MyNestedScrollView, so a view of another class with id scroll_view fails with
      // ClassCastException rather than the missing-view exception.
      MyNestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout whose root is another class throws here although
      // every child was found.
      return new ActivityMemberCentreBinding((LinearLayout) rootView, subscribeButton, rent, binding_toolbarMainTitleBar, phoneIcon, emailIcon, account, accountLabel, newExpireDateText, expireDateText, memberBadge, planList, benefits, planLayout, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
