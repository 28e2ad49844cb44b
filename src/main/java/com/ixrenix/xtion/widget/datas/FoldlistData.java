/*
 * Holds a Vector of TreeNode as a fold list's data and takes observer notification from
 * DataChangeSubject.
 */
package com.ixrenix.xtion.widget.datas;

import com.ixrenix.xtion.widget.TreeNode;

import java.util.Vector;

import ixrenix.software.model.Entity;

public class FoldlistData extends DataChangeSubject implements IData {

    Vector<TreeNode> value;

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        // The unchecked cast throws ClassCastException when the argument is not a Vector; null is
        // accepted.
        this.value = (Vector<TreeNode>) value;
    }

    @Override
    public Entity.DictionaryObj[] translateDataToDictionaryObj(Object value) {
        // Returns a new empty array on every call, whatever the argument.
        return new Entity.DictionaryObj[0];
    }

}
