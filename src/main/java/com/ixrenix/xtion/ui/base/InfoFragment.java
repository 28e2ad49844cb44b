/*
 * BasicFragment subclass adding two empty hooks, initTabImage and onTabFragmentChanged, for
 * subclasses to override.
 */
package com.ixrenix.xtion.ui.base;

public class InfoFragment extends BasicFragment {	
	public void initTabImage() {
	}

	public void onTabFragmentChanged() {
	}
}
