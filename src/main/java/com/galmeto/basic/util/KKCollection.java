package com.galmeto.basic.util;

import com.galmeto.kkbasiclib.callbacks.Callback1;

import java.util.Collection;
import java.util.List;

public class KKCollection {

    public static <T> void forEach(Collection<T> collection,Callback1<T> callback1){
        if(collection==null){
            return ;
        }
        // A List is visited by index; any other Collection, such as a Set, is visited by its
        // iterator.
        if(collection instanceof List){
            for (int i = 0; i < collection.size(); i++) {
                callback1.accept(((List<T>) collection).get(i));
            }
        } else {
            for (T item : collection) {
                callback1.accept(item);
            }
        }
    }

    public static <T> void forEach(T[] arrays,Callback1<T> callback1){
        if(arrays==null||arrays.length<=0){
            return ;
        }
        for (int i = 0; i < arrays.length; i++) {
            callback1.accept(arrays[i]);
        }
    }

}
