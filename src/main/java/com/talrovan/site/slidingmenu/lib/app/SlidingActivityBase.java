package com.talrovan.site.slidingmenu.lib.app;

import android.view.View;
import android.view.ViewGroup;

import com.talrovan.site.slidingmenu.lib.SlidingMenu;

/**
 * @Description:侧边栏功能接口，提供操作SlidingMenu公共方法
 */
public interface SlidingActivityBase {

    /**
     * Get the sliding menu
     *
     * @return SlidingMenu The sliding menu
     */
    public SlidingMenu getSlidingMenu();

    /**
     * Toggle the sliding menu
     */
    public void toggle();

    /**
     * Show the content
     */
    public void showContent();

    /**
     * Show the sliding menu
     */
    public void showMenu();

    /**
     * Show the secondary (right) sliding menu
     */
    public void showSecondaryMenu();

    /**
     * Set the behind view (menu) content from a layout resource.
     *
     * @param layoutResID Resource ID to be inflated.
     */
    public void setBehindContentView(int layoutResID);

    /**
     * Set the behind content (menu) view to an explicit view.
     *
     * @param view The desired content to display.
     */
    public void setBehindContentView(View view);

    /**
     * Set the behind content (menu) view to an explicit view.
     *
     * @param view The desired content to display.
     * @param layoutParams Layout parameters for the view.
     */
    public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

    /**
     * Controls whether the ActionBar slides along with the above view or not.
     *
     * @param slidingActionBarEnabled false to disable sliding the ActionBar,
     *            true to enable.
     */
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
