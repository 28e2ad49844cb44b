/*
 * Holds one text field's settings, read from SAX attributes, as strings whose defaults stand until
 * parsing overwrites them. addAttributes visits each attribute by local name, matches it against
 * short codes and copies the value into the matching field. The "check" code goes through
 * convertPendingLogic, which splits it into an expression and a failure tip. After parsing,
 * callers read or override the values through the getters and setters. The Rtx argument is not
 * read here.
 */
package com.ixrenix.xtion.widget.models;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;

public class TextFieldAttributes implements IAttributes {
    private String id = "";
    private String key = "";
    private String query = "0";// 默认不参与查询
    private String readOnly = "0";// 默认可编辑
    private String visible = "0";// 默认可见
    private String width = "0";
    private String maxLength = "";
    private String notAllowed = "0";
    private String caption = "";
    private String onchangeText = null;// onchange时改变的文本内容
    /**
     * Slot 0 holds onfocus, 1 onchange, 2 onblur and 3 onvaluechange; a slot whose attribute is
     * absent stays null.
     */
    private String[] events = new String[4];
    private String textv = null;//text_field/@v=""
    private String inputType;// 0：不控制输入 1：数字，2：英文，3：英文+数字，4：中文+英文+数字
    private String hightFocus = "0";// 0：不高亮  1：高亮
    /**
     * Set together with textv only when "v" is parsed, and null before that.
     */
    private String backupValue;//备份值
    private String pendingLogicExpression = "";//触发挂起逻辑表达式
    private String pendingParseFailTips = "";//表达式解析失败提示

    @Override
    public void addAttributes(Rtx rtx, Attributes attributes) {
        int len = attributes.getLength();
        for (int i = 0; i < len; i++) {
            String name = attributes.getLocalName(i);
            String value = attributes.getValue(name);
            // Codes are compared case-insensitively, and a repeated code overwrites the earlier
            // value; names matching no branch are ignored.
            if (name.equalsIgnoreCase("i"))// text_field ID
                this.id = value;
            else if (name.equalsIgnoreCase("v")) {// 文本值
                this.textv = value;
                // Keeping a second copy lets the parsed text survive a later setTextv, which
                // changes only textv.
                this.backupValue = value;
            } else if (name.equalsIgnoreCase("c"))// 文本前的描述文字
                this.caption = value;
            else if (name.equalsIgnoreCase("m"))// 字符最大长度
                this.maxLength = value;
            else if (name.equalsIgnoreCase("bi") || name.equalsIgnoreCase("s") || name.equalsIgnoreCase("bk")
                    || name.equalsIgnoreCase("rc"))// 背景图片属性
                ;
            else if (name.equalsIgnoreCase("l")) { // 输入字符限制
                this.inputType = value;
            } else if (name.equalsIgnoreCase("k")) {// 字段key
                this.key = value;
            } else if (name.equalsIgnoreCase("w")) {// 宽度
                this.width = value;
            } else if (name.equalsIgnoreCase("vi")) {
                this.visible = value;
            } else if (name.equalsIgnoreCase("rd")) {// 控件是否只读
                this.readOnly = value;
            } else if (name.equalsIgnoreCase("q")) {
                this.query = value;
            } else if (name.equalsIgnoreCase("na")) {// 不允许输入字符
                this.notAllowed = value;
            } else if (name.equalsIgnoreCase("onfocus")) {
                this.events[0] = value;
            } else if (name.equalsIgnoreCase("onchange")) {
                this.events[1] = value;
            } else if (name.equalsIgnoreCase("onblur")) {
                this.events[2] = value;
            } else if (name.equalsIgnoreCase("focus"))
                this.hightFocus = value;
            else if (name.equalsIgnoreCase("onvaluechange")) {
                this.events[3] = value;
            } else if (name.equalsIgnoreCase("check")) {
                // The expression and tip are replaced only when the value splits cleanly;
                // otherwise the earlier values stay.
                convertPendingLogic(value);
            }
        }
    }

    /**
     * 解析挂起逻辑表达式
     *
     * @param check 以最后一个'|'分隔的 表达式|提示信息
     */
    private void convertPendingLogic(String check) {
        // Null or one-character input, or input without '|', leaves both fields at their empty
        // defaults.
        if (check != null && check.length() > 1) {
            String[] split = new String[2];
            // The split is at the last bar, so bars may appear inside the expression: "x>0|a|b"
            // has its last bar at index 5, giving expression "x>0|a" and tip "b". A trailing bar,
            // as in "x>0|", gives an empty tip.
            int i = check.lastIndexOf("|");
            // Without a bar, i is -1, so substring(0, -1) throws; the catch prints the trace and
            // returns.
            try {
                split[0] = check.substring(0, i);
                split[1] = check.substring(i + 1);
                // Both fields are assigned only after both substrings succeed, so the pair is
                // never left half updated.
                this.pendingLogicExpression = split[0].trim();
                this.pendingParseFailTips = split[1].trim();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public String getPendingLogicExpression() {
        return pendingLogicExpression;
    }

    public String getPendingParseFailTips() {
        return pendingParseFailTips;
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

    /**
     * The short accessor names mirror the attribute codes: Q is query, Rd readOnly, Vi visible, W
     * width, M maxLength, Na notAllowed and C caption.
     */
    public String getQ() {
        return query;
    }

    public void setQ(String query) {
        this.query = query;
    }

    public String getRd() {
        return readOnly;
    }

    public void setRd(String readOnly) {
        this.readOnly = readOnly;
    }

    public String getVi() {
        return visible;
    }

    public void setVi(String visible) {
        this.visible = visible;
    }

    public String getW() {
        return width;
    }

    public void setW(String width) {
        this.width = width;
    }

    public String getM() {
        return maxLength;
    }

    public void setM(String maxLength) {
        this.maxLength = maxLength;
    }

    public String getNa() {
        return notAllowed;
    }

    public void setNa(String notAllowed) {
        this.notAllowed = notAllowed;
    }

    public String getC() {
        return caption;
    }

    public void setC(String caption) {
        this.caption = caption;
    }

    /**
     * Parsing never sets this value, so it stays null unless the setter is called.
     */
    public String getOnchangeText() {
        return onchangeText;
    }

    public void setOnchangeText(String onchangeText) {
        this.onchangeText = onchangeText;
    }

    /**
     * Returns the array itself, so callers who change a slot change this object's events.
     */
    public String[] getEvents() {
        return events;
    }

    /**
     * The parser writes indexes 0 to 3, so an array shorter than four slots makes a later
     * addAttributes throw on those events.
     */
    public void setEvents(String[] events) {
        this.events = events;
    }

    public String getTextv() {
        return textv;
    }

    public void setTextv(String textv) {
        this.textv = textv;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getHightFocus() {
        return hightFocus;
    }

    public void setHightFocus(String hightFocus) {
        this.hightFocus = hightFocus;
    }

    /**
     * Compare with getTextv to see whether the text changed since parsing.
     */
    public String getBackupValue() {
        return backupValue;
    }

    public void setBackupValue(String backupValue) {
        this.backupValue = backupValue;
    }
}
