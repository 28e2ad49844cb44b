/*
 * Keeps a navigation trail: a path of page segments joined by the separator, the current segment
 * with its '&'-joined parameters, and a stack that pairs each visited address with its row object.
 * updateNavigation moves to a page: it either trims the path back to an existing segment or
 * appends a new segment and pushes the address/row pair. The UUID getters read the last or first
 * segment of the path and reset parametric to it, while upwardsName and getUpUUID step one level
 * back and also pop the stack. Screen changes are passed on to NavigationActivityManager's screen
 * manager.
 */
package com.ixrenix.xtion.util;

import android.app.Activity;

import com.ixrenix.control.NavigationActivityManager;

import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ixrenix.software.easyinfo.logic.AppContext;
import ixrenix.software.model.Entity;

public class Navigation {
	/**
	 * Shared instance, created lazily by getInstance with an empty path; check() on empty input
	 * leaves both the path and the parameter empty.
	 */
	static Navigation instance;

	public static Navigation getInstance() {
		if (instance == null)
			instance = new Navigation("", "");
		return instance;
	}

	private String addressName = "";// 格式：根级/二级/当前页面
	private String parametric = "";// 当前页面参数
	private String separ = "/";
	private String paramSeparator = "&";
	private int linkmode;

	public Navigation() {

	}

	public Navigation(String shopname, String parametric) {
		this.addressName = shopname;
		this.parametric = parametric;
		check();
	}

	private String op;

	public String getOp() {
		return op;
	}

	public void setOp(String op) {
		this.op = op;
	}

	/**
	 * Returns true if a segment of the path starts with parametric, followed by its end or '&', and
	 * trims the path to the end of that segment. Otherwise appends "/"+parametric and returns false.
	 * Example: "/A/B&x/C" with "B" gives path "/A/B&x" and parametric "B&x"; "/AB" with "B" gives "/AB/B".
	 */
	private boolean check() {
		boolean ifChange = false;
		// Quoting every piece makes regex characters in a parameter match literally; the
		// lookbehind and lookahead make the match start a segment and end at that segment's end or
		// at its parameter separator, so "B" never matches inside "AB" or "BC".
		Matcher segment = Pattern.compile("(?<=^|" + Pattern.quote(separ) + ")" + Pattern.quote(parametric)
				+ "(?=$|" + Pattern.quote(separ) + "|" + Pattern.quote(paramSeparator) + ")").matcher(addressName);
		int i = segment.find() ? segment.start() : -1;
		if (i != -1) {// 如果已存在父目录，仅替换参数
			String temp = addressName.substring(i, addressName.length());
			// Everything from the match up to the next separator becomes the new parameter, so any
			// '&' parameters already on that segment are kept.
			int j = temp.indexOf(separ);
			if (j != -1) {
				parametric = temp.substring(0, j);
			} else {
				parametric = temp.substring(0, temp.length());
			}
			int k = parametric.length();
			addressName = addressName.substring(0, i + k);
			ifChange = true;
		} else {
			addressName += separ + parametric;
		}
		return ifChange;
	}

	/**
	 * Cache of the last row object returned by getRowObj; the updateNavigation parameter of the
	 * same name shadows it.
	 */
	private Entity.RowObj rowObj;
	/**
	 * Alternating pairs of an address String followed by its RowObj, added and removed two at a
	 * time, so the top element is the current page's row object that getRowObj and setRowObj use.
	 */
	private Vector<Object> stack;

	/**
	 * With linkmode 0 and compute true, returning to an address already on the stack pops
	 * everything above it first; any other linkmode discards the whole trail. Afterwards check()
	 * decides between going back to an existing path segment, which only pushes the activity, and
	 * appending a new one, which pushes the address and row object.
	 */
	public void updateNavigation(String address, Entity.RowObj rowObj,
			int linkmode, boolean compute) {
		if (linkmode == 0) {
			if (compute && stack != null) {
				int j = stack.size();
				boolean flag = false;
				for (int i = 0; i < j; i++) {
					Object obj = stack.get(i);
					System.out.println(" check:  " + stack);
					if (obj instanceof String
							&& ((String) obj).equals(address)) {
						flag = true;
						break;
					}
				}
				if (flag) {
					// 从栈顶逐对移除，直到上一项为目标地址
					for (int i = j - 1; i >= 0; i--) {
						Object obj = stack.get(i);
						// Index 0 has no element below it, so continue simply ends the loop.
						if (i <= 0) {
							continue;
						}
						Object obj_next = stack.get(i - 1);
						if (obj_next instanceof String
								&& ((String) obj_next).equals(address)) {
							break;
						} else {
							stack.remove(i--);
							stack.remove(i);
						}
					}
					NavigationActivityManager.getScreenManager().exitApp(address);
				}
			}
		}else{
			instance.addressName="";
			if (stack != null) {
				stack.removeAllElements();
			}
			NavigationActivityManager.getScreenManager().exitApp(null);
		}
		// check() takes the new segment from parametric, so it must be assigned before check()
		// runs.
		this.parametric = address;

		if (stack == null) {
			stack = new Vector<Object>();
		}
		this.linkmode = linkmode;
		boolean is = check();
		// A new segment gets a fresh stack pair; a revisited segment adds no pair and only pushes
		// the current activity.
		if (!is) {
			stack.addElement(address);
			stack.addElement(rowObj);
		} else {
			NavigationActivityManager.getScreenManager().pushActivity((Activity)AppContext.getContext(),address);
		}
	}

	public String getShopName() {
		return addressName;
	}

	public String getParametric() {
		return parametric;
	}

	/**
	 * Appends the same text to the path and the current parameter, so when the last segment equals
	 * parametric they stay equal.
	 */
	public void setParametric(String UUID) {
		this.addressName += UUID;
		this.parametric += UUID;
	}

	/**
	 * Replaces the parameters of the last segment: parametric becomes the first piece
	 * StringUtil.split returns for that segment plus UUID, and the last path segment is rebuilt
	 * from it.
	 */
	public void setNewParametric(String UUID) {
		try {
			String uuid = getCurrParametric();
			String[] uuids = StringUtil.split(uuid, '&');
			if (uuids != null && uuids.length > 0)
				parametric = uuids[0] + UUID;
			this.addressName += UUID;
			int endIndex = addressName.length();
			int startIndex = 0;
			int j;
			// Scans back for the last separator; index 0 is never tested, so startIndex stays 0
			// when none follows it. Example: "/A/B&x" is cut at index 2 to "/A", then the
			// separator and parametric are appended.
			for (j = endIndex - 1; j > 0; j--) {
				String temp = addressName.substring(j, endIndex);
				if (temp.equals(separ)) {
					startIndex = j;
					break;
				}
				endIndex--;
			}
			addressName = addressName.substring(0, startIndex);
			this.addressName += separ + parametric;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the last segment's id without parameters and resets parametric to the whole segment,
	 * e.g. "/A/B&x" gives "B" and parametric "B&x"; null on an empty path.
	 */
	public String getUUID() {
		String uuid = getCurrParametric();
		if (uuid == null) {
			return null;
		} else {
			int i = uuid.indexOf(paramSeparator);
			this.parametric = uuid;
			if (i != -1) {
				uuid = uuid.substring(0, i);
			}
		}
		return uuid;
	}

	public void setAddressName(String address) {
		addressName = address;
	}

	/**
	 * Needs at least one full pair, whose second element is the latest RowObj.
	 */
	public Entity.RowObj getRowObj() {
		if (stack == null || stack.size() < 2 || stack.elementAt(stack.size() - 1) == null)
			return null;
		rowObj = (Entity.RowObj) stack.elementAt(stack.size() - 1);
		return rowObj;
	}

	public void setRowObj(Entity.RowObj temprowObj) {
		// Values with a null Itemcode are removed from the passed object itself, even when the
		// stack is too short to store it.
		if (temprowObj!=null&&temprowObj.Values!=null) {
			Vector<Entity.DictionaryObj> objs = new Vector<Entity.DictionaryObj>();
			for (int i = 0; i < temprowObj.Values.length; i++) {
				if (temprowObj.Values[i].Itemcode!= null) {
					objs.add(temprowObj.Values[i]);
				}
			}
			temprowObj.Values = objs.toArray(new Entity.DictionaryObj[0]);
		}
		if (stack == null || stack.size() < 2)
			return;
		stack.setElementAt(temprowObj,stack.size() - 1);
	}

	private String nextName() {
		addressName += separ + parametric;
		return addressName;
	}

	/**
	 * Steps one level up: pops the top pair and its activity when present, then cuts the path just
	 * before the separator preceding parametric, e.g. "/A/B" with "B" gives "/A" and parametric
	 * "A". parametric must follow a separator in the path, otherwise substring throws.
	 */
	public String upwardsName() {
		int temp = addressName.indexOf(parametric);
		if (stack != null && stack.size() >= 2) {
			stack.removeElementAt(stack.size() - 1);
			stack.removeElementAt(stack.size() - 1);
			NavigationActivityManager.getScreenManager().removeActivity();
		}
		addressName = addressName.substring(0, temp - 1);
		parametric = getCurrParametric();
		return addressName;
	}

	/**
	 * Returns the text after the last separator, e.g. "/A/B&x" gives "B&x"; with no separator past
	 * index 0 it drops the first character, so the path is expected to start with the separator.
	 * Returns null on an empty path.
	 */
	private String getCurrParametric() {
		int i = 0;
		int endIndex = 0;
		int startIndex = 0;
		if (addressName.length() >= 1) {
			i = addressName.length();
			for (endIndex = i - 1; endIndex > 0; endIndex--) {
				String temp = addressName.substring(endIndex, i);
				if (temp.equals(separ)) {
					startIndex = endIndex;
					break;
				}
				i--;
			}
			String uuid = addressName.substring(startIndex + 1,
					addressName.length());
			return uuid;
		} else {
			return null;
		}
	}

	/**
	 * Goes up one level and then, like getUUID, returns the new last segment's id; exceptions such
	 * as one from upwardsName are printed and whatever uuid holds, possibly null, is returned.
	 */
	public String getUpUUID() {
		String uuid = null;
		try {
			upwardsName();
			uuid = getCurrParametric();
			if (uuid == null) {
				return null;
			} else {
				int i = uuid.indexOf(paramSeparator);
				parametric = uuid;
				if (i != -1) {
					uuid = uuid.substring(0, i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return uuid;
	}

	/**
	 * Returns the first segment's id without parameters and sets parametric to that whole segment,
	 * e.g. "/A&x/B" gives "A" and parametric "A&x"; an empty path makes substring(1) throw.
	 */
	public String getFirstUUID() {
		String uuid = addressName.substring(1, addressName.length());
		int i = uuid.indexOf(separ);
		if (i != -1) {
			uuid = uuid.substring(0, i);
		}

		i = uuid.indexOf(paramSeparator);
		this.parametric = uuid;
		if (i != -1) {
			uuid = uuid.substring(0, i);
		}
		return uuid;
	}

	/**
	 * Resets the trail and calls exitApp(null), as the non-zero linkmode branch of
	 * updateNavigation does; the clipboard and refresh arrays are kept.
	 */
	public void clearNavigation() {
		addressName = "";
		parametric = "";
		rowObj = null;
		linkmode = 0;
		stack = null;
		NavigationActivityManager.getScreenManager().exitApp(null);
	}

	private Entity.DictionaryObj[] clipcoard = null;

	public Entity.DictionaryObj[] getClipcoard() {
		return clipcoard;
	}

	public void setClipcoard(Entity.DictionaryObj[] clipcoard) {
		this.clipcoard = clipcoard;
	}
	private Entity.DictionaryObj[] refreshObj = null;
	
	public Entity.DictionaryObj[] getRefreshObj() {
		return refreshObj;
	}

	public void setRefreshObj(Entity.DictionaryObj[] objDic) {
		this.refreshObj = objDic;
	}
}
