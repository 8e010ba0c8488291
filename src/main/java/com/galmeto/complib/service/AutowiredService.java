/*
 * Creates an AutowiredService that instantiates the class named after the target's runtime class
 * plus "$$Router$$Autowired" and lets it inject the target; a missing or unconstructible class
 * becomes an IllegalStateException.
 */
package com.galmeto.complib.service;

import com.galmeto.complib.router.IAutowired;

/**
 * Fills a target's fields through its generated {@code <Target>$$Router$$Autowired} class; a
 * target without one throws.
 */
public interface AutowiredService {
    void autowire(Object target);

    class Factory {
        private static final Factory instance = new Factory();

        public static Factory getInstance() {
            return instance;
        }

        public AutowiredService create() {
            return target -> {
                try {
                    // A new injector is created on every call; none is cached.
                    IAutowired autowired = (IAutowired) Class.forName(target.getClass().getName() + "$$Router$$Autowired")
                            .getDeclaredConstructor().newInstance();
                    autowired.inject(target);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
        }
    }
}
