/*
 * Contract for widget data: an untyped value with accessors and a conversion into dictionary
 * objects.
 */
package com.ixrenix.xtion.widget.datas;

import ixrenix.software.model.Entity;

public interface IData {

    public Object getValue();

    public void setValue(Object value);

    public Entity.DictionaryObj[] translateDataToDictionaryObj(Object value);
}
