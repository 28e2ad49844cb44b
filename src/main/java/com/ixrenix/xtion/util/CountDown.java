package com.ixrenix.xtion.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

public class CountDown {
	private String smsbody;
	private Context mContext;
	final String SMS_URI_INBOX = "content://sms/inbox";
	int i = 60;
	/**
	 * new Handler() binds to the looper of the thread that constructs CountDown, so the posted
	 * Runnables touch the Button on that thread; construct CountDown on the UI thread.
	 */
	private Handler mHandler = new Handler();

	public CountDown(Context context, final Button get_code,
			final EditText text) {
		final Button mBtnGetCode = get_code;
		Uri uri = Uri.parse("content://sms");
		// The Sms constructor also stores context in mContext, which the worker thread later uses
		// to unregister, so it must run before the thread starts.
		final Sms sms = new Sms(context, null);
		context.getContentResolver().registerContentObserver(uri, true, sms);

		new Thread(new Runnable() {
			@Override
			public void run() {

				while (i > 0) {
					i--;

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mBtnGetCode.setText(i
									+ XtionApplication.getInstance()
											.getResources()
											.getString(R.string.util_cd_second)
									+ ","
									+ XtionApplication.getInstance()
											.getResources()
											.getString(
													R.string.util_cd_message_sended));
							mBtnGetCode.setTextSize(14);
							mBtnGetCode.setEnabled(false);
							mBtnGetCode.setBackgroundColor(0xffdadada);

							// fill in the code from the latest SMS once it arrives
							if (smsbody != null) {
								if (text != null) {
									// substring(7, 13) takes the six characters at indexes 7 to
									// 12, so the body must be longer than 13 characters.
									if (smsbody.length() > 13) {
										if (AcountMatch.getNumber(smsbody
												.substring(7, 13))) {
											text.setText(smsbody.substring(7,
													13));
											mBtnGetCode.setTextSize(16);

											mBtnGetCode
													.setText(XtionApplication
															.getInstance()
															.getResources()
															.getString(
																	R.string.util_cd_get_safe_code));
											mBtnGetCode.setEnabled(true);
											mBtnGetCode
													.setBackgroundResource(R.drawable.get_safe_code);
										}
									}
								}
							}

						}
					});
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mBtnGetCode.setTextSize(16);
						mBtnGetCode.setText(XtionApplication.getInstance()
								.getResources()
								.getString(R.string.util_cd_get_safe_code));
						mBtnGetCode.setEnabled(true);
						mBtnGetCode.setBackgroundResource(R.drawable.get_safe_code);
					}
				});

				mContext.getContentResolver().unregisterContentObserver(sms);

				i = 60;
			}
		}).start();
	}

	public class Sms extends ContentObserver {

		public Sms(Context context, Handler handler) {
			super(handler);
			mContext = context;
		}

		@Override
		public void onChange(boolean selfChange) {
			ContentResolver cr = mContext.getContentResolver();
			String[] projection = new String[] { "_id", "address", "person",
					"body", "date", "type" };
			Uri uri = Uri.parse(SMS_URI_INBOX);
			// Sorted newest first by date, so moveToFirst lands on the latest inbox message; an
			// empty inbox leaves smsbody unchanged.
			Cursor cur = cr.query(uri, projection, null, null, "date desc");
			if (cur.moveToFirst()) {
				smsbody = cur.getString(cur.getColumnIndex("body"));
			}
			cur.close();
		}
	}
}
