/*
 * Abstract base of overridable tab settings and no-op lifecycle hooks; subclasses must supply a
 * layout id and accept a HomePresenter.
 */
package wa;

import tel.pingme.mvpframework.presenter.HomePresenter;

public abstract class BaseTabFragment {
    public abstract int getLayoutId();
    public abstract void setPresenter(HomePresenter presenter);
    /**
     * These alias methods delegate to getPageCount and getDefaultIndex, so overriding those also
     * changes getTabCount and getDefaultTab.
     */
    public int getTabCount() { return getPageCount(); }
    public int getPageCount() { return 4; }
    public int getDefaultTab() { return getDefaultIndex(); }
    public int getDefaultIndex() { return 0; }
    public int getRegisterTabIndex() { return 0; }
    public int getMenuTabIndex() { return 0; }
    public int getHomeTabIndex() { return 0; }
    public int getNoTabIndex() { return -1; }
    /**
     * Follows getPageCount: the default of 4 pages gives 3; getNoTabIndex uses -1 to mean no tab.
     */
    public int getLastTabIndex() { return getPageCount() - 1; }
    public int getIndicatorStyle() { return 0; }
    public int getOffscreenLimit() { return 0; }
    public int getSwipeMode() { return 0; }
    public int getTabStyle() { return 0; }
    public int getMaxTabs() { return -1; }
    public void initListeners() {}
    public void onHideTab(boolean hide) {}
    /**
     * Forwards to onRegisterChanged, the hook that subclasses override.
     */
    public void updateRegisterState(boolean isRegister) { onRegisterChanged(isRegister); }
    public void onRegisterChanged(boolean isRegister) {}
    public void showModeSelection() {}
    public void onMenuShown() {}
    public void onPageScrolled(int index) {}
    public void onResume() {}
    public void onPause() {}
}
