/*
 * Callback that receives the position of the chosen slide bar item.
 */
package com.dranevo.taxi.client.widget.GBSlideBar;

public interface GBSlideBarListener {
	void onPositionSelected(int position);
}
