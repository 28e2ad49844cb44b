package com.ixrenix.xtion.sheet.dataset;

import java.util.ArrayList;
import java.util.List;

import ixrenix.util.binarystream.KeyValuePair;

/**
 * 表格上方筛选栏有哪些控件（扫码、搜索框、三个分组下拉框）及各下拉框的选项
 */
public class TopBarStyle {
    private boolean hasBarcode;
    private boolean hasSearchView;
    private boolean hasSpinner1;
    private boolean hasSpinner2;
    private boolean hasSpinner3;
    private List<KeyValuePair> filterDataList = new ArrayList<>();
    private List<String> filter2DataList = new ArrayList<>();
    private List<String> filter3DataList = new ArrayList<>();

    public TopBarStyle(boolean hasBarcode, boolean hasSearchView, boolean hasSpinner1, boolean hasSpinner2,
                       boolean hasSpinner3) {
        this.hasBarcode = hasBarcode;
        this.hasSearchView = hasSearchView;
        this.hasSpinner1 = hasSpinner1;
        this.hasSpinner2 = hasSpinner2;
        this.hasSpinner3 = hasSpinner3;
    }

    public boolean hasBarcode() {
        return hasBarcode;
    }

    public boolean hasSearchView() {
        return hasSearchView;
    }

    public boolean hasSpinner1() {
        return hasSpinner1;
    }

    public boolean hasSpinner2() {
        return hasSpinner2;
    }

    public boolean hasSpinner3() {
        return hasSpinner3;
    }

    public List<KeyValuePair> getFilterDataList() {
        return filterDataList;
    }

    public void setFilterDataList(List<KeyValuePair> filterDataList) {
        this.filterDataList = filterDataList;
    }

    public List<String> getFilter2DataList() {
        return filter2DataList;
    }

    public void setFilter2DataList(List<String> filter2DataList) {
        this.filter2DataList = filter2DataList;
    }

    public List<String> getFilter3DataList() {
        return filter3DataList;
    }

    public void setFilter3DataList(List<String> filter3DataList) {
        this.filter3DataList = filter3DataList;
    }
}
