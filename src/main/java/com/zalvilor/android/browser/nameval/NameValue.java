/*
 * Immutable name/value pair whose name is required and whose value may be null, with value-based
 * equality, hashing and a name=value text form.
 */
package com.zalvilor.android.browser.nameval;

import java.io.Serializable;

public class NameValue implements Serializable, Cloneable {

    private static final int HASH_SEED = 17;
    private static final int HASH_MULTIPLIER = 37;

    private final String name;
    private final String value;

    /**
     * Rejects a null name up front, so equals, hashCode and toString can dereference it without
     * checks, while a null value is allowed.
     */
    public NameValue(String name, String value) {
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        String stringRet;

        // A null value prints as the bare name. Otherwise the builder is sized to the name, the
        // equals sign and the value, so name k and value v give k=v with a capacity of 3.
        if (this.value == null) {
            stringRet = name;
        }else{
            int length = this.name.length() + 1 + value.length();
            stringRet = new StringBuilder(length).append(name).append("=").append(value).toString();
        }
        return stringRet;

    }

    @Override
    public boolean equals(Object object) {

        boolean ret = false;

        if (object != null) {
            if (this == object) {
                ret = true;
            } else {
                if (object instanceof NameValue) {
                    NameValue that = (NameValue) object;
                    // Names compare with equals directly because they are never null, while values
                    // go through equalObjects, so two null values count as equal.
                    ret = this.name.equals(that.name) && equalObjects(this.value, that.value);
                }
            }
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // The hash is 17*37 plus the name's hash, then that total times 37 plus the value's hash,
        // with a null value adding 0. It stays consistent with equals because both use only name
        // and value.
        int hash = HASH_SEED;
        hash = appendObject(hash, this.name);
        hash = appendObject(hash, this.value);
        return hash;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Shallow copy from Object.clone, so the copy shares the same final String fields.
        return super.clone();
    }

    private int appendInt(int hash, int value) {
        return hash * HASH_MULTIPLIER + value;
    }

    private int appendBoolean(int hash, boolean value) {
        return appendInt(hash, value ? 1 : 0);
    }

    private int appendObject(int hash, Object value) {
        return appendInt(hash, value != null ? value.hashCode() : 0);
    }

    private boolean equalObjects(Object a, Object b) {
        return (a == null) ? b == null : a.equals(b);
    }

    private boolean equalArrays(Object[] a, Object[] b) {
        if (a == null) {
            return (b == null);
        }
        if (b == null || a.length != b.length) {
            return false;
        }
        for (int i = 0; i < a.length; i++) {
            if (!equalObjects(a[i], b[i])) {
                return false;
            }
        }
        return true;
    }

}
