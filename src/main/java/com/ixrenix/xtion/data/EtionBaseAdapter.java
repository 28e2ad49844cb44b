package com.ixrenix.xtion.data;

import android.widget.BaseAdapter;

/**
 * 列表适配器基类，子类实现 getCount、getItem、getItemId 和 getView。
 */
public abstract class EtionBaseAdapter extends BaseAdapter {
}
