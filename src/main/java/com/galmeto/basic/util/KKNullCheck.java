/*
 * Runs callbacks only for values that are present: non-null, not a whitespace-only string, and not
 * an empty List, Set or Map. isBlankString and isEmpty are the shared predicates. ifNotEmpty,
 * ifNotNullElse, ifEmptyThen and mapOrElse apply the checks in that order: null first, then blank
 * string, then empty collection. mapIfNotNull delegates to mapOrElse with no fallback, which
 * NullCallback0 turns into a null result. Condition carries a value and a matched flag through
 * chained filter and ifPresent calls.
 */
package com.galmeto.basic.util;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.TCallback0;
import com.galmeto.kkbasiclib.callbacks.TCallback1;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KKNullCheck {
    /**
     * Returns true only for a List, Set or Map with no elements. Null and every other type,
     * including "" or an empty array, yield false, so callers check null and blank strings
     * separately.
     */
    public static <T> boolean isEmpty(T param){
        if(param instanceof List<?>){
            if(((List<?>) param).size()<1){
                return true;
            }else{
                return false;
            }
        }else if(param instanceof Set<?>){
            if(((Set<?>) param).size()<1){
                return true;
            }else{
                return false;
            }
        }else if(param instanceof Map<?,?>){
            if(((Map<?,?>) param).size()<1){
                return true;
            }else{
                return  false;
            }
        }else{
            return false;
        }
    }


    /**
     * The setter runs only when param passes all three checks. For example, "  " is skipped
     * because trim leaves "", while "a" is passed on.
     */
    public static <T> void ifNotEmpty(T param, Callback1<T> setter){
        if(param==null){
            return ;
        }
        if(isBlankString(param)){
            return ;
        }
        if(isEmpty(param)){
            return ;
        }
        setter.accept(param);
    }

    /**
     * Unlike ifNotEmpty, only null is filtered here, so "" or an empty list still reaches the
     * callback.
     */
    public static <T> void ifNotNull(T param, Callback1<T> callback1){
        if(param!=null){
            callback1.accept(param);
        }
    }

    public static <T> void ifNull(T param, Callback0 callback0){
        if(param==null){
            callback0.invoke();
        }
    }

    /**
     * The referent is read once into a local. That strong reference keeps it reachable for the
     * null check and the callback.
     */
    public static <T> void ifRefNotNull(WeakReference<T> weakReference,Callback1<T> callback1){
        if(weakReference==null){
            return ;
        }
        T value = weakReference.get();
        if(value==null){
            return ;
        }
        callback1.accept(value);
    }

    /**
     * Exactly one callback runs. The fallback runs for null, a blank string or an empty
     * collection; otherwise the setter gets param.
     */
    public static <T> void ifNotNullElse(T param, Callback1<T> setter, Callback0 callback0){
        if(param==null){
            callback0.invoke();
        }else{
            if(isBlankString(param)){
                callback0.invoke();
            }else if(isEmpty(param)){
                callback0.invoke();
            }else{
                setter.accept(param);
            }
        }
    }

    /**
     * Runs callback0 for exactly the inputs ifNotEmpty skips, and does nothing otherwise.
     */
    public static <T> void ifEmptyThen(T param, Callback0 callback0){
        if(param==null){
            callback0.invoke();
        }else{
            if(isBlankString(param)){
                callback0.invoke();
            }else if(isEmpty(param)){
                callback0.invoke();
            }
        }
    }

    /**
     * A string counts as blank when trim leaves nothing, so whitespace-only text such as " \t"
     * qualifies. Non-String values are never blank.
     */
    public static <T> boolean isBlankString(T param){
        if(param instanceof String && "".equals(((String)param).trim())){
            return true;
        }
        return false;
    }

    /**
     * Only null starts the Condition unmatched; an empty string or collection still starts
     * matched.
     */
    public static<T> Condition<T> of(T param){
        if(param==null){
            return new Condition<T>(param,false);
        }else{
            return new Condition<T>(param,true);
        }
    }

    public static<T, K> T mapIfNotNull(K param, TCallback1<T,K> callback1){
        return mapOrElse(param,callback1,null);
    }

    /**
     * Applies the same checks as ifNotNullElse but returns a value. For example, an empty list
     * returns callback0's result without ever calling callback1.
     */
    public static<T, K> T mapOrElse(K param, TCallback1<T,K> callback1, TCallback0<T> callback0){
        // A null fallback becomes NullCallback0, so mapIfNotNull yields null for empty input.
        if(callback0 == null){
            callback0=NullCallback0.instance;
        }
        if(param==null){
            return callback0.invoke();
        }else{
            if(isBlankString(param)){
                return callback0.invoke();
            }else if(isEmpty(param)){
                return callback0.invoke();
            }else{
                return callback1.apply(param);
            }
        }
    }

    /**
     * filter returns a new Condition rather than changing this one. Once matched is false, later
     * predicates in the chain are not evaluated.
     */
    public static class Condition<T>{

        T value;
        boolean matched=false;

        public Condition(T param,Boolean matched){
            this.matched=matched;
            value=param;
        }

        public Condition<T> filter(TCallback1<Boolean,T> callback1){
            if( !matched ){
                return this;
            }else{
                return new Condition<T>(value,matched&&callback1.apply(value));
            }
        }

        /**
         * Returns this so calls can continue the chain. The callback runs only if every earlier
         * filter passed.
         */
        public Condition ifPresent(Callback1<T> callback1){
            if(matched){
                callback1.accept(value);
            }
            return this;
        }
    }
}
