package com.ixrenix.xtion.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.baidu.location.BDLocation;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.config.Consts;
import com.ixrenix.xtion.dalex.ChatMessageDALEx;
import com.ixrenix.xtion.dalex.EventMessageDALEx;
import com.ixrenix.xtion.dalex.TimeDALEx;
import com.ixrenix.xtion.ui.EtionService;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.InformationIndexFragment;
import com.ixrenix.xtion.ui.base.InformationNoticeFragment;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.ui.bean.EventMsgEntity;
import com.ixrenix.xtion.ui.bean.ReceiveQueue;
import com.ixrenix.xtion.ui.chat.ChatMessageParseManager;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import com.ixrenix.xtion.util.location.LocationCallback;
import com.ixrenix.xtion.util.location.LocationStateManager;
import com.ixrenix.xtion.util.location.LocationUpload;

import ixrenix.software.easyinfo.dc.model.MessageDALEx;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.Message;
import ixrenix.software.model.Entity;

/**
 * 企业指令与系统消息：从服务器拉取消息、处理指令类消息（类型 50-55、21、1、2、15）、
 * 远程定位指令（类型 20）以及新消息提示。
 * <p>
 * 指令：1 新的信息通知（从服务器取通知列表存入本地，信息通知标签加红点并提示），2 新的信息文件
 * （信息文件列表改从服务器取，文件标签加红点并提示），15 推送的事务（按 extendid 取事务消息，记入事务消息
 * 列表并提示），21、50-55 企业数据有变（各页面的刷新标记作废，下次进入时从服务器重新取）。
 */
public class EnterpriseCommandsManager {

	/** 信息页的标签（业务消息隐藏时，其后的标签前移一位） */
	private static final int TAB_EVENT = 0;
	private static final int TAB_NOTICE = 1;
	private static final int TAB_FILE = 2;

	/** 信息文件的通知号（信息文件页显示时取消） */
	public static final int FILE_NOTIFICATION = 1048834;

	/** 企业数据有变时作废的刷新标记 */
	private static final String[] REFRESH_MARKS = { TimeDALEx.WORK, TimeDALEx.ADDRESS_LIST, TimeDALEx.COMPANY,
			TimeDALEx.INFORMATIONNOTICE, TimeDALEx.INFORMATIONFILE };

	/**
	 * 从服务器拉取未收到的消息并分发
	 */
	public static synchronized void pullMessagelistFromServer() {
		Entity.MessageInstanceObj[] messages = new Message().getmessagelist(AppContext.getInstance().getSessionID());
		for (int i = 0; messages != null && i < messages.length; i++) {
			if (messages[i] == null || messages[i].messageid == null) {
				continue;
			}
			try {
				dispatch(messages[i]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 按类型分发一条消息：70 聊天，80/81 事务与评论，其余为指令、定位或系统消息 */
	private static void dispatch(Entity.MessageInstanceObj m) throws Exception {
		if (m.messagetype == 70) {
			// 聊天消息未显示聊天功能或已收到时不处理，也不回执
			if (Consts.chat_func_isdisplay && !new ChatMessageDALEx().isExistMessge(m)) {
				ChatMessageParseManager.addQueue(queued(m));
				reply(m);
			}
			return;
		}
		if (m.messagetype == 80 || m.messagetype == 81) {
			TransactionMessageParseManager.addQueue(queued(m));
			reply(m);
			markTab(TAB_EVENT);
			return;
		}
		if (new MessageDALEx().getMessgeList(m) != null) {
			return;
		}
		if (isCommand(m.messagetype)) {
			dealCommand(m);
			return;
		}
		AppContext.getInstance().message_num++;
		boolean locate = m.messagetype == 20 && m.content != null;
		// 类型 3、10、11 只有重要消息（important 1、3）回执；定位指令在定位后回执
		boolean quiet = (m.messagetype == 3 || m.messagetype == 10 || m.messagetype == 11)
				&& m.important != 1 && m.important != 3;
		if (m.messagetype != 20 && !quiet) {
			reply(m);
		}
		if (m.messagetype != 20) {
			new Message().saveWaittingList(m);
		}
		if (locate) {
			locateChange(m, UICore.getService());
			reply(m);
		} else {
			showMessage();
			UICore.getInstance().gotoMsgNotification(m.title, AppContext.getInstance().message_num + "");
		}
	}

	private static boolean isCommand(int type) {
		return (type >= 50 && type <= 55) || type == 21 || type == 1 || type == 2 || type == 15;
	}

	/**
	 * 处理指令类消息
	 */
	public static void dealCommand(Entity.MessageInstanceObj message) {
		reply(message);
		switch (message.messagetype) {
		case 1:
			InformationNoticeFragment.saveNotices();
			markTab(TAB_NOTICE);
			UICore.getInstance().gotoMsgNotification(message.title, message.content == null ? "" : message.content);
			break;
		case 2:
			TimeDALEx.get().delete(TimeDALEx.INFORMATIONFILE);
			markTab(TAB_FILE);
			TransactionMessageParseManager.showEventMessageNotification(message.title, FILE_NOTIFICATION);
			break;
		case 15:
			pushedAffair(message);
			break;
		default:
			for (String mark : REFRESH_MARKS) {
				TimeDALEx.get().delete(mark);
			}
			break;
		}
	}

	/** 推送的事务：按 extendid 取事务消息，记为未读的事务消息，通知界面并提示 */
	private static void pushedAffair(Entity.MessageInstanceObj message) {
		if (message.extendid == null) {
			return;
		}
		Entity.WorkflowMessageObj affair = new Message().getPushAffairMessage(message.extendid,
				AppContext.getInstance().getSessionID(), AppContext.getInstance().getDefaultEnterprise());
		if (affair == null || affair.workflowprocessid == null) {
			return;
		}
		EventMsgEntity entity = new EventMsgEntity();
		entity.setWorkflowinstanceid(affair.workflowprocessid.toString());
		entity.setReceEventid(affair.workflowid == null ? "" : affair.workflowid.toString());
		entity.setReceEventname(affair.workflowname);
		entity.setSenderid(String.valueOf(affair.previewexecutorid));
		entity.setSendername(affair.previewexecutename);
		String time = Util.getTime(affair.currenttime == null ? new java.util.Date(ConditionUtil.getTimeMillis())
				: affair.currenttime);
		entity.setCreatetime(time);
		entity.setUpdatetime(time);
		entity.setCustomName(affair.currentstepname);
		entity.setReadstatus("0");
		if (new EventMessageDALEx().isExistMessage(entity)) {
			TransactionMessageParseManager.updateEventMessage(entity);
		} else {
			TransactionMessageParseManager.saveMessageToEventMessageDB(entity);
		}
		markTab(TAB_EVENT);
		TransactionMessageParseManager.sendUpdateUIBroadcast(entity.getWorkflowinstanceid(), entity.getSendername()
				+ XtionApplication.getInstance().getResources().getString(R.string.util_tmpm_send_you_new_message));
	}

	/**
	 * 处理远程定位指令（消息类型 20）
	 */
	public static void locateChange(Entity.MessageInstanceObj message, final EtionService service) {
		// 指令内容可指定定位方式（High_Accuracy、GPS、NETWORK），其余内容按高精度定位
		LocationStateManager.XLocationStatus status = LocationStateManager.XLocationStatus.High_Accuracy;
		for (LocationStateManager.XLocationStatus s : LocationStateManager.XLocationStatus.values()) {
			if (message.content != null && s.name().equalsIgnoreCase(message.content.trim())) {
				status = s;
			}
		}
		final LocationStateManager.XLocationStatus mode = status;
		// 定位在主线程上开始，定到后在后台线程上报
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				new LocationStateManager(service, new LocationCallback() {
					private int satellites;

					private void upload(final BDLocation location) {
						if (location != null) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									LocationUpload.send(location.getLongitude(), location.getLatitude(), satellites);
								}
							}).start();
						}
					}

					@Override
					public void onLocationCompleted(BDLocation location) {
						upload(location);
					}

					@Override
					public void onGdLocationCompleted(BDLocation bdLocation, AMapLocation aMapLocation) {
						upload(bdLocation);
					}

					@Override
					public void onGpsLocationChanged(BDLocation location) {
						upload(location);
					}

					@Override
					public void onGpsStatusChanged(int satelliteNumber) {
						satellites = satelliteNumber;
					}

					@Override
					public void afterGetAddressByGpsLatLng(String detailAddress) {
					}
				}, true, mode).startLocation();
			}
		});
	}

	/**
	 * 通知界面有新消息
	 */
	public static void showMessage() {
		// 当前界面的公共 Handler 收到 272 时刷新消息数量
		Context context = AppContext.getContext();
		if (context instanceof BasicSherlockActivity && ((BasicSherlockActivity) context).Common_Handler != null) {
			((BasicSherlockActivity) context).Common_Handler.sendEmptyMessage(272);
		}
	}

	private static ReceiveQueue queued(Entity.MessageInstanceObj m) {
		ReceiveQueue rq = new ReceiveQueue();
		rq.messageobj = m;
		return rq;
	}

	/** 回执：已收到 */
	private static void reply(Entity.MessageInstanceObj m) {
		new Message().replyMessageinstance(m.messageid, AppContext.getInstance().getSessionID());
	}

	/**
	 * 主界面显示时，给信息页的标签加红点（该标签正显示时不加），并刷新信息通知、信息文件页的列表
	 */
	private static void markTab(final int tab) {
		final Context context = AppContext.getContext();
		if (!(context instanceof ViewPagerIndicatorActivity)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ViewPagerIndicatorActivity main = (ViewPagerIndicatorActivity) context;
				InformationIndexFragment index = main.mInformationIndexFragment;
				int position = Consts.hide_business_event.equals("0") ? tab : tab - 1;
				if (index == null || index.mIndicator == null || position < 0) {
					return;
				}
				if (tab == TAB_NOTICE && index.infoNoticeFragment != null) {
					index.infoNoticeFragment.reloadList();
				} else if (tab == TAB_FILE && index.infoFileFragment != null) {
					index.infoFileFragment.refreshInformationFileListFromLocal();
				}
				if (main.getCurrentFragment() != index || index.mIndicator.getCurrentIndex() != position) {
					index.mIndicator.getTab(position).setTextViewDrawable(null, null,
							main.getResources().getDrawable(R.drawable.tab_point_did), null);
				}
			}
		});
	}
}
