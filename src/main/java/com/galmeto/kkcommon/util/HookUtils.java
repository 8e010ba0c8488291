/*
 * Supplies an InvocationHandler for java.lang.reflect.Proxy that logs each intercepted call and
 * forwards it to a fixed target object.
 */
package com.galmeto.kkcommon.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 利用java 动态代理，实现函数调用的拦截
 */

public class HookUtils {

    /**
     * Forwards each call to the target given to the constructor.
     */
    public static class DynamicProxyHandler implements InvocationHandler{
        private Object target;

        public DynamicProxyHandler(Object target) {
            this.target = target;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            System.out.println("start hook "+method.getName());
            Object obj = null;
            try {
                // Reflective errors, including an exception thrown by the target itself, are
                // printed and swallowed, so the proxy returns null instead of propagating them.
                obj = method.invoke(target, args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            System.out.println("办完了");
            return obj;
        }
    }
}
