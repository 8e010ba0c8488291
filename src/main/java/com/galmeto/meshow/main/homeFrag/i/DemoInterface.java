/*
 * Declares an empty view and model pair on the base MVP types, a minimal template that asks for no
 * loads of its own.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;

/**
 * Interface of demo
 */
public class DemoInterface {
    // interface provide to presenter
    public interface IView extends BaseMVPView {

    }

    public static abstract class IModel<V extends BaseMVPView> extends IBaseModel<V> {
    }
}
