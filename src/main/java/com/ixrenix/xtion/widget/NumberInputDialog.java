package com.ixrenix.xtion.widget;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ixrenix.xtion.R;

/**
 * 全局共用的数字键盘弹窗（键盘布局与表格的数字键盘相同），输入追加到目标输入框末尾。
 */
public class NumberInputDialog implements View.OnClickListener {
	private static NumberInputDialog sInstance;

	private PopupWindow mPopupWindow;
	private EditText mTarget;

	private NumberInputDialog() {
	}

	public static synchronized NumberInputDialog get() {
		if (sInstance == null) {
			sInstance = new NumberInputDialog();
		}
		return sInstance;
	}

	public boolean isShow() {
		return mPopupWindow != null && mPopupWindow.isShowing();
	}

	/**
	 * 在 Activity 底部弹出键盘，输入写到 target
	 */
	public void show(Context context, EditText target) {
		dismiss();
		if (!(context instanceof Activity) || target == null) {
			return;
		}
		mTarget = target;
		View content = LayoutInflater.from(context).inflate(R.layout.sheet_popup_number, null);
		int[] keys = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
				R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button_point, R.id.button_delete,
				R.id.button_finish, R.id.button_next };
		for (int id : keys) {
			View key = content.findViewById(id);
			if (key != null) {
				key.setOnClickListener(this);
			}
		}
		mPopupWindow = new PopupWindow(content, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(true);
		View parent = ((Activity) context).getWindow().getDecorView();
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dismiss() {
		if (mPopupWindow != null) {
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
			}
			mPopupWindow = null;
		}
		mTarget = null;
	}

	@Override
	public void onClick(View v) {
		if (mTarget == null) {
			return;
		}
		String text = mTarget.getText().toString();
		int id = v.getId();
		if (id == R.id.button_delete) {
			if (text.length() > 0) {
				mTarget.setText(text.substring(0, text.length() - 1));
			}
		} else if (id == R.id.button_point) {
			if (!text.contains(".")) {
				mTarget.setText(text + ".");
			}
		} else if (id == R.id.button_finish || id == R.id.button_next) {
			dismiss();
			return;
		} else if (v instanceof android.widget.Button) {
			mTarget.setText(text + ((android.widget.Button) v).getText());
		}
		mTarget.setSelection(mTarget.getText().length());
	}
}
