/*
 * Field annotation with an optional name, required and throwOnNull flags (both false by default)
 * and a description, kept in class files but not at runtime.
 */
package com.galmeto.kkannotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.CLASS)
public @interface Autowired {
    String name() default "";

    boolean required() default false;

    boolean throwOnNull() default false;

    String desc() default "none desc.";
}
