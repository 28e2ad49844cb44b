/*
 * Sends a prepared print job to a paired Bluetooth printer. Construction fetches the adapter,
 * makes sure Bluetooth is on and picks the target device: a single bonded device is used directly,
 * while several are offered in a dialog before print() runs. print() may strip "! U1" lines from
 * every payload and then starts a ConnectThread. That thread opens an RFCOMM socket, picks one
 * payload from printCmdMap by the stored command-set setting, writes it, and closes the socket ten
 * seconds later. The socket and the connected flag are shared between the thread and the cancel
 * methods, which take lock when closing.
 */
package com.ixrenix.xtion.util;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.ixrenix.xtion.R;
import com.ixrenix.xtion.dalex.SystemSettingDALEx;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.Vector;

public class BluetoothPrintUtil {
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothSocket mmSocket;
	private Set<BluetoothDevice> pairedDevices;
	private BluetoothDevice bluetoothDevice;
	/**
	 * RFCOMM service UUID passed to createRfcommSocketToServiceRecord for the first connection
	 * attempt.
	 */
	private static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private Context context;
	/**
	 * Payloads keyed "all", "cpcl" and "esc". run() reads one of them, so the key it picks must be
	 * present; otherwise the write fails inside run()'s try block and the socket is closed.
	 */
	private HashMap<String, String> printCmdMap;
	/**
	 * True only between a successful connect and a close; run() and cancel() use it to decide
	 * whether the socket must be closed.
	 */
	boolean connected = false;
	private Object lock = new Object();

	public BluetoothPrintUtil(Context context, HashMap<String, String> printCmd) {
		this.context = context;
		this.printCmdMap = printCmd;
		// getBluetoothAdapter can still return null after its retries, in which case FindDevices
		// does nothing and no print happens.
		mBluetoothAdapter = getBluetoothAdapter();
		FindDevices();
	}

	/**
	 * 绑定蓝牙设备
	 */
	public void FindDevices() {
		// Any exception during the lookup is only logged, so the caller gets no failure signal.
		try {
			if (mBluetoothAdapter != null) {
				// 判断蓝牙是否打开
				if (!mBluetoothAdapter.isEnabled()) {
					// 如果蓝牙没有打开则尝试性打开蓝牙
					mBluetoothAdapter.enable();
				}
				// Checked again right after enable(). If the adapter still reports off, the user
				// is sent to the system enable screen and nothing is printed in this call.
				if (!mBluetoothAdapter.isEnabled()) {
					// 如果蓝牙还是没有打开则引导用户开启蓝牙
					Intent enableBtIntent = new Intent(
							BluetoothAdapter.ACTION_REQUEST_ENABLE);
					context.startActivity(enableBtIntent);
				} else {
					// 获得所有绑定的蓝牙设备
					pairedDevices = mBluetoothAdapter.getBondedDevices();
					// Two or more bonded devices make printing wait for the user's choice in the
					// dialog. Exactly one is used at once. With none, bluetoothDevice becomes null
					// and print() shows the reconnect toast.
					if(pairedDevices != null&&pairedDevices.size()>1){
						//打印机>1的情况
						doChooseDevices(context);
					}
					else if (pairedDevices != null) {
						//打印机==1的情况
						bluetoothDevice = pairedDevices.isEmpty() ? null : new Vector<BluetoothDevice>(
								pairedDevices).elementAt(0);
						print();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 打印调用
	 */
	private void print() {
		if(bluetoothDevice!=null){
			String bluetoothName = bluetoothDevice.getName();
			// ============================打印测试start================
			if (!TextUtils.isEmpty(bluetoothName)) {
				// For these two device names every payload has its "! U1" lines removed before
				// sending. The map is replaced rather than edited, and the rewritten map is kept
				// for later prints from this instance.
				if(bluetoothName.equalsIgnoreCase("Gprinter_5F6C") || bluetoothName.equalsIgnoreCase("MPT-II")){
					if(printCmdMap!=null){
						HashMap<String, String> printCmdTmp = new HashMap<String, String>();
						 Set<java.util.Map.Entry<String, String>> entrySet = printCmdMap.entrySet();
						Iterator<java.util.Map.Entry<String, String>> it = entrySet.iterator();
				        while(it.hasNext()){
				        	Map.Entry<String, String> entry = it.next();
				        	String key = entry.getKey();
				        	String value = entry.getValue();
				        	//============string去除
				        	String valueTmp = removePrintCmd(value);
							printCmdTmp.put(key, valueTmp);
				        }
				        printCmdMap = printCmdTmp;
					}
				}
			}
			// ============================打印测试end ================
			new ConnectThread().start();
		}
		else{
			Toast.makeText(context,
					XtionApplication.getInstance().getResources().getString(R.string.util_bpu_reconnect_bluetooth_printer), Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Removes every span from "! U1" through the next CRLF, recursing until none is left. For
	 * example, "A! U1 x\r\nB" becomes "AB". If a "! U1" has no CRLF after it, the string is
	 * returned as it stands; null is returned unchanged.
	 */
	private String removePrintCmd(String value){
		String returnValue = value;
		if(value != null){
			int startIndex = value.indexOf("! U1");
			if(startIndex != -1){
				int endIndex = value.substring(startIndex).indexOf("\r\n");
				if(endIndex != -1){
					returnValue = value.substring(0,startIndex)+value.substring(startIndex+endIndex+2, value.length());
					//递归调用
					returnValue = removePrintCmd(returnValue);
				}
			}
		} else {
			returnValue = value;
		}
		return returnValue;
	}
	/**
	 * 获取蓝牙接口
	 */
	private BluetoothAdapter getBluetoothAdapter() {
		// Polls the default adapter every 200 ms up to eleven more times (about 2.2 s) before
		// giving up and returning null.
		mBluetoothAdapter = null;
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		int i = 0;
		while (mBluetoothAdapter == null) {

			try {
				Thread.sleep(200);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			i++;
			if (i > 10) {
				break;
			}
		}
		return mBluetoothAdapter;
	}

	/**
	 * 选择蓝牙设备对话框
	 */
	private void doChooseDevices(Context context) {
		// The names and the click index share this vector's order, so which maps straight back to
		// the chosen device.
		final Vector<BluetoothDevice> devices = new Vector<BluetoothDevice>(pairedDevices);
		String[] values = new String[devices.size()];
		for (int i = 0; i < devices.size(); i++) {
			values[i] = devices.elementAt(i).getName();
		}
		Context dialogContext = new ContextThemeWrapper(context,R.style.Theme_AppCompat_Light);
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
		builder.setTitle(XtionApplication.getInstance().getResources().getString(R.string.util_bpu_select_connect_bluetooth_facility));

		builder.setItems(values, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bluetoothDevice = devices.elementAt(which);
				print();
			}
		}).show();
	}

	/**
	 * Connects, writes one payload and closes after a pause; each print() call starts one such
	 * thread.
	 */
	private class ConnectThread extends Thread {

		/**
		 * The socket is created on the calling thread. If creation throws, mmSocket keeps whatever
		 * it held before, and connect() falls back to its second attempt.
		 */
		public ConnectThread() {
			try {
				mmSocket = bluetoothDevice
						.createRfcommSocketToServiceRecord(MY_UUID);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void run() {
			// A socket left open by an earlier print is closed before reconnecting.
			if (mmSocket != null && connected) {
				cancel2();
				connected = false;
			}
			try {
				// Discovery is cancelled first, because an ongoing scan slows RFCOMM connection
				// setup.
				mBluetoothAdapter.cancelDiscovery();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// connect() sets connected only on success; on failure the thread ends without
			// writing.
			connect();
			if (connected) {
				try {
					OutputStream out = mmSocket.getOutputStream();
					// 打印设备选择:Esc指令  CPCL指令
					SystemSettingDALEx ssd = new SystemSettingDALEx(context);
					// The stored setting picks the payload. Null or an unknown value uses "all",
					// and "cpcl指令" uses "cpcl", both encoded as GB2312 text. "esc指令" uses "esc",
					// parsed as space-separated hex bytes after double spaces are collapsed.
					String device = ssd.getBluetoochDevice();
					
					ByteBuffer bb = null;
					String printCmd = null;
					if (device == null) {
						printCmd = printCmdMap.get("all");
						bb = ByteBuffer.wrap(printCmd.getBytes("gb2312"));
					} else {
						if (device.equals("cpcl指令")) {
							printCmd = printCmdMap.get("cpcl");
							bb = ByteBuffer.wrap(printCmd.getBytes("gb2312"));
						} else if (device.equals("esc指令")) {
							printCmd = printCmdMap.get("esc");
							bb = ByteBuffer
									.wrap(HexStringToByteArray(printCmd.replace(
											"  ", " ")));
						} else {
							printCmd = printCmdMap.get("all");
							bb = ByteBuffer.wrap(printCmd.getBytes("gb2312"));
						}
					}
					
					System.out.println("=================================="+ printCmd);

					// Payloads over 5000 bytes are cut to their first 5000 bytes; smaller ones are
					// written whole from the backing array.
					if(bb.hasRemaining() && bb.capacity() > 5000){
						byte[] tem = new byte[5000];
						bb.get(tem);
						out.write(tem);
					}else{
						out.write(bb.array());
					}

					out.flush();
					
				} catch (Exception ex) {
					ex.printStackTrace();
					cancel();
				}
				try {
					// The socket stays open for ten seconds after flush, then cancel() closes it.
					// After a write error cancel() has already run, so this second call does
					// nothing.
					Thread.sleep(10 * 1000);
					cancel();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		/**
		 * First tries the socket built from MY_UUID, under lock. If that throws, the socket is
		 * closed and a replacement on RFCOMM channel 1 is obtained through createRfcommSocket by
		 * reflection and connected. If that also fails, connected stays false.
		 */
		public void connect() {
			try {
				synchronized (lock) {
					mmSocket.connect();
					connected = true;
				}
			} catch (Exception connectException) {
				connectException.printStackTrace();
				if (mmSocket != null) {
					cancel2();
				}
				try {
					Method m = bluetoothDevice.getClass().getMethod(
							"createRfcommSocket", new Class[] { int.class });
					mmSocket = (BluetoothSocket) m.invoke(bluetoothDevice, 1);
					mmSocket.connect();
					connected = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					if (mmSocket != null) {
						cancel2();
					}
				}
			}
		}
	}
	
	/**
	 * Closes only while connected is true, so repeated calls are harmless; close errors are
	 * swallowed.
	 */
	public void cancel() {
		try {
			synchronized (lock) {
				if (connected) {
					mmSocket.close();
					connected = false;
				}
			}
		} catch (IOException e) {
		}
	}

	/**
	 * Closes unconditionally and clears the flag; every caller checks that mmSocket is non-null
	 * first.
	 */
	public void cancel2() {
		try {
			synchronized (lock) {
				mmSocket.close();
				connected = false;
			}
		} catch (IOException e) {
		}
	}

	/**
	 * 采用Esc指令
	 */
	private byte[] HexStringToByteArray(String s) {

		// Splits on single spaces and produces one byte per token: "0x1B 40" gives {0x1B, 0x40}.
		// Values above 7F wrap, so "FF" gives -1, and empty tokens give 0. A token that fails to
		// parse stops the loop, leaving it and all later bytes as 0.
		String ByteStrings[] = s.split(" ");
		byte[] ByteOut = new byte[ByteStrings.length];
		try {
			for (int i = 0; i <= ByteStrings.length - 1; i++) {
				int TmpIndex = ByteStrings[i].toLowerCase().indexOf("0x");
				if (TmpIndex >= 0) {
					ByteOut[i] = (byte) Integer.parseInt(ByteStrings[i].toLowerCase().replace("0x", ""), 16);
				} else {
					if (!"".equals(ByteStrings[i])) {
						ByteOut[i] = (byte) Integer.parseInt(ByteStrings[i], 16);
					} else {
						ByteOut[i] = 0;
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ByteOut;
	}
	
}
