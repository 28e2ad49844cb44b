package com.ixrenix.xtion.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.view.View;

import com.ixrenix.xtion.Host;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.SystemSettingActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.widget.presenters.QrcodePresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.UUID;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

/**
 * 蓝牙打印：在高级设置中选定打印机（cpcl 指令）并保存；现场检查表单的“打印”按钮按表单的打印模板生成 cpcl 指令，
 * 经配对打印机的蓝牙串口发出（该型号去掉 "! U1" 行），扫码控件的内容印成条码。
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothPrintTest.Printer.class)
public class BluetoothPrintTest {

	@Rule
	public final TestRule host = Host.rule();

	/** 配对的打印机：记下程序打开的串口 */
	@Implements(BluetoothDevice.class)
	public static class Printer extends ShadowBluetoothDevice {
		static volatile BluetoothSocket socket;

		@Implementation
		@Override
		protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
			return socket = super.createRfcommSocketToServiceRecord(uuid);
		}
	}

	@Test
	public void formPrintsTheChosenPrintersCommandsToThePairedPrinter() throws Exception {
		Host.signIn(Host.launch(), "10001", "123456");
		Activity main = Host.follow(ViewPagerIndicatorActivity.class);
		Host.click(main, R.id.advanced_setup);
		Activity settings = Host.follow(SystemSettingActivity.class);
		Host.click(settings, R.id.setting_bluetooth_printer);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(printer).setName("MPT-II");
		shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

		Rtx rtx = Inspection.rtx(Inspection.open(main).get());
		((QrcodePresenter) rtx.getPresenterById("2")).setText("A1");
		((View) rtx.getPresenterById("8").getView()).performClick();

		String expected = "现场检查\r\nBARCODE 128 A1\r\n";
		int length = expected.getBytes("gb2312").length;
		Host.until("the printer's socket", () -> Printer.socket != null && Printer.socket.isConnected());
		InputStream sent = shadowOf(Printer.socket).getOutputStreamSink();
		Host.until("the commands", () -> sent.available() >= length);
		byte[] bytes = new byte[length];
		assertEquals(length, sent.read(bytes));
		assertEquals(expected, new String(bytes, "gb2312"));
	}
}
