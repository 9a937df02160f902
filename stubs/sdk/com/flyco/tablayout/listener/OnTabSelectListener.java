/*
 * Stand-in for FlycoTabLayout: told when a CommonTabLayout tab is tapped (newly selected or again).
 */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    void onTabSelect(int position);

    void onTabReselect(int position);
}
