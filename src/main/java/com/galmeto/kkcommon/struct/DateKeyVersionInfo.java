/*
 * Gives identity by key and version: two objects of the same class with equal keys (null matching
 * null) and equal versions are equal and hash alike. Subclasses inherit this unless they override
 * it, so their extra fields do not affect equality.
 */
package com.galmeto.kkcommon.struct;

public class DateKeyVersionInfo {
    public String key;
    public long version;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DateKeyVersionInfo that = (DateKeyVersionInfo) o;

        if (version != that.version) return false;
        return key != null ? key.equals(that.key) : that.key == null;
    }

    @Override
    public int hashCode() {
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + (int) (version ^ (version >>> 32));
        return result;
    }
}
