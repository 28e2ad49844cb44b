/*
 * Map of dictionary objects whose String keys are stored and looked up in lower case, so "Name"
 * and "NAME" address a single entry.
 */
package com.ixrenix.xtion.util;

import java.util.HashMap;

import ixrenix.software.model.Entity;

/**
 * 排除大小写HashMap
 */
public class CaseInsensitiveHashMap extends HashMap<String, Entity.DictionaryObj> {

    public CaseInsensitiveHashMap(){
        super();
    }

    @Override
    public Entity.DictionaryObj put(String key, Entity.DictionaryObj value) {
        // key must not be null. A later put with another casing of the same key replaces the
        // earlier value.
        return super.put(key.toLowerCase(), value);
    }

    public Entity.DictionaryObj get(String key){
        return super.get(key.toLowerCase());
    }

    @Override
    public Entity.DictionaryObj get(Object key) {
        return super.get(lowerKey(key));
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey(lowerKey(key));
    }

    @Override
    public Entity.DictionaryObj remove(Object key) {
        return super.remove(lowerKey(key));
    }

    /**
     * Non-String keys pass through unchanged.
     */
    private static Object lowerKey(Object key) {
        return key instanceof String ? ((String) key).toLowerCase() : key;
    }

}
