/*
 * Builds a grid of square ColorLump tiles from TreeNode items. Each tile has the node name, a
 * palette color, an icon, up to two subtitle/value pairs and an info-count flag. The icon is the
 * node's own bitmap, else a workflow icon looked up by the UUID in the node's UUID string, else a
 * WP_STYLE drawable cycled by position. The info count is shown only for nodes keyed "xwinfo"
 * after setShowInfoCount(true).
 */
package com.ixrenix.xtion.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.ImageUtils;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.ThemePackUtil;
import com.ixrenix.xtion.widget.ColorLump;
import com.ixrenix.xtion.widget.TreeNode;

import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;

/**
 * 显示彩色按钮网格的adapter
 */

public class EtionTreeGridAdapter extends BaseAdapter {
    private static final String TAG = "RichTextGridListAdapter";
    private static final int[] WP_STYLE = new int[] { R.drawable.wp_style1,
            R.drawable.wp_style2, R.drawable.wp_style3, R.drawable.wp_style4,
            R.drawable.wp_style5, R.drawable.wp_style6, R.drawable.wp_style7,
            R.drawable.wp_style8, R.drawable.wp_style9, R.drawable.wp_style10,
            R.drawable.wp_style11, };

    private static final int[] COLORS = new int[] { -9384005, -941416,
            -9194028, -1523626, -6698361, -9649461, -2060349,
            -6966291, };
    /**
     * Static and set to the node count by each constructor, so the newest instance decides where
     * the COLORS and WP_STYLE cycles start for all instances.
     */
    private static int OFFSET = 0;

    private Context context;
    private Vector<TreeNode> treeNode = null;
    public int width;
    public int height;
    /** 是否显示InfoCount */
    private boolean showInfoCount;

    public EtionTreeGridAdapter(Context activity, Vector<TreeNode> treeNodeVec) {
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
        // A non-Activity context leaves the metrics at 0, so width and height fall back to 240 and
        // 320.
        width = dm.widthPixels;
        height = dm.heightPixels;
        if (width == 0) {
            Log.v(TAG,
                    "adjust width=240 and height=320,if you have any question,read code above--devuser 2013.07.22");
            width = 240;
            height = 320;
        }

    }

    public void setShowInfoCount(boolean showInfoCount) {
        this.showInfoCount = showInfoCount;
    }

    @Override
    public int getCount() {
        return treeNode.size();
    }

    @Override
    public Object getItem(int position) {
        return treeNode.elementAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ColorLump colorLump;
        if (convertView == null) {
            colorLump = new ColorLump(context);

            // Tile side: above 1000 it is (width - 40) / 2, e.g. 1080 gives 520. Above 700 it is
            // (width - 24) / 2. Otherwise it is (width - 16) / 2, e.g. 480 gives 232.
            if (ImageUtils.getScreenWidth(context) > 1000) {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(
                        (width - 40) / 2, (width - 40) / 2));
                colorLump.setPadding(15, 15, 15, 15);
            } else if (ImageUtils.getScreenWidth(context) > 700) {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(
                        (width - 24) / 2, (width - 24) / 2));
                colorLump.setPadding(10, 10, 10, 10);
            } else {
                colorLump.setLayoutParams(new AbsListView.LayoutParams(
                        (width - 16) / 2, (width - 16) / 2));
                colorLump.setPadding(8, 8, 8, 8);
            }
        } else {
            colorLump = (ColorLump) convertView;
        }
        // 颜色循环显示
        int color = COLORS[(OFFSET + position) % COLORS.length];
        TreeNode tree = treeNode.get(position);

        // Only subtitles that are not blank are added, so subData holds zero, one or two pairs in
        // index order.
        ArrayList<Pair<String, String>> subData = new ArrayList<Pair<String, String>>();
        if (StringUtil.isNotBlank(tree.getSubTitle(0))) {
            subData.add(new Pair(tree.getSubTitle(0), tree.getSubValue(0)));
        }
        if (StringUtil.isNotBlank(tree.getSubTitle(1))) {
            subData.add(new Pair(tree.getSubTitle(1), tree.getSubValue(1)));
        }
        Bitmap bitIcon = null;
        String desStr = tree.getUUID();
        if (tree.getIconBitMap() != null) {
            bitIcon = tree.getIconBitMap();
        } else if (StringUtil.isNotBlank(desStr)) {
            // The UUID part starts 13 characters after the start of "xw-affairs" and ends before
            // "?" or at the end, e.g. "xw-affairsXYZ1234?q" gives "1234". A "?" before that start
            // makes substring throw StringIndexOutOfBoundsException.
            if (desStr.startsWith("xw-affairs")) {
                if (desStr.contains("?")) {
                    desStr = desStr.substring(
                            desStr.indexOf("xw-affairs") + 13,
                            desStr.indexOf("?"));
                } else {
                    desStr = desStr.substring(
                            desStr.indexOf("xw-affairs") + 13, desStr.length());
                }
            }
            // UUID.fromString throws IllegalArgumentException for a non-UUID string; the
            // WP_STYLE drawable is used then.
            try {
                bitIcon = ThemePackUtil.getWorkflowIcon(UUID.fromString(desStr));
            } catch (IllegalArgumentException e) {
                Log.w(TAG, "invalid uuid: " + desStr);
            }
        }
        // Reached when the node has no bitmap, has no usable UUID, or the workflow lookup returned
        // null. The index wraps over the 11 styles, e.g. offset 3 at position 9 picks WP_STYLE[1].
        if (bitIcon == null) {
            bitIcon = ImageUtils.drawableToBitmap(context.getResources()
                    .getDrawable(WP_STYLE[(OFFSET + position)%WP_STYLE.length]));
        }
        // The blank check runs first, so a null keyword never reaches equals. The flag needs both
        // the keyword match and setShowInfoCount(true).
        if (StringUtil.isNotBlank(tree.getKeyword())
                && tree.getKeyword().equals("xwinfo") && showInfoCount) {
            colorLump.setData(new ColorLump.ColorLumpData(tree.getNodeName(), color,
                    bitIcon, subData, true));
        } else {
            colorLump.setData(new ColorLump.ColorLumpData(tree.getNodeName(), color,
                    bitIcon, subData, false));
        }

        return colorLump;
    }
}
