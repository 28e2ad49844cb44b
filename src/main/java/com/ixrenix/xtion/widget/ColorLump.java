package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 彩色方块按钮：底色、图标、名称，下面最多两行"标题：值"；需要时右上角显示提醒圆点。
 */
public class ColorLump extends FrameLayout {

	/**
	 * 方块的数据
	 */
	public static class ColorLumpData {
		public String name;
		public int color;
		public Bitmap icon;
		public ArrayList<Pair<String, String>> subData;
		public boolean showInfoCount;

		public ColorLumpData(String name, int color, Bitmap icon, ArrayList<Pair<String, String>> subData,
				boolean showInfoCount) {
			this.name = name;
			this.color = color;
			this.icon = icon;
			this.subData = subData;
			this.showInfoCount = showInfoCount;
		}
	}

	private GradientDrawable mBackground;
	private ImageView mIcon;
	private TextView mName;
	private TextView mSubText;
	private View mPoint;

	public ColorLump(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		mBackground = new GradientDrawable();
		mBackground.setCornerRadius(4 * density);
		content.setBackgroundDrawable(mBackground);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mIcon = new ImageView(context);
		mIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int iconSize = (int) (48 * density);
		content.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));

		mName = new TextView(context);
		mName.setTextColor(Color.WHITE);
		mName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mName.setGravity(Gravity.CENTER);
		mName.setSingleLine(true);
		content.addView(mName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mSubText = new TextView(context);
		mSubText.setTextColor(Color.WHITE);
		mSubText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mSubText.setGravity(Gravity.CENTER);
		mSubText.setVisibility(View.GONE);
		content.addView(mSubText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mPoint = new View(context);
		GradientDrawable point = new GradientDrawable();
		point.setShape(GradientDrawable.OVAL);
		point.setColor(Color.RED);
		mPoint.setBackgroundDrawable(point);
		mPoint.setVisibility(View.GONE);
		int pointSize = (int) (10 * density);
		LayoutParams pointParams = new LayoutParams(pointSize, pointSize, Gravity.TOP | Gravity.RIGHT);
		pointParams.setMargins(0, pointSize, pointSize, 0);
		addView(mPoint, pointParams);
	}

	public void setData(ColorLumpData data) {
		mBackground.setColor(data.color);
		mName.setText(data.name == null ? "" : data.name);
		if (data.icon != null) {
			mIcon.setImageBitmap(data.icon);
			mIcon.setVisibility(View.VISIBLE);
		} else {
			mIcon.setVisibility(View.GONE);
		}
		StringBuilder sb = new StringBuilder();
		if (data.subData != null) {
			for (Pair<String, String> pair : data.subData) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(pair.first).append("：").append(pair.second == null ? "" : pair.second);
			}
		}
		mSubText.setText(sb.toString());
		mSubText.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);
		mPoint.setVisibility(data.showInfoCount ? View.VISIBLE : View.GONE);
	}
}
