/*
 * Holds a filter's parsed attributes and its ordered list of condition attributes, and resets the
 * filter's input views. clearOtherFilterValues walks the views of a FilterLayoutView alongside the
 * conditions by index, so the list must line up one-to-one with those views. Every IPresenter
 * method here is empty or returns false, 0 or null, so the filter reports no view, value, id or
 * key of its own.
 */
package com.ixrenix.xtion.widget.presenters;

import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.widget.Spinner;

import com.ixrenix.xtion.util.ExpressionParser;
import com.ixrenix.xtion.widget.models.ConditionAttributes;
import com.ixrenix.xtion.widget.models.FilterAttributes;
import com.ixrenix.xtion.widget.views.FilterLayoutView;
import com.ixrenix.xtion.widget.views.IView;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

import ixrenix.software.easyinfo.logic.workflow.Rtx;
import ixrenix.software.model.Entity;

public class FilterPresenter implements IPresenter {
    public Rtx rtx = null;
    /**
     * Starts false and changes only through setParseEnd.
     */
    private boolean parseEnd = false;
    private FilterAttributes attributes;
    /**
     * Filled by the caller; both accessors share this list rather than copying it, so adding
     * through getFilterConditions changes this presenter's state.
     */
    private List<ConditionAttributes> mFilterConditions;


    public FilterPresenter(Rtx rtx,Attributes att){
        this.rtx = rtx;
        attributes = new FilterAttributes();
        attributes.addAttributes(rtx,att);
        mFilterConditions = new ArrayList<>();
    }

    public boolean isParseEnd() {
        return parseEnd;
    }

    public void setParseEnd(boolean parseEnd) {
        this.parseEnd = parseEnd;
    }

    public List<ConditionAttributes> getFilterConditions() {
        return mFilterConditions;
    }

    /**
     * Replaces the reference; a null list makes clearOtherFilterValues throw on its first view.
     */
    public void setFilterConditions(List<ConditionAttributes> mFilterConditions) {
        this.mFilterConditions = mFilterConditions;
    }


    public void clearOtherFilterValues(FilterLayoutView filterLayoutView) {
        // Needs at least as many conditions as views, in the same order; e.g. three views with two
        // conditions throw IndexOutOfBoundsException at index 2.
        ArrayList<View> views = filterLayoutView.getFilterViews();
        int s = views.size();
        for (int i = 0; i < s; i++) {
            ConditionAttributes condition = mFilterConditions.get(i);
            // The type must be non-null, since a switch on a null String throws
            // NullPointerException, and it must match the view's class, or the cast fails.
            String type = condition.getType();
            switch (type){
                // Type "1" clears the SearchView's query without submitting it, type "2" moves the
                // Spinner back to position 0, types "3" and "4" are left untouched, and any other
                // type is only logged.
                case "1":
                    SearchView searchView = (SearchView) views.get(i);
                    searchView.setQuery("", false);
                    break;
                case "2":
                    Spinner spinner = (Spinner) views.get(i);
                    spinner.setSelection(0);
                    break;
                case "3":
                case "4":
                    break;
                default:
                    Log.e("filter clearFilters", type + " can not be match");
                    break;
            }
        }
    }


    /**
     * Does nothing; the filter's attributes are parsed once in the constructor.
     */
    @Override
    public void initAttributes(ExpressionParser ep,Entity.DictionaryObj[] values) {


    }

    @Override
    public void onChange(Rtx rtx, String[] curevent) {

    }

    @Override
    public void onClickByOnChange(Rtx rtx) {
        
    }

    @Override
    public boolean isHasChangeEvent() {
        return false;
    }

    @Override
    public void setFocusChange(boolean focus) {

    }

    @Override
    public void setFocusWidget(Rtx rtx, IPresenter presenter) {

    }

    @Override
    public int getQ() {
        return 0;
    }

    @Override
    public void setQ(String q) {

    }

    @Override
    public String getRd() {
        return null;
    }

    @Override
    public void setRd(String rd) {

    }

    @Override
    public String getVi() {
        return null;
    }

    @Override
    public void setVi(String vi) {

    }

    @Override
    public int getNa() {
        return 0;
    }

    @Override
    public void setNa(String na) {

    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public IView getView() {
        return null;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public boolean hasPanel() {
        return false;
    }

    @Override
    public void setPanel(boolean hasPanel) {

    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public void setGroup(boolean group) {

    }

    @Override
    public boolean InitView() {
        return false;
    }

    @Override
    public void setInitView(boolean isInitView) {

    }

    @Override
    public void setValue(Entity.DictionaryObj obj) {

    }

    @Override
    public boolean showSubmitTips(int se) {
        return false;
    }
}
