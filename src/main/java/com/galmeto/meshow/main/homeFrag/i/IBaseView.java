/*
 * Shared view type for the home-fragment screens; it adds no members to the base MVP view.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;

public interface IBaseView extends BaseMVPView {
}
