/*
 * Declares an empty view on the shared home-fragment view type and an empty model on the base
 * model.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;

public class MobileInterface {
    public interface IView extends IBaseView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends IBaseModel<V> {
    }
}
