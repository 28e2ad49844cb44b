package com.ixrenix.xtion.catalogue.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分隔线：每格右边和下边画系统的列表分隔线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
	private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
	private Drawable mDivider;

	public DividerGridItemDecoration(Context context) {
		final TypedArray a = context.obtainStyledAttributes(ATTRS);
		mDivider = a.getDrawable(0);
		a.recycle();
	}

	private int dividerSize() {
		if (mDivider == null) {
			return 0;
		}
		return Math.max(1, mDivider.getIntrinsicHeight());
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		if (mDivider == null) {
			return;
		}
		int size = dividerSize();
		int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			int left = child.getLeft() - params.leftMargin;
			int right = child.getRight() + params.rightMargin + size;
			int top = child.getBottom() + params.bottomMargin;
			mDivider.setBounds(left, top, right, top + size);
			mDivider.draw(c);

			int vTop = child.getTop() - params.topMargin;
			int vBottom = child.getBottom() + params.bottomMargin;
			int vLeft = child.getRight() + params.rightMargin;
			mDivider.setBounds(vLeft, vTop, vLeft + size, vBottom);
			mDivider.draw(c);
		}
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int size = dividerSize();
		int spanCount = 1;
		if (parent.getLayoutManager() instanceof GridLayoutManager) {
			spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
		}
		int position = parent.getChildAdapterPosition(view);
		boolean lastColumn = spanCount > 0 && (position + 1) % spanCount == 0;
		outRect.set(0, 0, lastColumn ? 0 : size, size);
	}
}
