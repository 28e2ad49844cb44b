package com.ixrenix.xtion.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;

/**
 * 高级设置：发送队列管理、下载管理、IM 保持在线，以及企业离线数据、蓝牙打印机与清除本地图片。
 */
public class SystemSettingActivity extends BasicSherlockActivity implements View.OnClickListener {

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
			// TODO(media): choose the Bluetooth printer (SystemSettingDALEx.saveBluetoochDevice)
			break;
		case R.id.setting_clear_picture:
			// TODO(main): clear the locally stored pictures
			break;
		default:
			break;
		}
	}
}
