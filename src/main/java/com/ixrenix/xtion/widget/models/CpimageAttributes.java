/*
 * Holds the attributes of a cpimage element as strings, filled from SAX attributes by the
 * three-argument addAttributes with names matched case-insensitively. Defaults differ by field:
 * most flags start at "0", tm starts at "1", some text fields start empty, and onl, onf and v
 * start as null. Attributes missing from the element therefore leave those defaults in place. The
 * rest of the class is plain accessors plus two int constants.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class CpimageAttributes implements IAttributes {
    private String id = "";
    private String key = "";
    private String q = "0";
    private String rd = "0";
    private String vi = "0";
    /**
     * w has no matching name in the parser, so only setW moves it from "0".
     */
    private String w = "0";
    private String m = "";
    private String na = "0";
    private String c = "";
    private String t = "0";
    /**
     * onl, onf and v start as null rather than empty, so readers must null-check them when the
     * element lacks those attributes.
     */
    private String onl = null;
    private String wm = "";
    private String onf = null;
    private String cg = "0";
    private String ae = "0";
    private String num = "";
    private String v = null;
    private String sp = "0";
    private String ct = "0";

    /**
     * tm is the only field whose default is "1".
     */
    private String tm = "1";

    public final static int PHOTO_SELECT = 1011;
    public final static int PHOTO_TAKEN = 1111;


    public void CpimageAttributes() {

    }


    @Override
    public void addAttributes(Rtx rtx, Attributes attributes) {

    }

    /**
     * Copies each attribute whose local name is recognised into its field. Unknown names are
     * ignored, and a repeated name keeps the last value read.
     */
    public void addAttributes(Rtx rtx, Attributes attributes, boolean isRegiseID) {
        int len = attributes.getLength();
        for (int j = 0; j < len; j++) {
            String name = attributes.getLocalName(j);
            // getValue is called with the local name through the qualified-name overload, which
            // finds the attribute only when it has no namespace prefix.
            String value = attributes.getValue(name);

            if (name.equalsIgnoreCase("i")) {
                this.id = value;
            } else if (name.equalsIgnoreCase("c")) {
                this.c = value;
            } else if (name.equalsIgnoreCase("v")) {
                this.v = value;
            } else if (name.equalsIgnoreCase("t")) {
                this.t = value;
            } else if (name.equalsIgnoreCase("m")) {
                this.m = value;
            } else if (name.equalsIgnoreCase("vi")) {
                this.vi = value;
            } else if (name.equalsIgnoreCase("rd")) {
                this.rd = value;
            } else if (name.equalsIgnoreCase("q")) {
                this.q = value;
            } else if (name.equalsIgnoreCase("k")) {
                // k goes through setKey instead of a direct assignment; the effect is the same
                // because setKey only stores the value.
                this.setKey(value);
            } else if (name.equalsIgnoreCase("na")) {
                this.na = value;
            } else if (name.equalsIgnoreCase("onl")) {
                this.onl = value;
            } else if (name.equalsIgnoreCase("wm")) {
                this.wm = value;
            } else if (name.equalsIgnoreCase("onf")) {
                this.onf = value;
            } else if (name.equalsIgnoreCase("cg")) {
                this.cg = value;
            } else if (name.equalsIgnoreCase("ae")) {
                this.ae = value;
            } else if (name.equalsIgnoreCase("num")) {
                this.num = value;
            } else if (name.equalsIgnoreCase("ct")) {
                this.ct = value;
            } else if (name.equalsIgnoreCase("tm")) {
                this.tm = value;
            } else if (name.equalsIgnoreCase("sp")) {
                this.sp = value;
            }

        }
    }

    public String getSp() {
        return sp;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getAe() {
        return ae;
    }

    public void setAe(String ae) {
        this.ae = ae;
    }

    public String getCg() {
        return cg;
    }

    public void setCg(String cg) {
        this.cg = cg;
    }

    public String getOnf() {
        return onf;
    }

    public void setOnf(String onf) {
        this.onf = onf;
    }

    public String getWm() {
        return wm;
    }

    public void setWm(String wm) {
        this.wm = wm;
    }

    public String getOnl() {
        return onl;
    }

    public void setOnl(String onl) {
        this.onl = onl;
    }

    public String getT() {
        return t;
    }

    public void setT(String t) {
        this.t = t;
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

    public String getVi() {
        return vi;
    }

    public void setVi(String vi) {
        this.vi = vi;
    }

    public String getW() {
        return w;
    }

    public void setW(String w) {
        this.w = w;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }
}
