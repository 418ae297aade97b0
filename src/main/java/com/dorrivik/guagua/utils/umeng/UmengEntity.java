/*
 * A key and value pair of text, given to the constructor and read back through the getters.
 */
package com.dorrivik.guagua.utils.umeng;

/**
 * One attribute of an analytics event.
 */
public class UmengEntity {
    public String key;
    public String value;

    public UmengEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
