package com.ixrenix.xtion.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrenix.xtion.R;

import java.util.HashMap;

/**
 * 通讯录右侧的首字母导航条：竖排 # A-Z，按住某个字母时列表跳到该字母的第一项，
 * 并在页面中间的提示框（init 时找到的 R.id.fast_position，可以没有）显示这个字母。
 * 字母到列表位置的对应由适配器通过 setAlphaIndexer 给出。
 */
public class QuickAlphabeticBar extends View {
	public static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mDialogText;
	private ListView mList;
	private HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
	private int mChoose = -1;
	private float mTextSize;

	public QuickAlphabeticBar(Context context) {
		super(context);
		initPaint();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public QuickAlphabeticBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	private void initPaint() {
		mTextSize = 12 * getResources().getDisplayMetrics().scaledDensity;
		mPaint.setTypeface(Typeface.DEFAULT_BOLD);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 在页面中找到显示当前字母的提示框（可选）
	 */
	public void init(View parentView) {
		if (parentView != null) {
			View view = parentView.findViewById(R.id.fast_position);
			if (view instanceof TextView) {
				mDialogText = (TextView) view;
				mDialogText.setVisibility(View.GONE);
			}
		}
	}

	public void setListView(ListView listView) {
		mList = listView;
	}

	/**
	 * 首字母（大写，或 "#"）到列表位置的对应，不含列表头
	 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		mAlphaIndexer = alphaIndexer != null ? alphaIndexer : new HashMap<String, Integer>();
	}

	public HashMap<String, Integer> getAlphaIndexer() {
		return mAlphaIndexer;
	}

	/**
	 * 按屏幕宽度调整字母大小，宽屏上字大一些
	 */
	public void widthPixelsOfPhone(int widthPixels) {
		float density = getResources().getDisplayMetrics().scaledDensity;
		if (widthPixels >= 1080) {
			mTextSize = 14 * density;
		} else if (widthPixels >= 720) {
			mTextSize = 13 * density;
		} else {
			mTextSize = 12 * density;
		}
		invalidate();
	}

	/**
	 * 数据变化后重画导航条
	 */
	public void redrawSideBar() {
		mChoose = -1;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		if (height <= 0 || width <= 0) {
			return;
		}
		float singleHeight = (float) height / LETTERS.length;
		mPaint.setTextSize(Math.min(mTextSize, singleHeight));
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			float x = width / 2f;
			float y = singleHeight * i + singleHeight / 2f - (mPaint.descent() + mPaint.ascent()) / 2f;
			canvas.drawText(LETTERS[i], x, y, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = getHeight();
		if (height <= 0) {
			return super.onTouchEvent(event);
		}
		int index = (int) (event.getY() / height * LETTERS.length);
		if (index < 0) {
			index = 0;
		} else if (index >= LETTERS.length) {
			index = LETTERS.length - 1;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				if (index != mChoose) {
					mChoose = index;
					String letter = LETTERS[index];
					if (mDialogText != null) {
						mDialogText.setText(letter);
						mDialogText.setVisibility(View.VISIBLE);
					}
					Integer position = mAlphaIndexer.get(letter);
					if (position != null && mList != null) {
						mList.setSelection(position + mList.getHeaderViewsCount());
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mChoose = -1;
				if (mDialogText != null) {
					mDialogText.setVisibility(View.GONE);
				}
				invalidate();
				return true;
		}
		return super.onTouchEvent(event);
	}
}
