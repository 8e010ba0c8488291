/*
 * Runtime field annotation carrying a parameter key, a numeric type defaulting to 1, and a
 * required flag defaulting to false.
 */
package com.galmeto.kkcommon.sns.httpnew;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpParam {
    String key() default "";

    int type() default 1;

    boolean must() default false;
}
