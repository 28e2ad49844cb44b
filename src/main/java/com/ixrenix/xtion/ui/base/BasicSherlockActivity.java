package com.ixrenix.xtion.ui.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.ui.LoginActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.UICore;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.SystemApp;
import ixrenix.software.easyinfo.logic.UserAccount;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

/**
 * 所有界面的基类：登记当前界面（AppContext.setContext），进程内首次创建时载入系统设置，
 * 并提供进度框、系统提示框、确认框、Toast、注销与退出等公共功能。
 * 提示类方法可在任意线程调用，界面操作都转到主线程执行。
 */
public class BasicSherlockActivity extends EasySherlockActivity implements BasicUIEvent, UILogicHelper {

	/** 退出程序的事件号，由子类的 execute 处理（见 LoginActivity） */
	private static final int EXIT = 259;
	/** Common_Handler 的消息：以 Toast 显示 msg.obj */
	private static final int SYSTEM_TOAST = 258;

	/** 进程内是否已载入系统设置（SystemApp.startApp：最近登录的账号等） */
	private static boolean configLoaded = false;

	/** 主线程的公共 Handler：258 显示 Toast；272 刷新消息数（由主界面处理） */
	public Handler Common_Handler;
	/** 当前的进度框 */
	public ProgressDialog dialog;
	/** 系统提示框是否正在显示 */
	public volatile boolean alertIsShow = false;
	/** 画布（屏幕）宽高，像素 */
	public int CanvasWidth;
	public int CanvasHeight;
	/** 子类在 super.onCreate 之前设置 */
	protected boolean iskeyguard = true;

	private AlertDialog alertDialog;
	private volatile boolean waiting = false;
	private volatile int msgStyle = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppContext.setContext(this);
		if (!configLoaded) {
			SystemApp.getInstance().startApp();
			configLoaded = true;
		}
		Common_Handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onCommonMessage(msg);
			}
		};
		DisplayMetrics dm = getResources().getDisplayMetrics();
		CanvasWidth = dm.widthPixels;
		CanvasHeight = dm.heightPixels;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 返回到本界面时重新登记为当前界面
		AppContext.setContext(this);
	}

	/**
	 * Common_Handler 收到的消息；子类可重写以处理自己的消息号，未处理的交给 super。
	 */
	protected void onCommonMessage(Message msg) {
		switch (msg.what) {
		case SYSTEM_TOAST:
			if (msg.obj != null) {
				Toast.makeText(this, msg.obj.toString(),
						msg.arg1 == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void execute(int mes, Object obj) {
	}

	// ---------------------------------------------------------------- 进度框

	public void loading(final String tips) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (dialog == null) {
					dialog = new ProgressDialog(BasicSherlockActivity.this);
					dialog.setIndeterminate(true);
					dialog.setCancelable(true);
				}
				dialog.setMessage(tips);
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	public void destroyDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null) {
					if (dialog.isShowing()) {
						try {
							dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					dialog = null;
				}
			}
		});
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialogMessageByShow(final String message) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.setMessage(message);
				}
			}
		});
	}

	// ---------------------------------------------------------------- 提示框

	/** 系统提示框（复用同一个），调用方设置标题、内容、按钮后 show() */
	public AlertDialog getAlertDialog() {
		if (alertDialog == null) {
			alertDialog = new AlertDialog.Builder(this).create();
		}
		return alertDialog;
	}

	public void cancelAlertDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.dismiss();
				}
				alertIsShow = false;
			}
		});
	}

	/** 显示系统消息，只有“确定”按钮 */
	public void setSysMes(String mes) {
		showMes(mes, 0, false, false);
	}

	/** 显示系统消息，“确定”时回调 sysMesPositiveButtonEvent(what) */
	public void setSysMes(String mes, int what) {
		showMes(mes, what, false, true);
	}

	/** 显示选择框：“是”回调 sysMesPositiveButtonEvent(what)，“否”回调 sysMesNegativeButtonEvent(what) */
	public void showChoseMes(String mes, int what) {
		showMes(mes, what, true, true);
	}

	private void showMes(final String mes, final int what, final boolean chose, final boolean callback) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				alertIsShow = true;
				AlertDialog.Builder builder = new AlertDialog.Builder(BasicSherlockActivity.this)
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.base_bsla_system_information)
						.setMessage(mes)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							public void onCancel(DialogInterface d) {
								alertIsShow = false;
								if (chose) {
									sysMesNegativeButtonEvent(what);
								}
							}
						})
						.setPositiveButton(chose ? R.string.base_bsla_yes : R.string.base_bsla_ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface d, int which) {
										alertIsShow = false;
										if (callback) {
											sysMesPositiveButtonEvent(what);
										}
									}
								});
				if (chose) {
					builder.setNegativeButton(R.string.base_bsla_no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int which) {
							alertIsShow = false;
							sysMesNegativeButtonEvent(what);
						}
					});
				}
				builder.show();
			}
		});
	}

	/** setSysMes(String,int)、showChoseMes 的“确定/是”按钮，子类重写 */
	public void sysMesPositiveButtonEvent(int what) {
	}

	/** showChoseMes 的“否”按钮，子类重写 */
	public void sysMesNegativeButtonEvent(int what) {
	}

	/** 提示后注销并回到登录页；conflict 为 true 表示账号在别处登录 */
	public void alertLogout(final String mes, final boolean conflict) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (isFinishing()) {
					return;
				}
				new AlertDialog.Builder(BasicSherlockActivity.this)
						.setIcon(R.drawable.alert_dialog_icon)
						.setTitle(R.string.base_bsla_system_information)
						.setMessage(mes)
						.setCancelable(false)
						.setPositiveButton(R.string.base_bsla_ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								logout(conflict);
							}
						}).show();
			}
		});
	}

	/** 离线时无法继续的提示 */
	public void alertoffline(String mes) {
		setSysMes(mes);
	}

	/** 弹出提示框，只有“确定”按钮 */
	public void poPDialog(String mes) {
		setSysMes(mes);
	}

	public void showToastTips(final String mes) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(BasicSherlockActivity.this, mes, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void showSnackBar(final String mes) {
		runOnUiThread(new Runnable() {
			public void run() {
				View root = findViewById(android.R.id.content);
				if (root != null) {
					Snackbar.make(root, mes, Snackbar.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BasicSherlockActivity.this, mes, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** 后台任务完成等通知 */
	public void showNotification(String mes) {
		showToastTips(mes);
	}

	/** 企业主题包已更新 */
	public void setThemePackMes() {
		showToastTips(getString(R.string.enterprise_theme_updated));
		runOnUiThread(new Runnable() {
			public void run() {
				dynamicLogo();
			}
		});
	}

	@Override
	public void setSystemHanderMes(int what, String mes, int duration) {
		Message msg = Message.obtain(Common_Handler, what, duration, 0, mes);
		Common_Handler.sendMessage(msg);
	}

	// ---------------------------------------------------------------- 确认框的等待

	@Override
	public void setWaiting(boolean waiting) {
		this.waiting = waiting;
	}

	@Override
	public boolean isWaiting() {
		return waiting;
	}

	@Override
	public void setMsgStyle(int msgStyle) {
		this.msgStyle = msgStyle;
	}

	@Override
	public int getmsgStyle() {
		return msgStyle;
	}

	/** 在后台线程调用：提示框由主线程显示，稍候后等到它被关闭 */
	@Override
	public void waitAlertIsShow() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return;
		}
		do {
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				return;
			}
		} while (alertIsShow && !isFinishing());
	}

	// ---------------------------------------------------------------- 在线状态、注销与退出

	public void setOnline() {
		AppContext.getInstance().setOnLine(true);
		runOnUiThread(new Runnable() {
			public void run() {
				dynamicLogo();
			}
		});
	}

	public void setOffline() {
		AppContext.getInstance().setOnLine(false);
		runOnUiThread(new Runnable() {
			public void run() {
				dynamicLogo();
			}
		});
	}

	/** 注销当前账号并回到登录页 */
	public void logout() {
		logout(false);
	}

	private void logout(final boolean conflict) {
		loading(getString(R.string.base_bsla_logout_progress));
		new Thread() {
			public void run() {
				AppContext.systemState = false;
				AppContext.appStart = false;
				try {
					if (AppContext.getInstance().isOnLine() && AppContext.getInstance().getSessionID() != null) {
						new UserAccount().loginOut();
					}
					ConditionUtil.canSendQueueManager = false;
					Consts.mDirId = null;// 清除dir标识
					DownloadManage.pauseAllTask();
					ConditionUtil.cancelQueueMessage();
				} catch (Exception e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							UICore.getInstance().quitapp();
						} catch (Exception e) {
							e.printStackTrace();
						}
						destroyDialog();
						Intent intent = new Intent(BasicSherlockActivity.this, LoginActivity.class);
						intent.putExtra("conflict", conflict);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						finish();
					}
				});
			}
		}.start();
	}

	/** 退出程序：以事件 259 交给 execute 处理 */
	public void exit() {
		UICore.eventTask(this, this, EXIT, getString(R.string.base_bsla_exit_progress), null);
	}

	// ---------------------------------------------------------------- 表单界面的钩子（子类重写）

	/** 返回键/返回按钮；表单界面重写 */
	protected boolean onBackClick() {
		finish();
		return true;
	}

	@Override
	public Handler getLocateHandler() {
		return Common_Handler;
	}

	@Override
	public Handler getRtxHandler() {
		return Common_Handler;
	}

	@Override
	public void updateFromUIValue(Entity.DictionaryObj[] obj, Rtx rtx) {
	}

	@Override
	public void setImageViewValue(final ImageView imageView, final Bitmap bitmap) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (imageView != null && bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	@Override
	public int getCanvasWidth() {
		return CanvasWidth;
	}

	@Override
	public int getCanvasHeight() {
		return CanvasHeight;
	}
}
