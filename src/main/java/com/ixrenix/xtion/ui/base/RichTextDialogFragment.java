/*
 * Shows a workflow form in a dialog that cannot be cancelled, and routes UI, device and location
 * events back into that form. onCreate builds rtxhandler and locateHandler, then starts an event
 * task through UICore. loadBusiness reads the workflow from local storage or the server. init
 * sends the item whose code contains "rtx" through a SAX parser into a new Rtx. initUI places the
 * parsed layout into mainView and sets up the confirm and cancel buttons. Presenters owned by rtx
 * post numbered messages to rtxhandler, location results arrive on locateHandler, and activity
 * results are dispatched by request code. onDestroy releases rtx, content_view and the cached
 * bitmaps.
 */
package com.ixrenix.xtion.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.SystemSettingActivity;
import com.ixrenix.xtion.util.BasicUIEvent;
import com.ixrenix.xtion.util.CommandTaskEvent;
import com.ixrenix.xtion.util.ConditionUtil;
import com.ixrenix.xtion.util.CpCompressPhotoTask;
import com.ixrenix.xtion.util.FragmentNavigation;
import com.ixrenix.xtion.util.MyLog;
import com.ixrenix.xtion.util.StringUtil;
import com.ixrenix.xtion.util.UICore;
import com.ixrenix.xtion.util.Util;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.widget.NumberInputDialog;
import com.ixrenix.xtion.widget.presenters.AppendixPresenter;
import com.ixrenix.xtion.widget.presenters.CpimagePresenter;
import com.ixrenix.xtion.widget.presenters.DatePresenter;
import com.ixrenix.xtion.widget.presenters.IPresenter;
import com.ixrenix.xtion.widget.presenters.LocationPresenter;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;
import com.ixrenix.xtion.widget.presenters.RecordButtonPresenter;
import com.ixrenix.xtion.widget.presenters.RecordingPresenter;
import com.ixrenix.xtion.widget.presenters.SpinnerPresenter;
import com.ixrenix.xtion.widget.views.NewLocationView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.BusinessMessage;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.easyinfo.logic.ImageManager;
import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.easyinfo.protocol.GISMessageManagerService;
import ixrenix.software.model.Entity;

public class RichTextDialogFragment extends DialogFragment implements
		BasicUIEvent {

	/**
	 * Container inside the dialog layout. onCreateView, initUI and transformUI empty it and refill
	 * it; onCreateView replaces it on every inflate.
	 */
	public LinearLayout mainView;
	private long callTime;
	public View home;
	/**
	 * Decides what the home button does when no back menu event matches. 0 means go back through
	 * the activity; any other value restores rtx.linearLayout2 and resets the field to 0.
	 */
	public int back_model = 0;
	/**
	 * Created by getHandlerInit and handed to the Rtx constructor in init, so getHandlerInit must
	 * run before init or the form gets a null handler.
	 */
	public Handler rtxhandler = null;
	/**
	 * Receives location results keyed by a presenter id in the message data and applies them to
	 * the matching entries of rtx.locatePresenters.
	 */
	public Handler locateHandler = null;
	private boolean refreshing;
	public UUID workflowid;
	private int enterprisenumber;
	public Bitmap bitmamp = null;
	private String[][] dataSourceid = new String[2][2];
	public View content_view;
	public Rtx rtx;
	/**
	 * Reader made by the most recent defineWorkFlow call; init uses it to parse rtxIs.
	 */
	private XMLReader xr;
	/**
	 * Input of the last workflow item whose code contains "rtx", as picked by defineWorkFlow.
	 */
	protected InputSource rtxIs;
	private static final String TAG = RichTextDialogFragment.class
			.getSimpleName();
	public static int height = 0;
	public String title;
	private String waterMark;
	private int xmpIndex = 0;
	public String onload;
	private boolean initialized = false;
	/**
	 * Raw XML text of the same item; init copies it into rtx.tem_xml.
	 */
	private String rtxXml;
	/**
	 * Host activity cached in onAttach; getCurrentActivity falls back to getActivity while this is
	 * still null.
	 */
	private RtxFragmentActivity home_activyty = null;
	private Entity.WorkflowObj workflow;
	private boolean isSyncOnload = false; // 同步加载
	private boolean isAllowOnload = true; // 允许加载
	private String step;
	public boolean showResult;
	public CommandTaskEvent onloadEvent = null;
	/**
	 * Task handle returned by UICore.eventTask in onCreate.
	 */
	public CommandTaskEvent initEvent = null;
	/**
	 * Compression level passed to CpCompressPhotoTask; no method in this class assigns it, so it
	 * stays 0 unless set from outside.
	 */
	private int compressLevel = 0;
	/**
	 * Weak reference to the scaled bitmap from getWaterMaskBitmap; onDestroy recycles it if it is
	 * still alive.
	 */
	private WeakReference<Bitmap> photoBitmap = null;
	/**
	 * First entry of rtx.menu, chosen by initUI. The confirm button runs it and does nothing while
	 * the field is null.
	 */
	private Rtx.ItemMenu itemMenu = null;
	/**
	 * Monitor notified by dealPhotoAction once photoBitmap has been assigned, so a thread waiting
	 * on it can read the result.
	 */
	Object bitmap_lock = new Object();
	/**
	 * Fresh counter starting at 1 for each capture, shared with the compress task that handles
	 * that single image.
	 */
	private AtomicInteger counter_photo;

	/**
	 * Public no-argument constructor that Android needs to re-create the fragment. It leaves
	 * workflowid null, enterprisenumber 0 and showResult false.
	 */
	public RichTextDialogFragment() {

	}

	/**
	 * Stores the values that loadBusiness and init use to fetch and parse the form; init later
	 * replaces title with the form's own title.
	 */
	public RichTextDialogFragment(UUID workflowid, int enterprisenumber,
			String title, boolean showResult) {
		this.workflowid = workflowid;
		this.enterprisenumber = enterprisenumber;
		this.title = title;
		this.showResult = showResult;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Dispatches on requestCode. Every branch falls through to super except the 4160 branch when
	 * data is null, which returns early.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1111) {// 拍照
			FileOperation fp = null;
			try {
				// Only a successful capture goes on: it shows a loading message, asks the
				// CpimagePresenter of rtx's current view id to locate, then starts one compress
				// task.
				if (resultCode == Activity.RESULT_OK) {
					getCurrentActivity().loading(XtionApplication.getInstance().getResources().getString(R.string.base_rtf_compresss_picture));
					CpimagePresenter cp = (CpimagePresenter) rtx
							.getPresenterById(String.valueOf(rtx.getViewId()));
					cp.location();
					counter_photo = new AtomicInteger(1);
					CpCompressPhotoTask compressPhotoTask = new CpCompressPhotoTask(
							rtx, cp, compressLevel, null, 0, 1, counter_photo,
							false);
					compressPhotoTask.execute();
				}
			} catch (Exception e) {
				MyLog.error(getClass(), "", e);
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			} finally {
				if (fp != null) {
					fp.closeFile();
				}
			}
		} else if (1112 == requestCode) {// 选择图片返回
			FileOperation fp = null;
			try {
				// The returned imageId names a file that FileOperation loads from its "Image"
				// folder with the ".jpeg" extension.
				int imageId = data.getExtras().getInt("imageId");

				fp = new FileOperation("Image", ".jpeg");
				fp.initFile(imageId + "");
				byte[] bb = fp.getData();
				// The data is saved to rtx.cpButton only if it holds more than one byte; the
				// button background is reset either way.
				if (bb != null && bb.length > 1) {
					rtx.cpButton.save(fp.getData());
				}
				rtx.cpButton.setBackgroundResource(R.drawable.icon_image);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (fp != null) {
					fp.closeFile();
				}
			}
		} else if (400 == requestCode) {
			// The result is forwarded only when rtx and data exist and the current view's
			// presenter is a CpimagePresenter; any other presenter type ignores it.
			if (rtx != null) {
				if (data != null) {
					IPresenter Presenter = rtx.getPresenterById(String
							.valueOf(rtx.getViewId()));
					if(Presenter instanceof CpimagePresenter)
					{
						CpimagePresenter cp = (CpimagePresenter) Presenter;
						cp.onActivityResult(requestCode, resultCode, data, rtx);
					}
				}
			}
		} else if (300 == requestCode) {
			// 刷新附件的时间戳
			Activity actitivty = getCurrentActivity();
			// On RESULT_OK, every AppendixPresenter in the form calls checkState.
			if (resultCode == actitivty.RESULT_OK) {
				if (rtx != null) {
					for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
						if (rtx.getAllPrsenters().get(i) instanceof AppendixPresenter) {
							AppendixPresenter Presenter = (AppendixPresenter) rtx
									.getAllPrsenters().get(i);
							Presenter.checkState();
						}
					}
				}
			}

		} else if (4160 == requestCode) {
			if(data==null){
				return;
			}
			// Missing extras default to id 0 and coordinates 0.0. The id is then matched against a
			// presenter id string, so 0 matches only a presenter registered as "0".
			int id = data.getExtras().getInt("id", 0);
			String address = data.getExtras().getString("address");
			double latitude = data.getExtras().getDouble("latitude", 0);
			double longitude = data.getExtras().getDouble("longitude", 0);

			IPresenter pre = rtx.getPresenterById(id + "");
			if (pre instanceof LocationPresenter) {
				LocationPresenter loc = (LocationPresenter) pre;
				if (loc != null) {
					// A blank address is replaced with the resource text before it is shown and
					// stored, so the view never shows an empty address.
					if (StringUtil.isBlank(address)) {
						address = XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_not_address_information);
					}
					loc.getView().getAddressView().setText(
							address);
					loc.latitude = latitude;
					loc.longitude = longitude;
					loc.setAddress(address);
				}

			}
		} else if (49374 == requestCode && rtx != null) { // 本表单的扫码控件发起的扫码
			// The result goes to every QrcodePresenter in the form, not just one, and each
			// receives the same request code, result code and data.
			for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
				if (rtx.getAllPrsenters().get(i) instanceof QrcodePresenter) {
					((QrcodePresenter) rtx.getAllPrsenters().get(i)).onScanResult(requestCode, resultCode, data);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (home_activyty == null) {
			if (getActivity() instanceof RtxFragmentActivity) {
				home_activyty = (RtxFragmentActivity) getActivity();
			}
			home_activyty.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		}

	}

	/**
	 * Builds the scaled, watermarked bitmap and then wakes one thread waiting on bitmap_lock. The
	 * notify comes after the assignment, so the woken thread sees the new photoBitmap.
	 */
	private void dealPhotoAction(int IMG_Width, int IMG_Height,
			int compress_level, String waterMark) {
		photoBitmap = getWaterMaskBitmap(rtx, IMG_Width, IMG_Height,
				compress_level, waterMark);

		synchronized (bitmap_lock) {
			bitmap_lock.notify();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getCurrentActivity().setCurrentFragment(this);
		if (savedInstanceState != null) {
			initialized = savedInstanceState.getBoolean("initialized");
		}
		if (!initialized) {
			getHandlerInit();// 加载任务建 Rtx 时要用到
			initEvent = UICore.eventTask(getCurrentActivity(),
					getCurrentActivity(), R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_loading_data), this);
			// Once set, a second onCreate on the same instance does not start another load task.
			initialized = true;
		}
	}

	/**
	 * Unlike the other onCreate, this always rebuilds the handlers and starts a task. isSyncOnload
	 * decides whether this fragment is passed as the task's callback or null, and the options menu
	 * and current-fragment registration are skipped.
	 */
	public void onCreate(Bundle savedInstanceState, boolean isSyncOnload) {
		super.onCreate(savedInstanceState);
		getHandlerInit();
		if (isSyncOnload) {
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(),
					R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_loading_data), this);
		} else {
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(),
					R.string.loading_business,
					XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_loading_data), null);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Always saves false, so after re-creation onCreate reads false and starts the load task
		// again.
		outState.putBoolean("initialized", false);
	}

	/**
	 * Runs only DialogFragment.onCreate, skipping this class's override and its load task.
	 */
	public void onCreateSuperClass(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Back presses and outside touches do not dismiss the dialog; only the cancel button does.
		setCancelable(false);

		if (mainView != null) {
			// Emptying the old container detaches content_view, because Android refuses to add a
			// view that still has a parent to the new mainView.
			mainView.removeAllViews();
		}

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.rtx_dialog_fragment, container, false);
		mainView = (LinearLayout) view.findViewById(R.id.mainView);
		// content_view is re-added only when the form has no chartButton; this reads rtx, so
		// content_view is expected to be set only after rtx exists.
		if (content_view != null) {
			if (rtx.chartButton == null) {
				mainView.addView(content_view);
			}
		}

		btnConfirm = (Button) view.findViewById(R.id.dialog_confirm);
		btnConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs event 113 with the chosen menu item's name. Before initUI picks an item,
				// the click does nothing.
				if (itemMenu != null) {
					UICore.eventTask(getCurrentActivity(),
							getCurrentActivity(), 113,
							XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg), itemMenu.itemname);
				}
			}
		});
		btnCancel = (Button) view.findViewById(R.id.dialog_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel closes the dialog without running any menu item.
				getDialog().dismiss();
			}
		});
		return view;
	}

	private Button btnConfirm, btnCancel;

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (getParentFragment() != null
				&& getParentFragment() instanceof RichTextFragment) {
			if (getCurrentActivity().getCurrentFragment() == this) {
				((RichTextFragment) getParentFragment())
						.getCurrentActivity().setCurrentFragment(
								getParentFragment());
			}
		}
	}

	@Override
	public void onDestroy() {
		try {
			System.out.println("rtxfrag dead~~~~~");
			// 清空录音器
			if (rtx != null && rtx.getRecordButton() != 0) {
				RecordButtonPresenter Presenter = (RecordButtonPresenter) rtx
						.getPresenterById(String.valueOf(rtx.getRecordButton()));
				if (Presenter != null) {
					Presenter.setCallTime(rtx, RtxFragmentActivity.calltime);
				}
				if (Presenter != null) {
					Presenter.callTimeMap.clear();
					Presenter.callTimeMap = null;
				}
			}

			if (rtx != null) {
				rtx.rtxDestroy();
			}

			// The photo is recycled only if the weak reference still holds it and it is not
			// already recycled.
			if (photoBitmap != null && photoBitmap.get() != null
					&& !photoBitmap.get().isRecycled()) {
				photoBitmap.get().recycle();
				photoBitmap = null;
			}
			System.gc();
			FragmentNavigation.getInstance().setTreeNodeParametric("");
			content_view = null;
			rtx = null;
			rtxIs = null;
			XtionApplication.ThumbnailCache cache = XtionApplication.getInstance()
					.getLruImageCache();
			// Clears the application-wide thumbnail cache held by XtionApplication, not only the
			// images of this form.
			cache.evictAll();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			if (NumberInputDialog.get().isShow()) {
				NumberInputDialog.get().dismiss();
			}

			if (rtx != null && rtx.getAllPrsenters() != null) {
				for (int i = 0; i < rtx.getAllPrsenters().size(); i++) {
					if (rtx.getAllPrsenters().get(i) instanceof QrcodePresenter) {
						QrcodePresenter qp = (QrcodePresenter) rtx
								.getAllPrsenters().get(i);
						qp.disableForegroundDispatch();
					}else if(rtx.getAllPrsenters().get(i) instanceof RecordingPresenter){
						RecordingPresenter rp = (RecordingPresenter) rtx.getAllPrsenters().get(i);
						rp.stopPlayback();
						rp.stopRecording();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 100:
			getCurrentActivity().loading(XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg));
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(),
					100, XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg), null);
			break;

		case android.R.id.home:
			if (rtx != null) {
				if (rtx.menu != null) {
					String itemMenuEvent = null;
					// Looks for the menu item whose itemID equals rtx.onbackEvent. For example,
					// with onbackEvent "3" and items with IDs "1" and "3", the second item's name
					// is dispatched as event 113.
					for (int i = 0; i < rtx.menu.itemMenuVector.size(); i++) {
						if (rtx.onbackEvent != null
								&& rtx.onbackEvent
										.equals(rtx.menu.itemMenuVector
												.elementAt(i).itemID)) {
							itemMenuEvent = rtx.menu.itemMenuVector
									.elementAt(i).itemname;
							break;
						}

					}

					// If no item matches, back_model decides. With no rtx or no rtx.menu, a home
					// press does nothing at all.
					if (itemMenuEvent != null) {
						UICore.eventTask(getCurrentActivity(),
								getCurrentActivity(),
								113, 
								XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg),
								itemMenuEvent);
					} else {
						if (back_model == 0) {
							getCurrentActivity().onBackClick();
						} else {
							try {
								// back_model is reset before the layout is restored, so the next
								// home press goes back through the activity.
								back_model = 0;
								if (rtx.linearLayout2 != null) {
									transformUI(rtx.linearLayout2);
									rtx.linearLayout2.getChildAt(0)
											.requestLayout();
									rtx.linearLayout2.getChildAt(0)
											.requestFocus();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}

			}
			break;
		default:
			if(item.getTitle().equals("Action Item")){
				return true;
			}
			getCurrentActivity().loading(XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg));
			UICore.eventTask(getCurrentActivity(), getCurrentActivity(),
					111, 
					XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg),
					item);
			break;
		}

		return true;
	}

	public long getCallTime() {
		return callTime;
	}

	public void setCallTime(long arg) {
		callTime = arg;
	}

	/**
	 * Replaces whatever mainView shows with a single view, which must not already belong to
	 * another parent.
	 */
	public void transformUI(View view) {
		mainView.removeAllViews();
		mainView.addView(view);
	}

	/**
	 * Both handlers are created with the no-argument Handler constructor, so they bind to the
	 * looper of the calling thread; when called from onCreate, that is the main thread, where the
	 * presenters' UI calls must run.
	 */
	public void getHandlerInit() {
		rtxhandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				try {
					// Messages are handled only while the host is not finishing. Any exception in
					// a case clears the host's waiting flag.
					if (getCurrentActivity() == null
							|| getCurrentActivity().isFinishing() == false) {
						switch (msg.what) {

						// Cases 6 and 7 show and close the host's progress dialog; msg.obj is the
						// loading text for case 6.
						case 6:
							getCurrentActivity().loading((String) msg.obj);
							break;
						
						case 7:
							if (getCurrentActivity().getDialog() !=null && getCurrentActivity().getDialog().isShowing()) {
								getCurrentActivity().destroyDialog();
							}
								
							break;
							
						case 8:
							if (getCurrentActivity().getDialog() !=null && getCurrentActivity().getDialog().isShowing()) {
								getCurrentActivity().destroyDialog();
							}
							// Case 8 reuses the host's alert dialog only when it is not already
							// showing. alertIsShow stays true until the user presses the button or
							// cancels.
							if (getCurrentActivity().getAlertDialog() != null
									&& getCurrentActivity().getAlertDialog()
											.isShowing() == false) {
								getCurrentActivity().alertIsShow = true;
								getCurrentActivity().getAlertDialog()
										.setIcon(R.drawable.alert_dialog_icon);
								getCurrentActivity()
										.getAlertDialog()
										.setTitle(
												XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_system_information));
								getCurrentActivity().getAlertDialog()
										.setMessage((String) msg.obj);
								getCurrentActivity().getAlertDialog()
										.setButton(XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_ensure),
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int whichButton) {
														getCurrentActivity().alertIsShow = false;
													}
												});

								getCurrentActivity()
										.getAlertDialog()
										.setOnCancelListener(
												new DialogInterface.OnCancelListener() {
													@Override
													public void onCancel(
															DialogInterface dialog) {
														getCurrentActivity().alertIsShow = false;
													}
												});
								getCurrentActivity().getAlertDialog().show();
							}
							break;

						case 9:
							// Case 9 builds a confirm dialog from a "message|ok,cancel" string.
							// "Delete?|Yes,No" gives the message "Delete?" with buttons "Yes" and
							// "No". "Delete?|Yes" has no comma, so the default labels are used.
							// "Delete?" with no pipe uses the whole string as the message.
							final String[] msgArray_ok_cancel = null;
							// The host waits from here on. The positive button ends the wait with
							// style 60; the negative button and cancelling end it with style 50.
							getCurrentActivity().setWaiting(true);
							if (getCurrentActivity().getDialog() !=null && getCurrentActivity().getDialog().isShowing()) {
								getCurrentActivity().destroyDialog();
							}
							String _msg = (String) msg.obj;
							final String msg_ok_cancel;
							String[] msgArray = null;
							final String[] msg_temp;
							String[] msgArray_ok_cancel2 = null;
							
							if (_msg.contains("|")) {
								msgArray = _msg.split("\\|");
							}
							if (msgArray != null && msgArray.length > 0) {
								msg_ok_cancel = msgArray[0];
								if (msgArray.length > 1 && msgArray[1].contains(",")) {
									msgArray_ok_cancel2 = msgArray[1].split(",");
								}
								msg_temp = msgArray_ok_cancel2;
							}else{
								msg_ok_cancel = _msg;
								msg_temp = msgArray_ok_cancel;
							}
							
							final String ok = getResources().getString(
									R.string.str_ok);
							new AlertDialog.Builder(getCurrentActivity())
									.setIcon(R.drawable.alert_dialog_icon)
									.setTitle(
											XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_system_information))
									.setCancelable(false)
									.setMessage(msg_ok_cancel)
									.setPositiveButton(                                         
											msg_temp != null && msg_temp.length>0 ? msg_temp[0] : ok,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													getCurrentActivity()
															.setMsgStyle(60);
													getCurrentActivity()
															.setWaiting(false);
												}
											})
									.setNegativeButton(
											msg_temp != null && msg_temp.length>1 ? msg_temp[1] : XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_cancel),
											// 取消操作
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													getCurrentActivity()
															.setWaiting(false);
													getCurrentActivity()
															.setMsgStyle(50);
												}
											})
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(
														DialogInterface dialog) {
													getCurrentActivity()
															.setWaiting(false);
													getCurrentActivity()
															.setMsgStyle(50);
												}
											}).show();
							break;

						// Cases 1010 and 10 show msg.obj as a snackbar or a toast and clear
						// alertIsShow.
						case 1010:
							getCurrentActivity().showSnackBar((String) msg.obj);
							getCurrentActivity().alertIsShow = false;
							break;
						case 10:
							getCurrentActivity().showToastTips((String) msg.obj);
							getCurrentActivity().alertIsShow = false;
							break;

						case 230:
							// Case 230 forwards msg.obj unchanged as the argument of event 25.
							UICore.eventTask(getCurrentActivity(),
									getCurrentActivity(), 25,
									XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_progressMsg),
									msg.obj);
							break;
						case 231:
							// Cases 231 to 241 cast msg.obj to the sending presenter's type and
							// run its action on this handler's thread. A wrong type throws, which
							// the outer catch absorbs.
							DatePresenter Presenter = (DatePresenter) msg.obj;
							Presenter.showDialog();
							break;
						case 233:
							RecordButtonPresenter rbPresenter = (RecordButtonPresenter) msg.obj;
							rbPresenter.clickEvent();
							break;
						case 234:
							LocationPresenter lp = (LocationPresenter) msg.obj;
							lp.dolocation();
							break;
						case 235:
							LocationPresenter lp2 = (LocationPresenter) msg.obj;
							lp2.look();
							break;
						case 236:
							QrcodePresenter qp = (QrcodePresenter) msg.obj;
							qp.clickEvent();
							break;
						case 18:
							// Case 18 expects an array holding the Rtx to update and the
							// dictionary results to load into it.
							Object[] obj = (Object[]) msg.obj;
							Rtx queryRtx = (Rtx) obj[0];
							Entity.DictionaryObj[] dicts = (Entity.DictionaryObj[]) obj[1];
							queryRtx.upDataFromQuery(dicts);
							break;
						case 238:
							CpimagePresenter cp = (CpimagePresenter) msg.obj;
							cp.clickCp();
							break;
						case 239:
							CpimagePresenter cp1 = (CpimagePresenter) msg.obj;
							cp1.showImage();
							break;
						case 240:
							CpimagePresenter cp2 = (CpimagePresenter) msg.obj;
							cp2.showImage();
							break;
						case 232:
							// Case 232 expects a TextView and an optional Bitmap. The old
							// background's callback is cleared first so the drawable no longer
							// refers to the view; a null bitmap just clears the background.
							Object[] values = (Object[]) msg.obj;
							try {
								if(values[0]!=null){
								if (values[1] != null) {
									if(((TextView)values[0]).getBackground()!=null){
										((TextView)values[0]).getBackground().setCallback(null);
									}
									((TextView)values[0]).setBackgroundDrawable(null);
									((TextView)values[0]).setBackgroundDrawable(new BitmapDrawable((Bitmap)values[1]));
								} else {
											if(((TextView)values[0]).getBackground()!=null){
												((TextView)values[0]).getBackground().setCallback(null);
											}
											((TextView)values[0]).setBackgroundDrawable(null);
								}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 241:
							SpinnerPresenter sPresenter = (SpinnerPresenter) msg.obj;
							sPresenter.show();
							break;
						
						// Cases 242 to 247 take a recording view id as msg.obj, parsed from its
						// string form; a null obj is ignored. 242 shows the elapsed time as
						// minutes, a colon and seconds.
						case 242:
							if(msg.obj!=null){
								try{
									int viewid = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter2 = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter2.getRecordTimeView().setText(Presenter2.getMinuteStr() + ":"
											+ Presenter2.getSecondStr());
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
						case 244:
							if(msg.obj!=null){
								try{
									int viewid = Integer.parseInt(msg.obj.toString());
									// The presenter list is rebuilt before the lookup, so a
									// recording control added since the last rebuild can be found;
									// a missing presenter is skipped.
									rtx.setAllPrsenters();
									RecordingPresenter Presenter2 = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									if(Presenter2 != null)
									Presenter2.record();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
						case 245:
							if(msg.obj!=null){
								try{
									int viewid = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter2 = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter2.stopRecording();
									Log.v(TAG, "停止录音-------------------------------");
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
						case 246:
							if(msg.obj!=null){
								try{
									int viewid = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter2 = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter2.play();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
						case 247:
							if(msg.obj!=null){
								try{
									int viewid = Integer.parseInt(msg.obj.toString());
									RecordingPresenter Presenter2 = (RecordingPresenter) rtx.getPresenterById(String.valueOf(viewid));
									Presenter2.stopPlayback();
								}catch(Exception e){
									e.printStackTrace();
								}
							}
							break;
						}
					}
				} catch (Exception e) {
					if (getCurrentActivity() != null) {
						getCurrentActivity().setWaiting(false);
					}
					e.printStackTrace();
				}

			}
		};

		// Same guard as rtxhandler, except that a null host or any failure is only logged. Each
		// case finds its presenter by parsing getId as an int and comparing it with the "id" entry
		// in the message data.
		locateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (getCurrentActivity().isFinishing() == false) {
						switch (msg.what) {
						case 65558:
							int id = msg.getData().getInt("id");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(lp.getId()) == id) {
											lp.locateError();
										}
									}else if (rtx.locatePresenters.elementAt(i) instanceof CpimagePresenter) {
										CpimagePresenter cp = (CpimagePresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(cp.getId()) == id) {
											cp.locationSuccess=false;
											cp.updateInfo();
										}
									}
								}
							}

							break;
						case 65557:
							int id2 = msg.getData().getInt("id");
							Double longitude = msg.getData().getDouble(
									"longitude");
							Double latitude = msg.getData().getDouble(
									"latitude");
							int lac = msg.getData().getInt("lac");
							int cid = msg.getData().getInt("cid");
							// A missing location mode defaults to 0; the other numeric fields
							// default to 0 through Bundle's own getters.
							int location_mode = msg.getData().getInt("locationmode",0);
							String address = msg.getData().getString("address");
							String time = msg.getData().getString("time");
							int cri_num = msg.getData().getInt("cri_num");
							float radius = msg.getData().getFloat("radius");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(lp.getId()) == id2) {
											// The fix is stored with BdLatLngType, then event
											// 65557 runs with every value turned into a string;
											// execute parses them back for sendGISData.
											lp.locateSuccessSettingData(
													longitude, latitude,
													LocationStateManager.BdLatLngType, cri_num,location_mode,address,radius,time);
											UICore.eventTask(
													RichTextDialogFragment.this,
													getCurrentActivity(),
													65557,
													null,
													new Object[] {
															longitude + "",
															latitude + "",
															cri_num + "",
															time + "",
															lac + "",
															cid + "",
															location_mode + "" });
										}
									}else if (rtx.locatePresenters.elementAt(i) instanceof CpimagePresenter) {
										CpimagePresenter cp = (CpimagePresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(cp.getId()) == id2) {
											cp.longitude=longitude;
											cp.latitude=latitude;
											cp.locationType=LocationStateManager.BdLatLngType;
											// For image presenters, the satellite count is forced
											// to 0 whatever cri_num held, and a blank address
											// becomes the resource text.
											cp.satelliteNum=0;
											cp.address=StringUtil.isBlank(address)?XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_not_address_information):address;
											cp.setLocationTime(time);
											cp.locationSuccess=true;
											cp.updateInfo();
											UICore.eventTask(RichTextDialogFragment.this,getCurrentActivity(),
													65557,null,
													new Object[] {
													cp.longitude + "",
													cp.latitude + "",
													""+cp.satelliteNum,
													time + "",
													lac + "",
													cid + "",
													location_mode + "" });
										}
									}
								}
							}
							break;
						case 15:
							int id3 = msg.getData().getInt("id");
							int cri_3 = msg.getData().getInt("cri_num");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									// Satellite count updates apply only to LocationPresenter
									// entries; image presenters ignore them.
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(lp.getId()) == id3) {
											Log.v(TAG,"updating satellite number");
											lp.setSatelliteNum(cri_3);
											lp.updateSatelliteNumView(cri_3);
										}
									}
								}
							}
							break;
						case 65574:
							int id4 = msg.getData().getInt("id");
							String address2 = msg.getData().getString("address");
							if (rtx.locatePresenters.size() > 0) {
								for (int i = 0; i < rtx.locatePresenters.size(); i++) {
									if (rtx.locatePresenters.elementAt(i) instanceof LocationPresenter) {
										LocationPresenter lp = (LocationPresenter) rtx.locatePresenters
												.elementAt(i);
										if (Integer.parseInt(lp.getId()) == id4) {							
											Log.v(TAG,"updating gps address");
											// A null or empty address is ignored, so the presenter
											// keeps its previous address.
											if(address2!=null && !address2.equals("")){
												lp.setAddress(address2);
												lp.updateAddressInfo(address2);
											} 
											
										}
									}
								}
							}
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	}

	/**
	 * Does nothing while the host is both interrupted and loading. The same test is read again
	 * before the layout and button steps.
	 */
	public void initUI() {
		try {
			if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
				return;
			}
			if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {

				// Without rtx the dialog is left empty.
				if (rtx == null) {
					mainView.removeAllViews();
				} else {
					mainView.removeAllViews();
					if (content_view != null) {
						mainView.addView(content_view);
					}
					// When a chart button exists, mainView keeps only content_view. Otherwise it
					// shows content_view or the parsed layout; if that layout sits in a
					// ScrollView, the ScrollView is added instead so the form still scrolls.
					if (rtx.chartButton == null) {
						mainView.removeAllViews();
						if (content_view == null) {
							View parentView = null;
							if (rtx.rtxLinearLayout.getParent() != null) {
								if (rtx.rtxLinearLayout.getParent() instanceof ScrollView) {
									parentView = (View) rtx.rtxLinearLayout
											.getParent();
									if (rtx.rtxLinearLayout.getParent()
											.getParent() != null) {
										((FrameLayout) rtx.rtxLinearLayout
												.getParent().getParent()).removeView((rtx.rtxLinearLayout));
									}
								} else {
									((FrameLayout) rtx.rtxLinearLayout
											.getParent()).removeView((rtx.rtxLinearLayout));
								}
							}
							if (parentView != null) {
								mainView.addView(parentView);
							} else {
								mainView.addView(rtx.rtxLinearLayout);
							}
						} else {
							mainView.addView(content_view);
						}
					}
					if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {

						mainView.requestLayout();
						mainView.requestFocus();
						// The confirm button shows the first menu item's name and is hidden when
						// there is no menu, the menu is empty or its first entry is null.
						if (rtx.menu != null) {
							if (rtx.menu.itemMenuVector.size() > 0) {
								itemMenu = rtx.menu.itemMenuVector.get(0);
								if(itemMenu!=null){
									btnConfirm.setVisibility(View.VISIBLE);
									btnConfirm.setText(itemMenu.itemname);
								}else{
									btnConfirm.setVisibility(View.GONE);
								}
							}else
								{
									btnConfirm.setVisibility(View.GONE);
								}
						}else
						{
							btnConfirm.setVisibility(View.GONE);
						}
						
						// A blank title clears the dialog title; the cancel button is always
						// shown.
						if (StringUtil.isNotBlank(title)) {
							getDialog().setTitle(title);
						} else {
							getDialog().setTitle(null);
						}
						btnCancel.setVisibility(View.VISIBLE);
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// On any failure mainView is emptied, so a half-built form is never shown.
			if (mainView != null) {
				mainView.removeAllViews();
			}
		}
	}

	private void init() {
		// loadBusiness calls this only with a non-null workflow. Items are defined in order, so xr
		// comes from the last item and rtxIs from the last item whose code contains "rtx".
		int size = workflow.filecontents.length;
		for (int i = 0; i < size; i++) {
			defineWorkFlow(workflow.filecontents[i].Itemcode,
					workflow.filecontents[i].Itemname);
		}

		if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
			return;
		}
		try {
			if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {
				// Each interrupt check can stop setup partway through, leaving rtx created but not
				// parsed.
				rtx = new Rtx(getCurrentActivity(),
						rtxhandler, enterprisenumber);
				rtx.tem_xml = rtxXml;
				if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {
					rtx.setWorkflowid(workflowid);
					if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {
						rtx.setMyFrag(this);
						if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {
							if (showResult) {
								rtx.showResult = true;
							}
							// rtx is the SAX content handler, so parsing fills in the form. A
							// parse failure is caught, and rtx keeps whatever was built up to that
							// point.
							xr.setContentHandler(rtx);
							xr.parse(rtxIs);
							title = rtx.getTitle();
							// The title is cut to six characters; for example, "Customer Visit"
							// becomes "Custom".
							if (title != null && title.length() > 6) {
								title = title.substring(0, 6);
							}

							if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) == false) {
								// Presenters are collected after parsing, so the list matches the
								// controls the XML defined.
								rtx.setAllPrsenters();
							}

						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Prefers the copy stored on the SD card. Without one, no network sends message 329 to the
	 * host and being offline shows an alert; both return before checkSDSpace.
	 */
	public void loadBusiness() {
		try {
			if ((getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad)) {
				return;
			}
			workflow = null;
			if (FileOperation.checkSDcard()) {
				// 从本地读取业务信息
				workflow = FileManager.readAffairListOrder(AppContext.getInstance().getEAccount(), workflowid, enterprisenumber);
			}

			if (workflow == null) {
				if (!Util.isConnectInternet(getCurrentActivity())) {
					getCurrentActivity().handler.sendEmptyMessage(329);
					return;
				} else if (!AppContext.getInstance().isOnLine()) {
					getCurrentActivity().alertoffline(
							"您已离线，且当前表单没有下载到本地，请您退出后重新登录");
					return;
				} else {
					// A workflow downloaded from the server is written to both the local order
					// list and the history when a card is present, so the next load can use the
					// local copy.
					workflow = BusinessMessage.getBusiness(
							!AppContext.getInstance().isOnLine(), workflowid,
							enterprisenumber);

					if (workflow != null) {
						if (FileOperation.checkSDcard()) {
							FileManager
									.writeAffairListOrder(AppContext
											.getInstance().getEAccount(),
											workflow, enterprisenumber);
							FileManager.writeHistoryAffair(AppContext
									.getInstance().getEAccount(), workflow);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		// Success sends message 0 to the host after init, and a null workflow sends message 3.
		// Both then reach checkSDSpace, unless an interrupt returns first.
		if (workflow != null) {
			if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
				return;
			}
			init();
			if (getCurrentActivity().isInterrupt && getCurrentActivity().isOnLoad) {
				return;
			}
			Message msg = getCurrentActivity().handler.obtainMessage(0);
			msg.sendToTarget();
			

		} else {
			Message msg = Message.obtain(getCurrentActivity().handler, 3);
			getCurrentActivity().handler.sendMessage(msg);
		}
		checkSDSpace();

	}

	/**
	 * Takes a snapshot of rtx's current view; onCreateView and initUI later put it into mainView.
	 */
	public void refreshView() {
		content_view = rtx.getView();
	}

	private void defineWorkFlow(String code, String is) {
		// The text is encoded with the platform default charset before the SAX parser reads it.
		ByteArrayInputStream bin = new ByteArrayInputStream(is.getBytes());
		InputSource inputSource = new InputSource(bin);

		SAXParserFactory spf = SAXParserFactory.newInstance();
		try {
			// Each call makes a new parser and overwrites xr. Only items whose code contains "rtx"
			// replace rtxIs and rtxXml; the others leave them as they were.
			SAXParser sp = spf.newSAXParser();
			xr = sp.getXMLReader();
			if (code.indexOf("rtx") != -1) {
				rtxIs = inputSource;
				rtxXml = is;
				System.out.println("is======" + is);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void checkSDSpace() {
		// Asks only when TimeDALEx's "COMPANY" check passes, a card is present and it is low on
		// space.
		if (TimeDALEx.get().check("COMPANY")) {
			if (FileOperation.checkSDcard()) {
				if (FileOperation.lowSDcard()) {
					// runOnUiThread lets this be called from a worker thread while the dialog is
					// still built on the main thread.
					getCurrentActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getCurrentActivity());
							builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_delete_local_picture));
							builder.setPositiveButton(XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// "Yes" opens SystemSettingActivity; "No" only
											// dismisses the dialog.
											Intent intent = new Intent(
													getCurrentActivity(),
													SystemSettingActivity.class);
											startActivity(intent);
										}
									});
							builder.setNeutralButton(
									XtionApplication.getInstance().getResources().getString(R.string.base_rtdf_no),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
						}
					});

				}
			}
		}

	}

	/**
	 * Coordinates are sent as whole micro-degrees cast toward zero; for example, 113.2643859
	 * becomes 113264385. The record time is taken from ConditionUtil when this runs, not from the
	 * fix.
	 */
	private void sendGISData(Double longitude, Double latitude, int cri_num,
			String time, int lac, int cid, int location_mode) {
		try {
			Entity et = new Entity();
			Entity.GISDataObj info = et.new GISDataObj();
			Date date = new Date(ConditionUtil.getTimeMillis());
			info.recordtime = date;
			info.source = LocationStateManager.BdLatLngType;
			info.usernumber = AppContext.getInstance().getEAccount();
			info.enterprisenumber = AppContext.getInstance().getDefaultEnterprise();
			info.longitude = (int) (longitude * 1E6);
			info.latitude = (int) (latitude * 1E6);
			FileManager.addLog(TAG + "  sendGISData  Longitude:" + info.longitude + " Latitude:" + info.latitude);
			// The backup fields carry a star count of "0", the cell's lac and cell id, and a
			// signal strength of "80".
			Entity.DictionaryObj[] dit = new Entity.DictionaryObj[5];
			dit[0] = et.new DictionaryObj();
			dit[0].Itemcode = "starnum";
			dit[0].Itemname = "0";
			dit[2] = et.new DictionaryObj();
			dit[2].Itemcode = "lac";
			dit[2].Itemname = lac + "";
			dit[3] = et.new DictionaryObj();
			dit[3].Itemcode = "cellid";
			dit[3].Itemname = cid + "";
			dit[4] = et.new DictionaryObj();
			dit[4].Itemcode = "signalstrength";
			dit[4].Itemname = 80 + "";
			info.backupfields = dit;
			
			// Sends a batch with one record for the default enterprise and the current session;
			// any failure is only logged.
			GISMessageManagerService gms = new GISMessageManagerService(Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null, true);
			gms.sendusergisbatch(AppContext.getInstance().getDefaultEnterprise(),AppContext.getInstance().getSessionID(),AppContext.getInstance().getEAccount() , new Entity.GISDataObj[] { info },null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Callback of the event tasks that this fragment starts as a BasicUIEvent. Only 65557 is
	 * handled, with seven strings in this order: longitude, latitude, count, time, lac, cid, mode.
	 * Any cast or parse error, including a non-array obj, is caught.
	 */
	@Override
	public void execute(int mes, Object obj) {
		try {
			Object[] loc = (Object[]) obj;
			switch (mes) {
			case 65557:

				sendGISData(Double.parseDouble((String) loc[0]),
						Double.parseDouble((String) loc[1]),
						Integer.parseInt((String) loc[2]), (String) loc[3],
						Integer.parseInt((String) loc[4]),
						Integer.parseInt((String) loc[5]),
						Integer.parseInt((String) loc[6]));
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Can return null before the fragment is attached, since getActivity is null then.
	 */
	public RtxFragmentActivity getCurrentActivity() {
		return home_activyty != null ? home_activyty
				: (RtxFragmentActivity) getActivity();
	}

	public UUID getWorkflowid() {
		return workflowid;
	}

	public void setWorkflowid(UUID workflowid) {
		this.workflowid = workflowid;
	}

	public boolean isSync_onload() {
		return isSyncOnload;
	}

	public void setSync_onload(boolean onload) {
		this.isSyncOnload = onload;
	}

	public boolean isAllowOnload() {
		return isAllowOnload;
	}

	public void setAllowOnload(boolean isAllowOnload) {
		this.isAllowOnload = isAllowOnload;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void setRefreshing(boolean refreshing) {
		this.refreshing = refreshing;
	}

	/**
	 * Returns 90, 180 or 270 for the matching EXIF rotation tags. Any other tag, a missing tag
	 * (-1) or an unreadable file gives 0.
	 */
	public static int getExifOrientation(String filepath) {
		int degree = 0;
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(filepath);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		if (exif != null) {
			int orientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, -1);
			if (orientation != -1) {
				// We only recognize a subset of orientation tag values.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
				}

			}
		}
		return degree;
	}

	/**
	 * Decodes Image/<viewId>.jpeg at a quarter of its size, rotates it upright, adds the watermark
	 * if there is one, and overwrites the same file as JPEG at quality 90. It returns a thumbnail
	 * scaled to fit; on failure it closes the host's dialog and returns null.
	 */
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.FROYO)
	public WeakReference<Bitmap> getWaterMaskBitmap(Rtx rtx, int IMG_Width,
			int IMG_Height, int compress_level, String waterMark) {
		WeakReference<Bitmap> decodeBitmap = null;
		WeakReference<Bitmap> bitmap = null;
		WeakReference<Bitmap> waterBitmap = null;

		FileOutputStream fos = null;
		try {
			String compressPath = Environment.getExternalStorageDirectory()
					.getPath() + "/com.ixrenix.xtion/Image/" + rtx.getViewId()
					+ ".jpeg";
			int degree = ImageManager.readPictureDegree(compressPath);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = false;
			// A sample size of 4 cuts each side by four; for example, a 4000x3000 photo decodes to
			// 1000x750.
			opts.inSampleSize = 4;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
			// Below API level 14, the inNativeAlloc option is also switched on, set through
			// reflection by its field name.
			if (Build.VERSION.SDK_INT < 14) {
				Field field = BitmapFactory.Options.class.getField("inNativeAlloc");
				field.setBoolean(opts, true);
			}
			Bitmap srcBitmap = BitmapFactory.decodeFile(compressPath, opts);
			bitmap = new WeakReference<Bitmap>(srcBitmap);

			if (srcBitmap != null) {
				int bt_w = srcBitmap.getWidth();
				int bt_h = srcBitmap.getHeight();
				Matrix mtx = new Matrix();
				mtx.setRotate(degree);
				Bitmap rotatedBitmap = Bitmap.createBitmap(
						srcBitmap, 0, 0, bt_w, bt_h, mtx, true);
				Bitmap wateredBitmap = null;
				decodeBitmap = new WeakReference<Bitmap>(rotatedBitmap);
				fos = new FileOutputStream(compressPath);
				int tw = 0, th = 0;
				// A null or whitespace-only watermark skips the drawing step.
				if (waterMark != null && !"".equals(waterMark.trim())) {
					wateredBitmap = addWateMark(rotatedBitmap, waterMark);
					waterBitmap = new WeakReference<Bitmap>(wateredBitmap);
					wateredBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
							fos);
					tw = wateredBitmap.getWidth();
					th = wateredBitmap.getHeight();
				} else {
					rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 90,
							fos);
					tw = rotatedBitmap.getWidth();
					th = rotatedBitmap.getHeight();
				}

				// The long side is scaled to the matching limit. For 1000x750 with IMG_Width 200,
				// th becomes 750*200/1000 = 150 and tw becomes 200; a square image keeps its full
				// size.
				if (tw > th) {
					th = th * IMG_Width / tw;
					tw = IMG_Width;
				} else if (tw < th) {
					tw = tw * IMG_Height / th;
					th = IMG_Height;
				}

				Bitmap backbitmap;
				if (waterMark != null && !"".equals(waterMark.trim())) {
					backbitmap = ThumbnailUtils.extractThumbnail(
							wateredBitmap, tw, th);
				} else {
					backbitmap = ThumbnailUtils.extractThumbnail(
							rotatedBitmap, tw, th);
				}

				// The isRecycled checks matter because Bitmap.createBitmap can return its source
				// when no rotation is needed and addWateMark can return its input, so two
				// references may point to one bitmap.
				if (waterBitmap != null && waterBitmap.get() != null
						&& !waterBitmap.get().isRecycled()) {
					waterBitmap.get().recycle();
				}
				if (decodeBitmap != null && decodeBitmap.get() != null
						&& !decodeBitmap.get().isRecycled()) {
					decodeBitmap.get().recycle();
				}
				if (bitmap != null && bitmap.get() != null
						&& !bitmap.get().isRecycled()) {
					bitmap.get().recycle();
				}
				bitmap = null;
				waterBitmap = null;
				decodeBitmap = null;
				return new WeakReference<Bitmap>(backbitmap);
			}

		} catch (OutOfMemoryError e) {
			getCurrentActivity().destroyDialog();
			e.printStackTrace();
		} catch (Exception e) {
			getCurrentActivity().destroyDialog();
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				fos = null;

			}
		}
		return null;
	}

	/**
	 * Draws the text in bold red, sized at an eighteenth of the height, 10 pixels from the left
	 * and bottom edges. For a 750-pixel-tall image, integer division gives size 41 with the
	 * baseline at y = 740. An immutable input is copied first, and blank text returns null.
	 */
	public Bitmap addWateMark(Bitmap bitmap, String Marktext) {
		Bitmap newBitmap = null;
		try {
			newBitmap = bitmap;
			if (bitmap != null && Marktext != null
					&& !"".equals(Marktext.trim())) {
				int bm_h = bitmap.getHeight();
				if (!newBitmap.isMutable()) {// copy Bitmap
					newBitmap = copy(bitmap);
				}
				Canvas canvas = new Canvas(newBitmap);
				Paint bPaint = new Paint();
				bPaint.setDither(true);
				bPaint.setFilterBitmap(true);

				Paint ntPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
				ntPaint.setTextSize(bm_h/18);
				ntPaint.setTypeface(Typeface.DEFAULT_BOLD);
				ntPaint.setColor(Color.RED);
				float n_offset = 10f;
				float cavsY = bm_h - n_offset;
				canvas.drawText(Marktext, n_offset, cavsY, ntPaint);
			} else {
				newBitmap = null;
			}
		} catch (Exception e) {
			FileManager.addLog(getClass().getSimpleName() + " addWateMark   "
					+ "Exception=" + e.toString());
			e.printStackTrace();
		}

		return newBitmap;
	}

	public Bitmap copy(Bitmap bitmap) {
		Bitmap newBitmap = bitmap;
		RandomAccessFile ras = null;
		try {
			// Pixels pass through a memory-mapped file at a fixed temp path, so two calls must not
			// overlap.
			File createFile = new File(LogicConsts.PATH + "temppic/tmp.txt");
			if (createFile.exists())
				createFile.delete();
			createFile.getParentFile().mkdirs();
			ras = new RandomAccessFile(createFile, "rw");

			int width = bitmap.getWidth();
			int heigth = bitmap.getHeight();
			FileChannel fc = ras.getChannel();
			// The mapping holds 4 bytes per pixel, matching ARGB_8888; a 1000x750 image needs
			// 3,000,000 bytes.
			MappedByteBuffer fcMap = fc.map(FileChannel.MapMode.READ_WRITE, 0,
					heigth * width * 4);
			bitmap.copyPixelsToBuffer(fcMap);
			// The source is recycled before the destination is allocated, so both pixel sets never
			// sit in memory at the same time.
			bitmap.recycle();
			Bitmap destBitmap = Bitmap.createBitmap(width, heigth, Bitmap.Config.ARGB_8888);
			fcMap.position(0);
			destBitmap.copyPixelsFromBuffer(fcMap);

			fc.close();
			ras.close();
			createFile.delete();
			newBitmap = destBitmap;

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (ras != null) {
				try {
					ras.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return newBitmap;
	}

}
