package com.ixrenix.xtion.ui.base;

import android.support.v4.app.Fragment;

/**
 * 主界面各页面（及其子页）的基类。
 */
public class BasicFragment extends Fragment {

}
