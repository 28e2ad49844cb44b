package ixrenix.software.easyinfo.dc;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ixrenix.software.easyinfo.consts.LogicConsts;

/**
 * 本地文件操作：LogicConsts.PATH 下的一个命名目录，目录中的文件按名称加后缀存放。
 * 先用 initFile 选定文件，再读写、删除。每次读写都自行打开并关闭文件。
 */
public class FileOperation {

	/** 可用空间低于此值（字节）视为存储空间不足 */
	private static final long LOW_SPACE = 10L * 1024 * 1024;

	/** 目录名 */
	private String dir;
	/** 文件后缀，无后缀时为空串 */
	private String suffix;
	/** 目录 */
	private File folder;
	/** 选定的文件 */
	private File file;

	/**
	 * @param dir
	 *            目录名（LogicConsts.PATH 之下）
	 * @param suffix
	 *            文件后缀，如 ".jpeg"，可为 null
	 */
	public FileOperation(String dir, String suffix) {
		this.dir = dir;
		this.suffix = suffix == null ? "" : suffix;
		this.folder = new File(LogicConsts.PATH + dir);
	}

	/**
	 * 选定目录中名为 name（加后缀）的文件，目录不存在时创建
	 */
	public void initFile(String name) {
		initFile(LogicConsts.PATH, name);
	}

	/**
	 * 选定 root 下本目录中名为 name（加后缀）的文件，目录不存在时创建
	 */
	public void initFile(String root, String name) {
		folder = new File(root, dir);
		folder.mkdirs();
		file = new File(folder, name + suffix);
	}

	/**
	 * 在 LogicConsts.PATH 下所有目录中查找名为 name（加后缀）的文件，找到时选定它
	 * 
	 * @return 是否找到
	 */
	public boolean initAllFile(String name) {
		File[] folders = new File(LogicConsts.PATH).listFiles();
		if (folders == null) {
			return false;
		}
		for (File f : folders) {
			File candidate = new File(f, name + suffix);
			if (f.isDirectory() && candidate.isFile()) {
				folder = f;
				file = candidate;
				return true;
			}
		}
		return false;
	}

	public File getFile() {
		return file;
	}

	/**
	 * 目录中是否有名为 name（加后缀）的文件
	 */
	public boolean exist(String name) {
		return new File(folder, name + suffix).exists();
	}

	/**
	 * 用 data 覆盖选定的文件
	 */
	public boolean addLine(byte[] data) {
		return write(data, false);
	}

	/**
	 * 把 data 追加到选定的文件末尾
	 */
	public boolean extraAddLine(byte[] data) {
		return write(data, true);
	}

	private boolean write(byte[] data, boolean append) {
		if (file == null || data == null) {
			return false;
		}
		FileOutputStream out = null;
		try {
			file.getParentFile().mkdirs();
			out = new FileOutputStream(file, append);
			out.write(data);
			out.flush();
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

	/**
	 * 读出选定文件的全部内容，文件不存在或读取失败时返回 null
	 */
	public byte[] getData() {
		if (file == null || !file.isFile()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] data = new byte[(int) file.length()];
			int offset = 0;
			while (offset < data.length) {
				int count = in.read(data, offset, data.length - offset);
				if (count < 0) {
					break;
				}
				offset += count;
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
	 * 目录中带本后缀的文件名（去掉后缀），目录不存在或没有文件时返回 null
	 */
	public String[] getFileList() {
		File[] files = folder.listFiles();
		if (files == null) {
			return null;
		}
		List<String> names = new ArrayList<String>();
		for (File f : files) {
			String name = f.getName();
			if (f.isFile() && name.endsWith(suffix)) {
				names.add(name.substring(0, name.length() - suffix.length()));
			}
		}
		return names.isEmpty() ? null : names.toArray(new String[0]);
	}

	/**
	 * 删除选定的文件
	 */
	public boolean deleteFile() {
		return file != null && file.delete();
	}

	/**
	 * 每次读写都已关闭文件，这里没有需要释放的句柄
	 */
	public void closeFile() {
	}

	/**
	 * 下载完成的文件：目录中名为 fileName 的文件（不加后缀）
	 */
	public File getDownloadFile(String fileName) {
		return new File(folder, fileName);
	}

	/**
	 * 下载中的文件：目录中名为 fileName 加后缀的文件，目录不存在时创建
	 */
	public File initDownloadFile(String fileName) {
		folder.mkdirs();
		return new File(folder, fileName + suffix);
	}

	/**
	 * 下载完成的文件的路径
	 */
	public String getDownloadedFilePath(String fileName) {
		return getDownloadFile(fileName).getAbsolutePath();
	}

	/**
	 * 是否有可用的存储卡
	 */
	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 存储卡可用空间是否不足
	 */
	public static boolean lowSDcard() {
		return Environment.getExternalStorageDirectory().getUsableSpace() < LOW_SPACE;
	}

	/**
	 * 存储卡根目录，没有存储卡时返回 null
	 */
	public static String getRootName() {
		return checkSDcard() ? Environment.getExternalStorageDirectory().getPath() : null;
	}

	/**
	 * 删除应用目录 LogicConsts.PATH 下的全部文件
	 */
	public static void deleteAllFile() {
		File[] files = new File(LogicConsts.PATH).listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
	}

	/**
	 * 删除目录及其中的全部文件
	 * 
	 * @return 删除后该目录已不存在
	 */
	public static boolean deletDirectory(String path) {
		File directory = new File(path);
		delete(directory);
		return !directory.exists();
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		f.delete();
	}
}
