/*
 * Builds a grid of square ColorTreeLump tiles from TreeNode items; each tile shows the node's data
 * values joined with commas, a fill color and the node's focus flags. The color cycles through
 * COLORS from a shared static offset, unless the node's icon URL parses as a color string. Tile
 * size comes from the display width read in the constructor and is set only on newly created
 * views.
 */
package com.ixrenix.xtion.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.widget.ColorTreeLump;
import com.ixrenix.xtion.widget.TreeNode;

import java.util.Vector;

/**
 * 显示彩色按钮网格的adapter
 */

public class EtionListGridAdapter extends BaseAdapter {
    private static final String TAG = "RichTextGridListAdapter";

    private static final int[] COLORS = new int[] { -9384005, -941416,
            -9194028, -1523626, -6698361, -9649461, -2060349,
            -6966291, };
    /**
     * Static, so constructing any instance resets the offset for all existing instances; the
     * constructor ends by setting it to the node count.
     */
    private static int OFFSET = 0;

    private Context context;
    private Vector<TreeNode> treeNode = null;
    public int width;
    public int height;

    public EtionListGridAdapter(Context activity, Vector<TreeNode> treeNodeVec) {
        this.context = activity;
        this.treeNode = treeNodeVec;
        DisplayMetrics dm = new DisplayMetrics();
        OFFSET = (int) (100 * Math.random());
        OFFSET = treeNodeVec.size();
        if (context instanceof ViewPagerIndicatorActivity) {
            ((ViewPagerIndicatorActivity) activity).getWindowManager()
                    .getDefaultDisplay().getMetrics(dm);
        } else if (context instanceof Activity) {
            ((Activity) activity).getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
        } else {
            Log.v(TAG, "width and height not get ");
        }
        // Without an Activity the metrics stay unfilled and width is 0, so the 240 by 320 fallback
        // applies.
        width = dm.widthPixels;
        height = dm.heightPixels;
        if (width == 0) {
            width = 240;
            height = 320;
        }

    }

    public int getCount() {
        return treeNode.size();
    }

    public Object getItem(int position) {
        return treeNode.elementAt(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ColorTreeLump colorLump;
        if (convertView == null) {
            colorLump = new ColorTreeLump(context);
            // Tile side by screen width: above 1000 it is (width - 40) / 2, e.g. 1080 gives 520.
            // Above 700 it is (width - 24) / 2, e.g. 720 gives 348. Otherwise it is width / 2,
            // e.g. 480 gives 240.
            if (ImageUtils.getScreenWidth(context) > 1000) {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(
                        (width - 40) / 2, (width - 40) / 2));
                colorLump.setPadding(15, 15, 15, 15);
            } else if (ImageUtils.getScreenWidth(context) > 700) {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(
                        (width - 24) / 2, (width - 24) / 2));
                colorLump.setPadding(10, 10, 10, 10);
            } else {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(width / 2,
                        width / 2));
                colorLump.setPadding(8, 8, 8, 8);
            }
        } else {
            colorLump = (ColorTreeLump) convertView;
        }
        // 颜色循环显示
        int color = COLORS[(OFFSET + position) % COLORS.length];
        TreeNode tree = treeNode.get(position);
        Vector<ConditionUtil.ListItem> namestrs = tree.getDataStr();
        String title = "";
        if (namestrs != null) {
            int k = namestrs.size();
            for (int m = 0; m < k; m++) {
                ConditionUtil.ListItem list = namestrs.get(m);
                title += list.value + ",";
            }
        }
        // Each value was followed by a comma, so the last character is dropped: values "a" and "b"
        // give "a,b". With no values the title stays empty.
        if (StringUtil.isNotBlank(title)) {
            title = title.substring(0, title.length() - 1);
        }
        // Example: with 3 nodes the offset is 3, so position 0 takes COLORS[3] and position 5
        // wraps to COLORS[0]. An icon URL that parses as a color string replaces the palette
        // color; a parse failure keeps it.
        if (StringUtil.isNotBlank(tree.getIconUrl())) {
            try {
                color = Color.parseColor(tree.getIconUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        boolean isFocus = tree.isFocus();// 是否获取焦点
        boolean isSelectFocus = tree.isSelectFocus();
        colorLump.setData(new ColorTreeLump.ColorLumpData(title, color,
                isFocus, isSelectFocus));
        return colorLump;
    }
}
