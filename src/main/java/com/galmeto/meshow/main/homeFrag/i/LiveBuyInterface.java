/*
 * Gives live-buy screens view and model contracts identical to the catalogue-channel ones, adding
 * no members.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

public class LiveBuyInterface {

	public interface ILiveBuyView extends ChannelWithCatalogueInterface.IView {

	}

	public static abstract class ILiveBuyModel <V extends BaseMVPView> extends ChannelWithCatalogueInterface.IModel<V> {

	}

}
