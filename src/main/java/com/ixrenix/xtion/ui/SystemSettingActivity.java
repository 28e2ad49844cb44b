package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.ixrenix.control.OffLineDataManager;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.EnterpriseDataDALEx;
import com.ixrenix.xtion.dalex.EnterpriseDataFileObj;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.data.EnterpriseDataAdapter;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.util.UICore;

import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.easyinfo.logic.AppContext;

/**
 * 高级设置：发送队列管理、下载管理、IM 保持在线，以及企业离线数据、蓝牙打印机与清除本地图片。
 */
public class SystemSettingActivity extends BasicSherlockActivity implements View.OnClickListener {

	/** 后台任务：更新企业离线数据清单 */
	private static final int UPDATE_ENTERPRISE_DATA = 1;
	/** 后台任务：清除本地图片 */
	private static final int CLEAR_PICTURE = 2;

	private SystemSettingDALEx ssd;
	/** 企业离线数据列表（显示中时） */
	private EnterpriseDataAdapter enterpriseDataAdapter;
	private List<EnterpriseDataFileObj> enterpriseDataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setting);
		setTitle(getString(R.string.ui_ssa_title));
		ssd = new SystemSettingDALEx(this);
		findViewById(R.id.setting_send_queue).setOnClickListener(this);
		findViewById(R.id.setting_download).setOnClickListener(this);
		findViewById(R.id.setting_enterprise_data).setOnClickListener(this);
		findViewById(R.id.setting_bluetooth_printer).setOnClickListener(this);
		findViewById(R.id.setting_clear_picture).setOnClickListener(this);
		CheckBox imKeep = (CheckBox) findViewById(R.id.setting_im_keep);
		imKeep.setChecked(ssd.getXmppPreferences() == 1);
		imKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 1：注销后 IM 与后台服务继续运行（见 UICore.closeService）
				ssd.saveXmppPreferences(isChecked ? 1 : 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_send_queue:
			startActivity(new Intent(this, SendQueueManagerTabActivty.class));
			break;
		case R.id.setting_download:
			ssd.saveDownTask("");
			startActivity(new Intent(this, DownloadTabActivty.class));
			break;
		case R.id.setting_enterprise_data:
			ssd.saveEnterpriseData("");
			showEnterpriseData();
			break;
		case R.id.setting_bluetooth_printer:
			// TODO(media): choose the Bluetooth printer (SystemSettingDALEx.saveBluetoochDevice)
			break;
		case R.id.setting_clear_picture:
			showChoseMes(getString(R.string.ui_ssa_clear_picture_ask), CLEAR_PICTURE);
			break;
		default:
			break;
		}
	}

	/**
	 * 企业离线数据：本地记录的离线数据文件及其下载状态；“更新”从服务器取清单并下载有变化的文件。
	 */
	private void showEnterpriseData() {
		enterpriseDataList = new ArrayList<EnterpriseDataFileObj>();
		enterpriseDataAdapter = new EnterpriseDataAdapter(this, enterpriseDataList);
		refreshEnterpriseData();
		ListView listView = new ListView(this);
		listView.setAdapter(enterpriseDataAdapter);
		new AlertDialog.Builder(this).setTitle(R.string.ui_ssa_enterprise_data).setView(listView)
				.setPositiveButton(R.string.ui_ssa_update, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						UICore.eventTask(SystemSettingActivity.this, SystemSettingActivity.this, UPDATE_ENTERPRISE_DATA,
								getString(R.string.ui_ssa_updating), null);
					}
				}).setNegativeButton(R.string.base_bsla_ok, null).show();
	}

	/** 按本地记录重填列表；没有记录时显示“暂无数据”一行 */
	private void refreshEnterpriseData() {
		List<EnterpriseDataFileObj> data = OffLineDataManager.readLocalData(new EnterpriseDataDALEx(), false);
		if (data == null || data.isEmpty()) {
			EnterpriseDataFileObj none = new EnterpriseDataFileObj();
			none.setFileName("nodata");
			data = new ArrayList<EnterpriseDataFileObj>();
			data.add(none);
		}
		enterpriseDataAdapter.updateListData(data);
		enterpriseDataAdapter.notifyDataSetChanged();
	}

	@Override
	public void execute(int mes, Object obj) {
		switch (mes) {
		case UPDATE_ENTERPRISE_DATA:
			OffLineDataManager.updateOfflineData(AppContext.getInstance().getDefaultEnterprise());
			runOnUiThread(new Runnable() {
				public void run() {
					refreshEnterpriseData();
				}
			});
			break;
		case CLEAR_PICTURE:
			// 表单图片保存在 <账号>Images 目录中
			boolean ok = FileOperation.deletDirectory(LogicConsts.PATH + AppContext.getInstance().getEAccount() + "Images");
			showToastTips(getString(ok ? R.string.ui_ssa_picture_cleared : R.string.ui_ssa_picture_clear_failed));
			break;
		default:
			break;
		}
	}

	@Override
	public void sysMesPositiveButtonEvent(int what) {
		if (what == CLEAR_PICTURE) {
			UICore.eventTask(this, this, CLEAR_PICTURE, getString(R.string.ui_ssa_clearing), null);
		}
	}
}
