package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 列表网格中的彩色方块：底色和标题；焦点项加白色粗边框，选中焦点项标题加粗。
 */
public class ColorTreeLump extends FrameLayout {

	/**
	 * 方块的数据
	 */
	public static class ColorLumpData {
		public String title;
		public int color;
		public boolean isFocus;
		public boolean isSelectFocus;

		public ColorLumpData(String title, int color, boolean isFocus, boolean isSelectFocus) {
			this.title = title;
			this.color = color;
			this.isFocus = isFocus;
			this.isSelectFocus = isSelectFocus;
		}
	}

	private GradientDrawable mBackground;
	private TextView mTitle;

	public ColorTreeLump(Context context) {
		super(context);
		mBackground = new GradientDrawable();
		mBackground.setCornerRadius(4 * getResources().getDisplayMetrics().density);
		mTitle = new TextView(context);
		mTitle.setTextColor(Color.WHITE);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mTitle.setGravity(Gravity.CENTER);
		mTitle.setBackgroundDrawable(mBackground);
		addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setData(ColorLumpData data) {
		mBackground.setColor(data.color);
		int stroke = (int) (3 * getResources().getDisplayMetrics().density);
		mBackground.setStroke(data.isFocus ? stroke : 0, Color.WHITE);
		mTitle.setText(data.title == null ? "" : data.title);
		mTitle.getPaint().setFakeBoldText(data.isSelectFocus);
		mTitle.invalidate();
	}
}
