package com.ixrenix.xtion.util;

import android.content.Context;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 输入框校验提示：把出错的输入框标红并提示原因。
 */
public class EditextUtil {
	private Context context;

	public EditextUtil(Context context) {
		this.context = context;
	}

	/**
	 * 标记输入框有误：文字变红；hint 不为空时设为红色提示文字（用于空输入）；再以 Toast 显示 msg。
	 * 输入框重新获得焦点时由调用方恢复文字颜色。
	 */
	public void EditextUi(EditText editText, String hint, Context context, String msg) {
		if (editText != null) {
			editText.setTextColor(Color.RED);
			if (StringUtil.isNotBlank(hint)) {
				editText.setHint(hint);
				editText.setHintTextColor(Color.RED);
			}
		}
		Context ctx = context != null ? context : this.context;
		if (ctx != null && StringUtil.isNotBlank(msg)) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
