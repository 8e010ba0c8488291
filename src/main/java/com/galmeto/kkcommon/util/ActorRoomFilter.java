/*
 * Keeps a process-wide holder that loads a Properties set from a raw resource whose name is given
 * at run time. getInstance creates the single instance lazily and replaces its context on every
 * call, so loadProperties reads through whichever context was passed most recently. The nested
 * listener interface and its six implementations declare no members.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

/**
 *  自定义主播筛选器
 */
public class ActorRoomFilter {

    /**
     * 用于获取值时，有线程回调的场景
     */
    interface OnValueGotListener {
    }

    /**
     * 房间筛选器
     */
    public interface OnActorRoomFilter {
    }

    static ActorRoomFilter instance;

    Context context;

    Properties properties;
    Boolean loaded, ready;

    public ActorRoomFilter() {
        loaded = ready = false;
    }

    public static ActorRoomFilter getInstance(Context context) {
        if (instance == null) {
            synchronized (ActorRoomFilter.class) {
                if (instance == null) {
                    instance = new ActorRoomFilter();
                }
            }
        }
        // Runs on every call, not only on creation, so the stored context always follows the
        // latest caller.
        instance.context = context;
        return instance;
    }

    public ActorRoomFilter loadProperties(final String filterIni) {
        //对象不存在抛出异常
        Objects.requireNonNull(instance, "Must call init first");
        //从raw资源读取配置文件
        properties = new Properties();
        try {
            //加载文件
            int resId = context.getResources().getIdentifier(filterIni, "raw", context.getPackageName());
            InputStream inputStream = context.getResources().openRawResource(resId);
            properties.load(inputStream);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns this for chaining whether loading succeeded or not.
        return this;
    }

    static class FirstEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

    static class SecondEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

    static class ThirdEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

    static class FourthEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

    static class FifthEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

    static class SixthEmptyValueGotListener implements ActorRoomFilter.OnValueGotListener {
    }

}
