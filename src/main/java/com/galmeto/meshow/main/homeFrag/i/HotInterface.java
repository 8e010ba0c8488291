package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;

/**
 * Interface of hot fragment
 *
 */
public class HotInterface {

    /**
     * Marker view for the hot fragment, with no extra callbacks.
     */
    public interface IView extends IBaseView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends IBaseModel<V> {

        /**
         * loadPage hot page
         * @param isRefresh true means refresh
         * @param curPage start page
         * @param pageSize size of page
         */
        public void loadPage(boolean isRefresh, int curPage, int pageSize) {
            // Plain paging always passes false for the random flag.
            loadPageWithFlag(isRefresh, curPage, false, pageSize);
        }

        /**
         * Subclasses do the actual paging; isRandom is true only when a caller asks for it
         * directly.
         */
        abstract public void loadPageWithFlag(boolean isRefresh, int curPage, boolean isRandom, int pageSize);
    }
}
