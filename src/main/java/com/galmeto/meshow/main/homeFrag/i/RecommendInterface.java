/*
 * Recommend screens use the shared home-fragment view but a model that must implement all three
 * channel loads.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

/**
 * Interface of recommend fragment
 *
 */
public class RecommendInterface {

    public interface IView extends IBaseView {

    }

    public static abstract class IModel <V extends BaseMVPView> extends ChannelInterface.IModel<V> {
    }
}
