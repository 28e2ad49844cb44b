package com.ixrenix.xtion.sheet.dataset;

import com.ixrenix.xtion.util.CaseInsensitiveHashMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import ixrenix.software.model.Entity;

/**
 * 表格各行的全部字段（含不显示的列），每行一个不区分大小写的 key -> 字段表。
 * 第 i 项对应 RowIndex 为 i+1 的行；RowIndex 没有设置（<=0）的行按顺序编号。
 * 表中存的是字段的副本，编辑先写在这里，再由 {@link #syncToRowObjs} 写回行对象。
 */
public class SheetRowsData {
    private List<CaseInsensitiveHashMap> mAllData = new ArrayList<>();

    public SheetRowsData(Entity.RowObj[] rowObjs) {
        if (rowObjs == null) {
            return;
        }
        Entity entity = new Entity();
        for (int i = 0; i < rowObjs.length; i++) {
            Entity.RowObj row = rowObjs[i];
            if (row == null) {
                continue;
            }
            if (row.RowIndex <= 0) {
                row.RowIndex = i + 1;
            }
            CaseInsensitiveHashMap map = new CaseInsensitiveHashMap();
            if (row.Values != null) {
                for (Entity.DictionaryObj value : row.Values) {
                    if (value != null && value.Itemcode != null) {
                        Entity.DictionaryObj copy = entity.new DictionaryObj(value.Itemname, value.Itemcode);
                        copy.extendcode = value.extendcode;
                        map.put(value.Itemcode, copy);
                    }
                }
            }
            while (mAllData.size() < row.RowIndex) {
                mAllData.add(new CaseInsensitiveHashMap());
            }
            mAllData.set(row.RowIndex - 1, map);
        }
    }

    public List<CaseInsensitiveHashMap> getAllDataHashMapList() {
        return mAllData;
    }

    /**
     * RowIndex 行的字段表，没有时为 null
     */
    public CaseInsensitiveHashMap getRowData(int rowIndex) {
        if (rowIndex <= 0 || rowIndex > mAllData.size()) {
            return null;
        }
        return mAllData.get(rowIndex - 1);
    }

    /**
     * 表单当前值与这一行字段合在一起，同名时以行的字段为准
     */
    public Vector<Entity.DictionaryObj> getSpecificRowDataWithInitData(CaseInsensitiveHashMap initHashMap, int rowIndex) {
        CaseInsensitiveHashMap merged = mergeWithInitData(initHashMap, rowIndex);
        return new Vector<>(merged.values());
    }

    /**
     * 表单当前值与这一行字段合在一起的表
     */
    public CaseInsensitiveHashMap mergeWithInitData(CaseInsensitiveHashMap initHashMap, int rowIndex) {
        CaseInsensitiveHashMap merged = new CaseInsensitiveHashMap();
        if (initHashMap != null) {
            merged.putAll(initHashMap);
        }
        CaseInsensitiveHashMap row = getRowData(rowIndex);
        if (row != null) {
            merged.putAll(row);
        }
        return merged;
    }

    /**
     * 把各行字段表中的值写回行对象中同名的字段
     */
    public void syncToRowObjs(Entity.RowObj[] rowObjs) {
        if (rowObjs == null) {
            return;
        }
        for (Entity.RowObj row : rowObjs) {
            if (row == null || row.Values == null) {
                continue;
            }
            CaseInsensitiveHashMap map = getRowData(row.RowIndex);
            if (map == null) {
                continue;
            }
            for (Entity.DictionaryObj value : row.Values) {
                if (value != null && value.Itemcode != null) {
                    Entity.DictionaryObj edited = map.get(value.Itemcode);
                    if (edited != null) {
                        value.Itemname = edited.Itemname;
                    }
                }
            }
        }
    }
}
