/*
 * Keeps a list of observers and hands each array given to notifyDataChange to every registered
 * observer, in the order they registered.
 */
package com.ixrenix.xtion.widget.datas;

import java.util.ArrayList;

import ixrenix.software.model.Entity;

public class DataChangeSubject {
    ArrayList<DataChangeObserver> observers = new ArrayList<DataChangeObserver>();

    /**
     * Duplicates are allowed, so an observer added twice is updated twice; unregisterObser removes
     * only one copy.
     */
    public void registerObserver(DataChangeObserver observer) {
        observers.add(observer);
    }

    public void unregisterObser(DataChangeObserver observer) {
        observers.remove(observer);
    }

    public void notifyDataChange(Entity.DictionaryObj[] value) {
        // Observers must not register or unregister from inside update, because this loop walks
        // the live list.
        for (DataChangeObserver observer : observers) {
            observer.update(value);
        }
    }
}
