/*
 * Declares a video view and model, plus live-buy subtypes of each, so a live-buy view or model can
 * stand wherever the video one is expected.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;

public class VideoInterface {
    public interface IView extends BaseMVPView {

    }

    public interface ILiveBuyView extends IView{

    }

    public static abstract class IModel <V extends BaseMVPView> extends IBaseModel<V> {

    }

    public static abstract class ILiveBuyModel <V extends BaseMVPView> extends IModel<V> {

    }
}
