/*
 * Generic holder for a String-keyed LRUCache of T, sized 100 by default.
 */
package com.galmeto.kkcommon.util.cache;

public class KKTCache<T>{

    LRUCache<String,T> cache;

    public KKTCache(int maxSize){
        cache = new LRUCache<>(maxSize);
    }

    public KKTCache(){
        this(100);
    }


}
