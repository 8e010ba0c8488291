/*
 * Declares the view and model contracts for a channel screen; the model must supply three loads: a
 * column's room page, an advance list by catalogue id and a banner list.
 */
package com.galmeto.meshow.main.homeFrag.i;

import com.galmeto.kkcommon.ui.BaseMVPView;
import com.galmeto.meshow.main.homeFrag.m.IBaseModel;
import com.galmeto.meshow.room.struct.ColumnItem;

/**
 * Interface of channel fragment
 */
public class ChannelInterface {

    public interface IView extends IBaseView {
    }

    public static abstract class IModel <V extends BaseMVPView> extends IBaseModel<V> {
        abstract public void loadColumnData(int columnId, boolean refresh, int channelPage, ColumnItem.cdnState isCdn, int grade);

        abstract public void loadAdvanceList(int cataId);

        abstract public void loadBannerList(int page, boolean useCacheFirst);
    }
}
