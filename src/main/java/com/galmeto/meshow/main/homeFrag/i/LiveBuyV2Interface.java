/*
 * Second live-buy contract pair, again inheriting the catalogue-channel view and model unchanged.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

public class LiveBuyV2Interface {

	public interface ILiveBuyV2View extends ChannelWithCatalogueInterface.IView {

	}

	public static abstract class ILiveBuyV2Model <V extends BaseMVPView> extends ChannelWithCatalogueInterface.IModel<V> {

	}

}
