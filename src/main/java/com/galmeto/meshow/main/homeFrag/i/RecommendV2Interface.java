/*
 * Declares a paged-load model contract: loadPage is the non-random form of loadPageWithFlag, which
 * each concrete model must implement.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;

public class RecommendV2Interface {
    public interface IView extends IBaseView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends IBaseModel<V> {

        /**
         * Forwards every argument unchanged and passes isRandom as false.
         */
        public void loadPage(boolean isRefresh, int curPage, int pageSize) {
            loadPageWithFlag(isRefresh, curPage, false, pageSize);
        }

        abstract public void loadPageWithFlag(boolean isRefresh, int curPage, boolean isRandom, int pageSize);
    }
}
