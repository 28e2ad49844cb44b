package com.ixrenix.xtion.widget.datas;

import ixrenix.software.model.Entity;

/**
 * 数据变化的观察者，由 {@link DataChangeSubject} 通知
 */
public interface DataChangeObserver {
    void update(Entity.DictionaryObj[] value);
}
