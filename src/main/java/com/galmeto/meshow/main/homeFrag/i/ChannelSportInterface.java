/*
 * Adds nothing to the catalogue-channel contracts, so sport screens reuse the view and model
 * declared for channels with a catalogue.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

/**
 * interface of channel sport version fragment
 *
 */
public class ChannelSportInterface {

    public interface IView extends ChannelWithCatalogueInterface.IView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends ChannelWithCatalogueInterface.IModel<V> {
    }
}
