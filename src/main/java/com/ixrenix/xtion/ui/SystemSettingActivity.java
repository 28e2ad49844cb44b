package com.ixrenix.xtion.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

import java.util.Arrays;

/**
 * 高级设置：发送队列管理、下载管理、IM 保持在线，以及企业离线数据、蓝牙打印机与清除本地图片。
 */
public class SystemSettingActivity extends BasicSherlockActivity implements View.OnClickListener {

	/** 打印机的指令类型，与 BluetoothPrintUtil 比较的值相同 */
	private static final String PRINTER_CPCL = "cpcl指令";
	private static final String PRINTER_ESC = "esc指令";

	private SystemSettingDALEx ssd;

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

	/**
	 * 选择蓝牙打印机的指令类型并保存（BluetoothPrintUtil 按它发送 cpcl、esc 或通用指令）
	 */
	private void choosePrinter() {
		final String[] printers = { "", PRINTER_CPCL, PRINTER_ESC };
		String[] names = { getString(R.string.ui_ssa_printer_general), PRINTER_CPCL, PRINTER_ESC };
		int checked = Math.max(0, Arrays.asList(printers).indexOf(ssd.getBluetoochDevice()));
		new AlertDialog.Builder(this).setTitle(R.string.ui_ssa_bluetooth_printer)
				.setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ssd.saveBluetoochDevice(printers[which]);
						dialog.dismiss();
					}
				}).show();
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
			// TODO(main): enterprise offline data list (data.EnterpriseDataAdapter, OffLineDataManager); clears ssd.saveEnterpriseData("")
			break;
		case R.id.setting_bluetooth_printer:
			choosePrinter();
			break;
		case R.id.setting_clear_picture:
			// TODO(main): clear the locally stored pictures
			break;
		default:
			break;
		}
	}
}
