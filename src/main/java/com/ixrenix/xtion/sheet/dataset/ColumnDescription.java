package com.ixrenix.xtion.sheet.dataset;

import java.util.HashMap;
import java.util.Map;

/**
 * 表格一列的描述：解析表单时把列元素的各属性（ci、value、m、na、l、stat、focus、onchange、h、tf、v 等）
 * 逐个加进来。属性名不区分大小写；没有的属性取到 null。
 */
public class ColumnDescription {
    private Map<String, String> mAttributes = new HashMap<>();
    /** 是否统计列（St） */
    private boolean mStatColumn;

    public ColumnDescription() {
        this(false);
    }

    public ColumnDescription(boolean isStatColumn) {
        mStatColumn = isStatColumn;
    }

    public void addAttributeToColumnDes(String key, String value) {
        if (key != null) {
            mAttributes.put(key.toLowerCase(), value);
        }
    }

    public String getAttributeOfColumnDes(String key) {
        return key == null ? null : mAttributes.get(key.toLowerCase());
    }

    public boolean isStatColumn() {
        return mStatColumn;
    }

    public void setStatColumn(boolean statColumn) {
        mStatColumn = statColumn;
    }
}
