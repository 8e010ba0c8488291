/*
 * Marker annotation for types; its runtime retention lets reflection read it while the app runs.
 */
package com.galmeto.kkcommon.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Mvp {
}
