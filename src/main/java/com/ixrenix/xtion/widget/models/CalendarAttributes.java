/*
 * Parses the SAX attributes of a calendar element into string fields, one field per recognised
 * attribute name, with names matched case-insensitively. Fields start as empty strings and listId
 * starts as null, so attributes missing from the element keep those defaults. When ec equals "1",
 * parsing also changes the shared Rtx by raising firstmonopolize and setting monopolize. The
 * remaining methods are plain accessors.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class CalendarAttributes implements IAttributes {

    private String id = "";
    private String c = "";
    private String key = "";
    private String m = "";
    private String v = "";
    private String focus = "";
    private String h = "";
    private String ds = "";
    private String ec = "";
    private String vi = "";
    private String q = "";
    private String datekey = "";
    private String stat = "";
    /**
     * style and na are not filled by addAttributes; only their setters change them.
     */
    private String style = "";
    private String na = "";

    /**
     * Filled from the attribute named id, while the id field takes the attribute named i; it stays
     * null when that attribute is absent.
     */
    public String listId = null;
    private String ts = "";

    @Override
    public void addAttributes(Rtx rtx, Attributes attributes) {
        int len = attributes.getLength();
        for (int j = 0; j < len; j++) {
            String name = attributes.getLocalName(j);
            // The value is looked up by local name through the qualified-name overload of
            // getValue, which finds it when the attribute has no namespace prefix.
            String value = attributes.getValue(name);

            // Names outside the chain are ignored. If a name appears twice with different case,
            // such as K and k, the later one wins.
            if ("i".equalsIgnoreCase(name)) {
                id = value;
            } else if ("k".equalsIgnoreCase(name)) {
                key = value;
            } else if ("h".equalsIgnoreCase(name)) {
                h = value;
            } else if ("ds".equalsIgnoreCase(name)) {
                ds = value;
            } else if ("v".equalsIgnoreCase(name)) {
                v = value;
            } else if ("ec".equalsIgnoreCase(name)) {
                ec = value;
                // The test is case-sensitive and exact. Each element with ec="1" adds one to
                // firstmonopolize, so two such calendars raise it by 2.
                if ("1".equals(value)) {
                    rtx.firstmonopolize++;
                    rtx.monopolize = true;
                }
            } else if ("id".equalsIgnoreCase(name)) {
                listId = value;
            } else if ("focus".equalsIgnoreCase(name)) {
                focus = value;
            } else if ("c".equalsIgnoreCase(name)) {
                c = value;
            } else if ("m".equalsIgnoreCase(name)) {
                m = value;
            } else if ("vi".equalsIgnoreCase(name)) {
                vi = value;
            } else if ("q".equalsIgnoreCase(name)) {
                q = value;
            } else if ("datekey".equalsIgnoreCase(name)) {
                datekey = value;
            } else if ("stat".equalsIgnoreCase(name)) {
                stat = value;
            } else if ("ts".equalsIgnoreCase(name)) {
                ts = value;
            }
        }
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

    public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getDs() {
        return ds;
    }

    public void setDs(String ds) {
        this.ds = ds;
    }

    public String getEc() {
        return ec;
    }

    public void setEc(String ec) {
        this.ec = ec;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getVi() {
        return vi;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public String getQ() {
        return q;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public String getDatekey() {
        return datekey;
    }

    public void setDatekey(String datekey) {
        this.datekey = datekey;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
