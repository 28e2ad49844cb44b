package com.ixrenix.control;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.ixrenix.xtion.dalex.EnterpriseThemeObj;
import com.ixrenix.xtion.util.Base64;
import com.ixrenix.xtion.util.crashcollection.XtionApplication;

import java.lang.reflect.Method;
import java.util.Locale;

import ixrenix.software.binaryprotocol.ProtocolStream;
import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.easyinfo.logic.FileManager;
import ixrenix.software.model.Entity;

/**
 * 企业主题包：登录用户与企业的主题包（FileManager.writeThemePack 保存的键值对）载入为当前主题；
 * 没有主题包时保持默认界面。
 */
public class ThemeManager {

	/**
	 * 载入账号 eaccount 在企业 enterprise 下的主题包，设为 AppContext 的当前主题；没有或无法解析时不改变
	 */
	public static void initThemePack(int eaccount, int enterprise) {
		byte[] data = FileManager.getThemePack(eaccount, enterprise);
		if (data == null || data.length == 0) {
			return;
		}
		try {
			Entity.DictionaryObj[] items = Entity.getdictionaryobjArray(new ProtocolStream(data));
			if (items == null) {
				return;
			}
			EnterpriseThemeObj theme = new EnterpriseThemeObj();
			AppContext app = AppContext.getInstance();
			for (Entity.DictionaryObj item : items) {
				if (item != null && item.Itemcode != null) {
					setValue(theme, item.Itemcode, item.Itemname);
					savePicture(app, eaccount, enterprise, item);
				}
			}
			// 新主题包的图片已保存
			app.firstUseTheme = false;
			app.setTheme(theme);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 主题包中的图片（键以 pic 结尾，如登录页 xwloginpic、单据图标图 xwworkflowpic，值为 PNG 的 Base64）
	 * 保存为当前企业的主题图片：新下载的主题包（firstUseTheme）时更新，否则只补上还没有的图片
	 */
	private static void savePicture(AppContext app, int eaccount, int enterprise, Entity.DictionaryObj item) {
		String code = item.Itemcode.trim().toLowerCase(Locale.ENGLISH);
		if (!code.endsWith("pic") || item.Itemname == null || item.Itemname.length() == 0
				|| eaccount != app.getEAccount()) {
			return;
		}
		if (app.firstUseTheme || FileManager.getTopicPic(eaccount, enterprise, code) == null) {
			FileManager.saveTopicPic(enterprise, code, Base64.decode(item.Itemname));
		}
	}

	/** 键名（如 xwbuildno）对应 EnterpriseThemeObj 的 setXwbuildno，没有对应的键略过 */
	private static void setValue(EnterpriseThemeObj theme, String code, String value) {
		String name = code.trim().toLowerCase(Locale.ENGLISH);
		if (name.length() == 0) {
			return;
		}
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			Method m = EnterpriseThemeObj.class.getMethod(setter, String.class);
			m.invoke(theme, value);
		} catch (NoSuchMethodException e) {
			// 主题对象没有的键
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 当前用户、默认企业的主题图片 name；没有时返回 null（使用默认图片）
	 */
	public static Drawable getTopicPicDrawable(String name) {
		byte[] data = FileManager.getTopicPic(AppContext.getInstance().getEAccount(),
				AppContext.getInstance().getDefaultEnterprise(), name);
		if (data == null || data.length == 0) {
			return null;
		}
		try {
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			if (bitmap == null) {
				return null;
			}
			return new BitmapDrawable(XtionApplication.getInstance().getResources(), bitmap);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
