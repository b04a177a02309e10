/*
 * A plain mutable holder for a page's top-bar look, with one getter and one setter per field and
 * no logic. Every field keeps Java's default (false or 0) until it is set, and nothing here keeps
 * the fields consistent with one another.
 */
package com.heytap.store.homeservice;

/** How a home page's top bar looks now: icon colour, scroll offset, background and pull-to-refresh state. */
public class FragmentThemeState {
    private boolean useLightIcon;
    private int scrollY;
    private boolean hasThemeBackground;
    private boolean isGradientNav;
    private boolean pullRefreshTranslate;
    private float refreshPullDownPercent;

    public boolean getUseLightIcon() { return useLightIcon; }
    public void setUseLightIcon(boolean useLightIcon) { this.useLightIcon = useLightIcon; }
    public int getScrollY() { return scrollY; }
    public void setScrollY(int scrollY) { this.scrollY = scrollY; }
    public boolean getHasThemeBackground() { return hasThemeBackground; }
    public void setHasThemeBackground(boolean hasThemeBackground) { this.hasThemeBackground = hasThemeBackground; }
    /**
     * The flag's getter and setter drop its "is" prefix differently: isGradientNav reads it and
     * setGradientNav writes it.
     */
    public boolean isGradientNav() { return isGradientNav; }
    public void setGradientNav(boolean gradientNav) { this.isGradientNav = gradientNav; }
    public boolean isPullRefreshTranslate() { return pullRefreshTranslate; }
    public void setPullRefreshTranslate(boolean pullRefreshTranslate) { this.pullRefreshTranslate = pullRefreshTranslate; }
    public float getRefreshPullDownPercent() { return refreshPullDownPercent; }
    public void setRefreshPullDownPercent(float refreshPullDownPercent) { this.refreshPullDownPercent = refreshPullDownPercent; }
}
