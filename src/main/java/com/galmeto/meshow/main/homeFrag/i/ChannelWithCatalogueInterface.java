/*
 * Extends the plain channel view and model contracts without new members, so catalogue screens
 * must supply the same three channel loads.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

/**
 * Interface of channel fragment with catalogue
 *
 */
public class ChannelWithCatalogueInterface {

    public interface IView extends ChannelInterface.IView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends ChannelInterface.IModel<V> {
    }
}
