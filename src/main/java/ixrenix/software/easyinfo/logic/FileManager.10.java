package ixrenix.software.easyinfo.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import com.ixrenix.xtion.R;
import com.ixrenix.xtion.ui.base.BasicSherlockActivity;
import com.ixrenix.xtion.ui.base.ViewPagerIndicatorActivity;
import com.ixrenix.xtion.util.DownloadManage;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.consts.LogicConsts;
import ixrenix.software.easyinfo.dc.FileOperation;
import ixrenix.software.model.Entity;

/**
 * 文件管理器，负责文件的相关操作
 */
public class FileManager {

	/**
	 * 保存企业证书
	 */
	public static boolean writeCertificateobj(int enterprisenumber, int eaccount, Entity.CertificateObj[] obj) {
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "certificate", null);
			// Example: account 12 and enterprise 345 give the file "12345" in the directory
			// "12certificate".
			file.initFile(eaccount + "" + enterprisenumber);
			// The file is opened, deleted and opened again, so the stored certificates come from
			// this write alone.
			file.deleteFile();
			file.initFile(eaccount + "" + enterprisenumber);

			ProtocolStream stream = new ProtocolStream();
			Entity.write(stream, obj);

			if (file.addLine(stream.toArray())) {
				stream.clear();
				System.gc();
				return true;
			}
			stream.clear();
			System.gc();
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.deleteFile();
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
	}

	public static boolean deleteCertificateobj(int enterprisenumber, int eaccount) {
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "certificate", null);
			file.initFile(eaccount + "" + enterprisenumber);
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 删除加密数据库文件
	 * 
	 * @param enterprisenumber
	 *            企业号
	 * @param eaccount
	 *            用户唯一标识
	 * @return boolean 删除成功
	 */
	public static boolean deleteEncryData(int enterprisenumber, int eaccount) {
		FileOperation file = null;
		try {
			file = new FileOperation("encryDB", null);
			file.initFile(String.valueOf(eaccount) + String.valueOf(enterprisenumber) + "etionDB.db");
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 读取数据源消息
	 */
	public static Entity.DataSourceMessageOutputObj readdatasourcemessageoutputobj(File file) {
		Entity.DataSourceMessageOutputObj dsmoutobj = null;
		try {
			byte[] data = getData(file);
			// This needs at least one byte. Empty or missing data gives null.
			if (data != null && data.length - 1 >= 0) {
				ProtocolStream stream = new ProtocolStream(data);
				dsmoutobj = Entity.getdatasourcemessageoutputobj(stream);
				if (dsmoutobj != null) {
					stream.clear();
					return dsmoutobj;
				}
				stream.clear();
				System.gc();
				return null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
				return null;
		} catch (Exception e) {
			return null;
		} 

		return null;
	}

	// 修改主题 主题包相关
	public static boolean writeThemePack(String filename) {
		try {
			// The theme pack is looked up by name in the download manager's save directory.
			File f = new FileOperation(DownloadManage.get().getSaveDirPath(), null).getDownloadFile(filename);
			if (f != null && f.exists()) {
				int len = (int) f.length();
				byte[] b = new byte[len];
				// 读取文件

				FileInputStream fileInputStream = new FileInputStream(f);
				fileInputStream.read(b, 0, len);
				fileInputStream.close();

				if (b == null || b.length == 0)
					return false;

				String buildNo = "0";
				int defaultEnterprise = 0;
				ProtocolStream stream = new ProtocolStream(b);
				Entity.DictionaryObj[] themepackobj = Entity.getdictionaryobjArray(stream);
				// If an item code appears twice, the later entry wins. Without
				// "xwenterprisenumber" the enterprise stays 0, and without "xwbuildno" the build
				// stays "0".
				for (int i = 0; i < themepackobj.length; i++) {
					if ("xwenterprisenumber".equalsIgnoreCase(themepackobj[i].Itemcode)) {
						// A non-numeric enterprise value throws here, and the method then returns
						// false.
						defaultEnterprise = Integer.parseInt(themepackobj[i].Itemname);
					}
					if ("xwbuildno".equalsIgnoreCase(themepackobj[i].Itemcode)) {
						buildNo = themepackobj[i].Itemname;
					}
				}
				Context obj=AppContext.getContext();
				// The build number is recorded and the notice shown only when the current context
				// is one of these two activity types. The pack itself is written in every case.
				if(obj instanceof ViewPagerIndicatorActivity){
					ViewPagerIndicatorActivity vp=(ViewPagerIndicatorActivity)AppContext.getContext();
					SharedPreferences sp = vp.getSharedPreferences("enterprise_topic", 0);
					SharedPreferences.Editor edit = sp.edit();
					// In "enterprise_topic", the key is the enterprise number as text and the
					// value is the build number.
					edit.putString(String.valueOf(defaultEnterprise),buildNo);
					edit.commit();
					vp.showNotification(XtionApplication.getInstance().getResources().getString(R.string.enterprise_theme_updated));
				}else if(obj instanceof BasicSherlockActivity){
					BasicSherlockActivity vp=(BasicSherlockActivity)AppContext.getContext();
					SharedPreferences sp = vp.getSharedPreferences("enterprise_topic", 0);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString(String.valueOf(defaultEnterprise),buildNo);
					edit.commit();
					vp.showNotification(XtionApplication.getInstance().getResources().getString(R.string.enterprise_theme_updated));
				}
				
				// This is true only if the pack was stored and it belongs to the current default
				// enterprise. A pack for another enterprise is still saved, but the method reports
				// false.
				return writeThemePack(AppContext.getInstance().getEAccount(), defaultEnterprise, b) &&
						defaultEnterprise==AppContext.getInstance().getDefaultEnterprise();
			}
			return false;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 主题包是分用户的
	 */
	public static boolean writeThemePack(int eaccount, int enterprisenumber, byte[] data) {
		// 删除之前的主题包
		FileOperation fileTheme = null;
		try {
			fileTheme = new FileOperation(eaccount + "themepack", null);
			// The old pack is deleted and the file reopened, so the new data replaces it.
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			fileTheme.deleteFile();
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			fileTheme.addLine(data);
			fileTheme.closeFile();
			return true;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
			return false;
		} catch (Exception e) {
			return false;
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
	}

	/**
	 * 主题包是分用户的
	 */
	public static byte[] getThemePack(int eaccount, int enterprisenumber) {
		// A zero account or enterprise has no pack. Null is returned without touching any file.
		if (eaccount == 0 || enterprisenumber == 0) {
			return null;
		}
		FileOperation fileTheme = null;
		try {
			fileTheme = new FileOperation(eaccount + "themepack", null);
			fileTheme.initFile(eaccount + "" + enterprisenumber);
			byte[] data = fileTheme.getData();
			if (data != null && data.length - 1 >= 0) {
				return data;
			}
			fileTheme.closeFile();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// A pack too large to load is removed from storage.
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
		return null;
	}

	/**
	 * 删除企业主题包
	 */
	public static boolean deleteThemePack(int eaccount, int enterprisenumber) {
		FileOperation file = null;
		try {
			file = new FileOperation(eaccount + "themepack", null);
			file.initFile(String.valueOf(eaccount) + String.valueOf(enterprisenumber));
			boolean isSucceed = file.deleteFile();
			return isSucceed;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (file != null) {
				file.closeFile();
			}
		}
		return true;
	}

	/**
	 * 删除图片
	 */
	public static boolean deleteThemePackPics(int eaccount, int enterprisenumber) {
		boolean isSucceed = false;
		try {
			// The directory name follows the same account_enterprise_theme pattern as
			// saveTopicPic, for example "12_345_theme".
			isSucceed = FileOperation.deletDirectory(LogicConsts.PATH + eaccount + '_' + enterprisenumber + "_theme");

		} catch (Exception e) {
			e.printStackTrace();
			isSucceed = true;
		}
		return isSucceed;
	}

	public static byte[] getThemePack(int eaccount, int enterprisenumber, String name) {
		FileOperation fileTheme = null;
		try {
			// The name is cut at the first dot: "topic90.png" becomes "topic90", and "a.b.png"
			// becomes "a".
			if (name.indexOf('.') != -1) {
				name = name.substring(0, name.indexOf('.'));
			}
			String path = Environment.getExternalStorageDirectory().getPath() + "/etion/";
			fileTheme = new FileOperation(eaccount + "themepack", null);

			// Example: account 12, enterprise 345 and "topic90" read the file "12345topic90" under
			// the external storage "/etion/" folder.
			fileTheme.initFile(path, eaccount + "" + enterprisenumber + name);
			byte[] data = fileTheme.getData();
			if (data != null && data.length - 1 >= 0) {
				return data;
			}
			fileTheme.closeFile();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
		return null;
	}

	/**
	 * 读取文件
	 */
	public static byte[] readTopicFile(String strPath) {
		File file = new File(strPath);
		byte[] bytes = null;
		FileInputStream fis = null;
		try {
			file = new File(strPath);
			bytes = new byte[(int) file.length()];
			fis = new FileInputStream(file);
			fis.read(bytes, 0, (int) file.length());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (file != null) {
				file.delete();
			}
			return null;
		} catch (Exception e) {
			// returns whatever buffer was allocated so far
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bytes;
	}

	/**
	 * 保存企业主题图片
	 * 
	 * @param enterprisenumber
	 *            企业号
	 * @param filename
	 *            图片文件名称 如:topic90.png
	 * @param data
	 *            图片的字节流
	 */
	public static void saveTopicPic(int enterprisenumber, String filename,
			byte[] data) {
		// Nothing is saved when the enterprise or the current account is 0.
		if(enterprisenumber == 0){
			return;
		}
		if(AppContext.getInstance().getEAccount() == 0){
			return;
		}
		FileOperation fileTheme = null;
		try {
			fileTheme = new FileOperation(AppContext.getInstance().getEAccount()
					+ "_"  + enterprisenumber + "_theme", null);
			fileTheme.initFile(filename);
			fileTheme.deleteFile();
			fileTheme.initFile(filename);
			// With null data, the old picture is still deleted and an empty file is left in its
			// place.
			if (data != null) {
				fileTheme.addLine(data);
			}
			fileTheme.closeFile();
			return;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if (fileTheme != null) {
				fileTheme.deleteFile();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			if (fileTheme != null) {
				fileTheme.closeFile();
			}
		}
	}
}
