/*
 * Contract for per-class view binders that ViewBinder loads by name.
 */
package com.galmeto.complib.viewbind;

/**
 * Generated per target class as {@code <Target>$$ViewBind}: looks up the target's views.
 */
public interface IViewBind {
    void bind(Object target);
}
