/*
 * Hosts the home screen: a ViewPager of MainPagerAdapter pages kept in step with a TabLayout, plus
 * a HomeTabFragment helper that shows registration and balance state. initViews wires the pager
 * and tabs, picks the starting tab from the intent extras, and starts the presenter's handshake,
 * unread-message and blacklist loads; onNewIntent reuses the same tab choice. Keypad code
 * registers listeners here so picked numbers and Back presses reach it, and pages reach the
 * activity through the one MainCallbacks object. Presenter results come back through the
 * MainScreenView methods.
 */
package tel.pingme.ui.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import app.ui.view.MainScreenView;
import com.google.android.material.tabs.TabLayout;
import databinding.ActivityMainBinding;
import java.util.List;
import logging.Logger;
import tel.pingme.base.BaseMvpActivity;
import tel.pingme.been.BannerAdsVo;
import tel.pingme.been.LogoutVO;
import tel.pingme.greendao.manager.UserSettingsManager;
import tel.pingme.multiple.wephone.activity.HomeTabFragment;
import tel.pingme.mvpframework.presenter.HomePresenter;
import tel.pingme.ui.adapter.MainPagerAdapter;
import tel.pingme.ui.fragment.KeypadFragment;

public class MainActivity extends BaseMvpActivity<HomePresenter, ActivityMainBinding> implements MainScreenView {

    public interface ShowingCallback {
        ActivityOptions getCallInfo();
        ActivityOptions getState();
        void setCallDialerShown(boolean shown);
        void setEnabled(boolean enabled);
    }

    public interface TabSelectCallback {
        void onTabSelected(int index);
    }

    /**
     * Combined callback set given to the pager adapter and to getListener callers; Callbacks is
     * its one implementation here.
     */
    public interface MainCallbacks extends ShowingCallback, TabSelectCallback {
    }

    public interface HideCallback {
        void onHideTabLayout(boolean hide);
    }

    public interface EventMarker {
    }

    public interface AccountListener {
    }

    private HomeTabFragment tabFragment;
    private MainPagerAdapter adapter;
    private KeypadFragment.OnClickContactListener keypadListener;
    private KeypadFragment.CallDialerStateListener keypadCallback;
    /**
     * Changed only through Callbacks.setCallDialerShown; onBackPressed reads it to decide whether
     * Back closes the dialer.
     */
    private boolean callDialerShown;
    /**
     * A single instance, so the adapter and every getListener caller share the same object.
     */
    private final Callbacks callbacks = new Callbacks();

    public static void start(Context context, Bundle extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance on the task is reused and receives
        // the intent in onNewIntent, which is why onNewIntent repeats the tab selection. Null
        // extras are allowed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) intent.putExtras(extras);
        context.startActivity(intent);
    }

    public static void launch(Context context, Bundle extras) {
        start(context, extras);
    }

    @Override
    public HomePresenter createPresenter() {
        HomePresenter presenter = new HomePresenter(this);
        // The view is attached here, before the presenter is returned, so the presenter already
        // has its view when initViews calls it.
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public ActivityMainBinding createBinding(@NonNull LayoutInflater layoutInflater) {
        return ActivityMainBinding.inflate(layoutInflater);
    }

    @Override
    protected void initViews() {
        super.initViews();
        ActivityMainBinding b = getBinding();
        // tabFragment must exist before selectTab and the page listener run, since both call into
        // it.
        tabFragment = new HomeTabFragment(this);
        tabFragment.setPresenter(getPresenter());
        tabFragment.initListeners();
        adapter = new MainPagerAdapter(getSupportFragmentManager(), this, callbacks, () -> { });
        b.viewPager.setAdapter(adapter);
        // The limit equals the page count, so no page is ever destroyed when off screen; with 4
        // pages the limit is 4.
        b.viewPager.setOffscreenPageLimit(adapter.getCount());
        // Tabs are added unselected, so no selection listener fires during setup; selectTab makes
        // the first real choice.
        for (int i = 0; i < adapter.getCount(); i++) b.tabBar.addTab(adapter.getTabView(b.tabBar, i), false);
        b.tabBar.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Jumps without smooth scrolling.
            public void onTabSelected(TabLayout.Tab tab) { b.viewPager.setCurrentItem(tab.getPosition(), false); }
            public void onTabUnselected(TabLayout.Tab tab) { }
            public void onTabReselected(TabLayout.Tab tab) { }
        });
        b.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                TabLayout.Tab tab = b.tabBar.getTabAt(position);
                // The isSelected check breaks the loop between the two listeners. A tab tap sets
                // the page, and the page callback finds that tab already selected. A swipe selects
                // the tab, whose listener asks for the page already shown.
                if (tab != null && !tab.isSelected()) tab.select();
                tabFragment.onPageScrolled(position);
            }
        });
        // Runs after both listeners are registered, so selecting the tab also moves the pager and
        // informs tabFragment.
        selectTab(getIntent().getExtras());
        tabFragment.updateRegisterState(isLoggedIn());
        tabFragment.updateBalanceView();
        HomePresenter presenter = getPresenter();
        presenter.handShaking();
        presenter.loadUnReadMessage();
        presenter.loadBlacklist();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        selectTab(intent.getExtras());
    }

    private void selectTab(Bundle extras) {
        // Example: messageTab true gives tab 0, even if mePage is also set. mePage or myTab gives
        // 3. Otherwise the fragment's default is used. An index outside the pages, such as 3 with
        // 2 pages, falls back to 0.
        int index = tabFragment.getDefaultTab();
        if (extras != null) {
            if (extras.getBoolean("messageTab")) index = 0;
            else if (extras.getBoolean("mePage") || extras.getBoolean("myTab")) index = 3;
        }
        if (index < 0 || index >= adapter.getCount()) index = 0;
        TabLayout.Tab tab = getBinding().tabBar.getTabAt(index);
        if (tab != null) tab.select();
        // Set directly as well, because selecting a tab that is already selected reports a
        // reselect, not a selection, and would not move the pager.
        getBinding().viewPager.setCurrentItem(index, false);
    }

    public void onMenuClick() {
        tabFragment.onMenuShown();
    }

    public void checkUpgradeState() {
        getPresenter().showPendingError();
    }

    public void handlePhoneNumber(String phone, boolean shouldRebuild) {
        // Dropped silently when no keypad listener has been registered.
        if (keypadListener != null) keypadListener.onNumberSelected(phone, shouldRebuild);
    }

    public void setKeypadListener(KeypadFragment.OnClickContactListener listener) {
        keypadListener = listener;
    }

    public void setKeypadCallback(KeypadFragment.CallDialerStateListener callback) {
        keypadCallback = callback;
    }

    public MainCallbacks getListener() {
        return callbacks;
    }

    @Override
    public void onBackPressed() {
        // Back closes the keypad dialer only when a callback is registered and the dialer is
        // marked shown; callDialerShown itself changes only when the callback reports it.
        if (keypadCallback != null && callDialerShown) keypadCallback.showDialer(false);
        else super.onBackPressed();
    }

    /**
     * Inner class, so it reads and changes this activity's fields and binding directly.
     */
    private final class Callbacks implements MainCallbacks {
        @Override
        public ActivityOptions getCallInfo() {
            // Both ActivityOptions getters give null; getState simply returns getCallInfo.
            return null;
        }

        @Override
        public ActivityOptions getState() {
            return getCallInfo();
        }

        @Override
        public void setCallDialerShown(boolean shown) {
            callDialerShown = shown;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Disabling makes the pager ignore swipes.
            getBinding().viewPager.setNoScroll(!enabled);
        }

        @Override
        public void onTabSelected(int index) {
            // Unlike a tab tap, this uses the pager's default smooth scroll; the page listener
            // then selects the matching tab.
            getBinding().viewPager.setCurrentItem(index);
        }
    }

    @Override
    public void showUnreadCount(int count) {
        // The badge sits on the first tab. A count of 5 shows 5; zero or less removes it.
        TabLayout.Tab tab = getBinding().tabBar.getTabAt(0);
        if (tab == null) return;
        if (count > 0) tab.getOrCreateBadge().setNumber(count);
        else tab.removeBadge();
    }

    @Override
    public void showMissCallCount(int missCallCount) {
        // Only stores the count; nothing on screen changes here.
        UserSettingsManager.Companion.setMissCallCount(missCallCount);
    }

    @Override
    public void showProductSkus(List<String> skuList) {
        // Product, subscription and banner results are only logged here.
        Logger.info("productSkus", skuList);
    }

    @Override
    public void showSubscriptionSkus(List<String> skuList) {
        Logger.info("subscriptionSkus", skuList);
    }

    @Override
    public void showBannerAds(@NonNull BannerAdsVo vo) {
        Logger.info("bannerAds", vo);
    }

    @Override
    public void delAccountSuc() {
        // Account data is cleared before the views refresh, so they read the signed-out state. A
        // logout refreshes the same views without clearing.
        clearAccountData();
        tabFragment.updateRegisterState(false);
        tabFragment.updateBalanceView();
    }

    @Override
    public void onLogoutSuccess(@NonNull LogoutVO result) {
        tabFragment.updateRegisterState(false);
        tabFragment.updateBalanceView();
    }
}
