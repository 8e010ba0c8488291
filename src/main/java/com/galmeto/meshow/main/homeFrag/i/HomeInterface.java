/*
 * Declares the home screen contract: the view must accept a channel list and a hot-search list,
 * while the model adds nothing beyond the base model.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;
import com.galmeto.meshow.struct.Channel;
import com.galmeto.meshow.struct.HotSearch;

import java.util.List;

/**
 * Interface of home activity
 */
public class HomeInterface {
    // interface provide to presenter
    public interface IView extends BaseMVPView {
        void showChannels(List<Channel> channels);
        void showHotSearches(List<HotSearch> hotSearches);
    }

    public static abstract class IModel<V extends BaseMVPView> extends IBaseModel<V> {
    }
}
