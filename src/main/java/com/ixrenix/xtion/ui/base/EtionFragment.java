/*
 * Base fragment with empty loadBusiness and initUI hooks for subclasses, plus access to the
 * hosting activity as an RtxFragmentActivity.
 */
package com.ixrenix.xtion.ui.base;

import android.support.v4.app.Fragment;

public class EtionFragment extends Fragment {
	private RtxFragmentActivity home_activyty = null;

	public RtxFragmentActivity getCurrentActivity() {
		if (home_activyty != null) {
			return home_activyty;
		} else {
			return (RtxFragmentActivity) getActivity();
		}
	}

	/**
	 * 加载业务数据
	 */
	public void loadBusiness() {

	}

	/**
	 * 初始化UI
	 */
	public void initUI() {

	}
}
