package com.galmeto.basic.util;

import com.galmeto.kkbasiclib.callbacks.Callback1;

import java.util.Collection;
import java.util.List;

public class KKCollection {

    public static <T> void forEach(Collection<T> collection,Callback1<T> callback1){
        if(collection==null){
            return ;
        }
        // Only a List is visited, by index; any other Collection, such as a Set, gets no callback
        // at all.
        if(collection instanceof List){
            for (int i = 0; i < collection.size(); i++) {
                callback1.accept(((List<T>) collection).get(i));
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
