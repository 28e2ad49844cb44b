package com.ixrenix.xtion.dalex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import ixrenix.software.easyinfo.consts.LogicConsts;

/**
 * 一个数据文件：LogicConsts.PATH 下的目录 dir 中名为 fileName 的文件（dir 以 "/" 结尾，
 * 如 "1001/message/waitread/"）。每次读写整个文件。
 */
public class DataFiles {

	private final File file;

	public DataFiles(String dir, String fileName) {
		file = new File(LogicConsts.PATH + dir, fileName);
	}

	/**
	 * 读出整个文件，文件不存在或读取失败时返回 null。
	 */
	public byte[] read() {
		if (!file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
			return data;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 覆盖写入整个文件，目录不存在时创建。
	 */
	public boolean write(byte[] data) {
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file, false);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static boolean exists(String dir, String fileName) {
		return new File(LogicConsts.PATH + dir, fileName).isFile();
	}

	/**
	 * 目录中的文件名（含后缀），目录不存在时为空数组。
	 */
	public static String[] getFileList(String dir) {
		String[] names = new File(LogicConsts.PATH + dir).list();
		return names == null ? new String[0] : names;
	}

	public static boolean deletFile(String dir, String fileName) {
		return new File(LogicConsts.PATH + dir, fileName).delete();
	}
}
