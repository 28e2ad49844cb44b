package com.ixrenix.xtion.sheet.dataset;

/**
 * 一个单元格的数据：所在行的行号（RowIndex，从 1 开始）、列的 key、值和在表格中的位置
 */
public class CellData {
    private int index;
    private String key;
    private String value;
    private int position;

    public CellData(int index, String key, String value, int position) {
        this.index = index;
        this.key = key;
        this.value = value;
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }
}
