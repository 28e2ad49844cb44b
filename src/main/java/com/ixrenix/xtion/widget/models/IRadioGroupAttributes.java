/*
 * Gathers a radio group's settings from SAX attributes, switching on each lower-cased local name
 * so names match in any case. Most attributes are stored as plain strings. The three event
 * handlers fill fixed slots of one array, and tv is split by assignTvType into three integers.
 * isMultiSelection and isMultiColumn derive flags from cm and col after parsing, and onchangeText
 * is written only through its setter.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class IRadioGroupAttributes implements IAttributes {

	private String id = "";
	private String key = "";
	private String vi = "0";
	private String rd = "0";
	private String q = "0";
	private String na = "0";
	private String col = "";
	private String title = "";
	private String onchangeText = null;
	/**
	 * Slot 0 holds onfocus, 1 onchange and 2 onblur, and a slot stays null when its attribute is
	 * absent. getEvents returns this same array, so writes through it change this object.
	 */
	private String[] events = new String[3];
	private String ds = "";

	private String bk = "";
	private String kn = "";
	private String cm = "";// 多选：0否|1是
	/**
	 * Filled only from tv via assignTvType; a letter that is missing or fails to parse keeps its
	 * previous value, 0 at first.
	 */
	private int paramA = 0;
	private int paramB = 0;
	private int paramC = 0;

	private String vk = "";

	@Override
	public void addAttributes(Rtx rtx, Attributes a) {

		int count = a.getLength();
		for (int i = 0; i < count; i++) {
			String local = a.getLocalName(i);
			String value = a.getValue(local);
			switch (local.toLowerCase()) {
			case "i":
				id = value;
				break;
			case "c":
				title = value;
				break;
			case "vi":
				vi = value; // visible "0|1"
				break;
			case "rd":
				rd = value; // readonly "0|1"
				break;
			case "q":
				q = value; // required "0|1"
				break;
			case "k":
				key = value;
				break;
			case "na":
				na = value; // not allow ""
				break;
			case "onfocus":
				events[0] = value;
				break;
			case "onchange":
				events[1] = value;
				break;
			case "onblur":
				events[2] = value;
				break;
			case "col":
				col = value;
				break;
			case "ds":
				ds = value;
				break;
			case "cm":
				cm = value;
				break;
			case "bk":
				bk = value;
				break;
			case "kn":
				kn = value;
				break;
			case "tv":
				assignTvType(value);
				break;
			case "vk":
				vk = value;
				break;
			default:
				break;
			}
		}
	}

	private void assignTvType(String value) {
		if (value != null) {
			// Each ";"-separated piece is matched by its first letter, case-sensitively, and
			// parsed from its third character on. For example, "A:3;B:12" gives paramA 3 and
			// paramB 12. A later piece with the same letter wins, and pieces starting with another
			// letter are ignored.
			String strArr[] = value.split(";");
			for (String str : strArr) {
				if (str.startsWith("A")) {
					// A bad number, or a piece shorter than three characters, throws inside the
					// try and is printed and skipped, leaving that param unchanged.
					try {
						setParamA(Integer.parseInt(str.substring(2)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (str.startsWith("B")) {
					try {
						setParamB(Integer.parseInt(str.substring(2)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (str.startsWith("C")) {
					try {
						setParamC(Integer.parseInt(str.substring(2)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	public boolean isMultiSelection() {
		if (cm != null && cm.equals("1"))
			return true;
		else
			return false;
	}

	public boolean isMultiColumn() {
		// True only for a non-empty col other than "1": "" and "1" give false, while "2" gives
		// true.
		return (getCol().length() > 0 && !getCol().equals("1")) ? true : false;
	}

	public IRadioGroupAttributes() {

	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getRd() {
		return rd;
	}

	public void setRd(String rd) {
		this.rd = rd;
	}

	public String getCol() {
		return col;
	}

	public void setCol(String col) {
		this.col = col;
	}

	public String getVi() {
		return vi;
	}

	public void setVi(String vi) {
		this.vi = vi;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOnchangeText() {
		return onchangeText;
	}

	public void setOnchangeText(String onchangeText) {
		this.onchangeText = onchangeText;
	}

	public String[] getEvents() {
		return events;
	}

	public void setEvents(String[] events) {
		this.events = events;
	}

	public String getDs() {
		return ds;
	}

	public void setDs(String ds) {
		this.ds = ds;
	}

	public String getBk() {
		return bk;
	}

	public void setBk(String bk) {
		this.bk = bk;
	}

	public String getKn() {
		return kn;
	}

	public void setKn(String kn) {
		this.kn = kn;
	}

	public int getParamA() {
		return paramA;
	}

	public void setParamA(int paramA) {
		this.paramA = paramA;
	}

	public int getParamB() {
		return paramB;
	}

	public void setParamB(int paramB) {
		this.paramB = paramB;
	}

	public int getParamC() {
		return paramC;
	}

	public void setParamC(int paramC) {
		this.paramC = paramC;
	}

	public String getCm() {
		return cm;
	}

	public void setCm(String cm) {
		this.cm = cm;
	}

	/**
	 * Never returns null, because a null vk reads as an empty string.
	 */
	public String getVk() {
		return vk != null ? vk : "";
	}

	public void setVk(String vk) {
		this.vk = vk;
	}

}
