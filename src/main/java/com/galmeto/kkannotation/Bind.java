/*
 * Field annotation with one mandatory int value, stored in class files but not readable by runtime
 * reflection.
 */
package com.galmeto.kkannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface Bind {
    int value();
}
