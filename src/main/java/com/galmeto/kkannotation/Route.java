/*
 * Type annotation that needs a path, with priority -1 and an empty description by default, kept in
 * class files only.
 */
package com.galmeto.kkannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.CLASS)
public @interface Route {
    String path();

    int priority() default -1;

    String desc() default "";
}
