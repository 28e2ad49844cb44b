package com.ixrenix.xtion.util;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixrenix.xtion.R;

/**
 * 只读文本的复制：弹出“复制”菜单，选中后把文本放入剪贴板。
 */
public class CopyAndPastUtil {

	public static void alertDialogCopyMethod(final Context context, final String text) {
		if (context == null || text == null) {
			return;
		}
		new AlertDialog.Builder(context)
				.setItems(new String[] { context.getString(R.string.util_cap_copy) },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ClipboardManager cm = (ClipboardManager) context
										.getSystemService(Context.CLIPBOARD_SERVICE);
								if (cm != null) {
									cm.setPrimaryClip(ClipData.newPlainText(null, text));
									Toast.makeText(context, context.getString(R.string.util_cap_copied),
											Toast.LENGTH_SHORT).show();
								}
								dialog.dismiss();
							}
						})
				.show();
	}
}
