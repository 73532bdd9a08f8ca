/*
 * Holds typed references to the main screen's drawer, pager, tab bar, guide panels and drawer menu
 * entries, all looked up from one inflated root. Unlike the bindings that have a bind method, the
 * only way in is inflate. The constructor fills every field with findViewById and does not check
 * the result, so a field whose ID is absent from the layout holds null instead of raising an
 * exception.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.tabs.TabLayout;
import tel.pingme.R;
import tel.pingme.widget.NoScrollViewPager;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Typed as plain View; getRoot returns it unchanged.
   */
  private final View root;
  public final DrawerLayout drawerLayout;
  public final NoScrollViewPager viewPager;
  public final TabLayout tabBar;
  public final LinearLayout buyDataGuide;
  public final TextView buyDataGuideButton;
  public final LinearLayout introGuide;
  public final TextView introGuideButton;
  public final TextView accountText;
  public final TextView balanceText;
  public final TextView profileItem;
  public final TextView rechargeItem;
  public final TextView buyPlanItem;
  public final TextView newNumberItem;
  public final TextView inviteFriendItem;
  public final TextView inviteCodeItem;
  public final TextView esimItem;
  public final TextView virtualNumberItem;
  public final TextView manageDevicesItem;
  public final TextView feedbackItem;
  public final TextView helpItem;
  public final TextView deleteAccountItem;
  public final TextView loginButton;

  private ActivityMainBinding(View root) {
    this.root = root;
    // findViewById also matches the root itself, so this lookup succeeds even when the drawer is
    // the layout's top element.
    drawerLayout = root.findViewById(R.id.drawerLayout);
    viewPager = root.findViewById(R.id.viewPager);
    tabBar = root.findViewById(R.id.tabBar);
    buyDataGuide = root.findViewById(R.id.buyDataGuide);
    buyDataGuideButton = root.findViewById(R.id.buyDataGuideButton);
    introGuide = root.findViewById(R.id.introGuide);
    introGuideButton = root.findViewById(R.id.introGuideButton);
    accountText = root.findViewById(R.id.accountText);
    balanceText = root.findViewById(R.id.balanceText);
    profileItem = root.findViewById(R.id.profileItem);
    rechargeItem = root.findViewById(R.id.rechargeItem);
    buyPlanItem = root.findViewById(R.id.buyPlanItem);
    newNumberItem = root.findViewById(R.id.newNumberItem);
    inviteFriendItem = root.findViewById(R.id.inviteFriendItem);
    inviteCodeItem = root.findViewById(R.id.inviteCodeItem);
    esimItem = root.findViewById(R.id.esimItem);
    virtualNumberItem = root.findViewById(R.id.virtualNumberItem);
    manageDevicesItem = root.findViewById(R.id.manageDevicesItem);
    feedbackItem = root.findViewById(R.id.feedbackItem);
    helpItem = root.findViewById(R.id.helpItem);
    deleteAccountItem = root.findViewById(R.id.deleteAccountItem);
    loginButton = root.findViewById(R.id.loginButton);
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root has no container layout parameters
    // until a caller places it somewhere.
    return new ActivityMainBinding(inflater.inflate(R.layout.u, null, false));
  }
}
