package com.ixrenix.xtion.dalex;

import java.io.File;

import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;

/**
 * 一个数据文件：LogicConsts.PATH 下的目录 dir 中名为 fileName 的文件（dir 以 "/" 结尾，
 * 如 "1001/message/waitread/"）。每次读写整个文件。
 */
public class DataFiles {

	private final FileOperation file;

	public DataFiles(String dir, String fileName) {
		file = new FileOperation(dir, null);
		file.initFile(fileName);
	}

	/**
	 * 读出整个文件，文件不存在或读取失败时返回 null。
	 */
	public byte[] read() {
		return file.getData();
	}

	/**
	 * 覆盖写入整个文件，目录不存在时创建。
	 */
	public boolean write(byte[] data) {
		return file.addLine(data);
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
