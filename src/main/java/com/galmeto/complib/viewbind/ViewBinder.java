/*
 * Loads "<target class>$$ViewBind" by reflection, creates it with its no-argument constructor and
 * calls bind; lookup failures become IllegalStateException.
 */
package com.galmeto.complib.viewbind;

/**
 * Binds a target's views through its generated {@code <Target>$$ViewBind} class; a target without
 * one throws.
 */
public class ViewBinder {
    public static void bind(Object target) {
        try {
            IViewBind viewBind = (IViewBind) Class.forName(target.getClass().getName() + "$$ViewBind")
                    .getDeclaredConstructor().newInstance();
            viewBind.bind(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
